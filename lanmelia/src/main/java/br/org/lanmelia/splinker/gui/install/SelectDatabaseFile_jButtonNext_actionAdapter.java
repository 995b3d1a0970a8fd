/*
 * Forwards Next button clicks to the frame's handler, which saves text.dat and opens the
 * field-mapping step.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDatabaseFile_jButtonNext_actionAdapter implements ActionListener {
  private SelectDatabaseFile adaptee;
  SelectDatabaseFile_jButtonNext_actionAdapter(SelectDatabaseFile adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButtonNext_actionPerformed(e);
  }
}
