/*
 * Forwards Cancel button clicks to the frame's cancel handler, which disposes the frame, logs the
 * end of the wizard and exits the program.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDatabaseFile_jButtonCancel_actionAdapter implements ActionListener {
  private SelectDatabaseFile adaptee;
  SelectDatabaseFile_jButtonCancel_actionAdapter(SelectDatabaseFile adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
