/*
 * Forwards each click of the next button, including Enter since it is the root pane's default
 * button, to jButtonNext_actionPerformed.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InformAccessCode_jButtonNext_actionAdapter implements ActionListener {
  private InformAccessCode adaptee;

  InformAccessCode_jButtonNext_actionAdapter(InformAccessCode adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
	adaptee.jButtonNext_actionPerformed(e);
  }
}
