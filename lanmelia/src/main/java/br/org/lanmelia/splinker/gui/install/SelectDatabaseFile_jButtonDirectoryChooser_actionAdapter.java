/*
 * Forwards clicks on the browse button to the frame's chooser handler, which fills the path field
 * and updates the enabled state of Next.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDatabaseFile_jButtonDirectoryChooser_actionAdapter implements ActionListener {
  private SelectDatabaseFile adaptee;
  SelectDatabaseFile_jButtonDirectoryChooser_actionAdapter(SelectDatabaseFile adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButtonDirectoryChooser_actionPerformed(e);
  }
}
