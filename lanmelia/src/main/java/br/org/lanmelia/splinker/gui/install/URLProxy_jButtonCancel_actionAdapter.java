/*
 * Forwards Cancel clicks, including those made by the Escape binding, to
 * URLProxy.jButtonCancel_actionPerformed, which exits the program.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class URLProxy_jButtonCancel_actionAdapter implements ActionListener {
  private URLProxy adaptee;

  URLProxy_jButtonCancel_actionAdapter(URLProxy adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
