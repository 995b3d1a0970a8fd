/*
 * Relays each key release in the access-code field to the dialog, which enables the next button
 * only while text is present.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class InformAccessCode_jTextFieldCode_keyAdapter extends KeyAdapter {
  private InformAccessCode adaptee;

  InformAccessCode_jTextFieldCode_keyAdapter(InformAccessCode adaptee) {
    this.adaptee = adaptee;
  }

  public void keyReleased(KeyEvent e) {
	adaptee.jTextFieldCode_keyReleased(e);
  }
}
