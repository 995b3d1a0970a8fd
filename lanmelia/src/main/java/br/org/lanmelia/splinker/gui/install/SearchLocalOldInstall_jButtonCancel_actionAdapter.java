/*
 * Forwards clicks on the cancel button to SearchLocalOldInstall.jButtonCancel_actionPerformed,
 * which logs the end of the wizard and exits the program.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchLocalOldInstall_jButtonCancel_actionAdapter implements ActionListener {
  private SearchLocalOldInstall adaptee;

  SearchLocalOldInstall_jButtonCancel_actionAdapter(SearchLocalOldInstall adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
