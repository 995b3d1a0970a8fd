/*
 * Forwards key releases in the path field to the frame, so Next is enabled only while the field
 * holds text.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectDatabaseFile_jTextFieldSearchIn_keyAdapter extends KeyAdapter {
  private SelectDatabaseFile adaptee;
  SelectDatabaseFile_jTextFieldSearchIn_keyAdapter(SelectDatabaseFile adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e){
    adaptee.jTextFieldSearchIn_keyReleased(e);
  }
}
