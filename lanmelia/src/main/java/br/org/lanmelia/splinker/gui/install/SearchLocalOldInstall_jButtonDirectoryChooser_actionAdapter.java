/*
 * Forwards clicks on the "..." button to
 * SearchLocalOldInstall.jButtonDirectoryChooser_actionPerformed, which fills the search field with
 * the directory the user chose.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchLocalOldInstall_jButtonDirectoryChooser_actionAdapter implements ActionListener {
  private SearchLocalOldInstall adaptee;

  SearchLocalOldInstall_jButtonDirectoryChooser_actionAdapter(SearchLocalOldInstall adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonDirectoryChooser_actionPerformed(e);
  }
}
