/*
 * Forwards each click of the cancel button to the dialog's jButtonCancel_actionPerformed, which
 * logs the cancellation and exits the application.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class InformAccessCode_jButtonCancel_actionAdapter implements ActionListener {
  private InformAccessCode adaptee;

  InformAccessCode_jButtonCancel_actionAdapter(InformAccessCode adaptee) {
    this.adaptee = adaptee;
  }

  public void actionPerformed(ActionEvent e) {
	adaptee.jButtonCancel_actionPerformed(e);
  }
}
