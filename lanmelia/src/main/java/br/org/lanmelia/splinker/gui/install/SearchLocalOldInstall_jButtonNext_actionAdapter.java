/*
 * Forwards clicks on the next button to SearchLocalOldInstall.jButtonNext_actionPerformed, which
 * searches the listed directories and opens the next wizard window.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchLocalOldInstall_jButtonNext_actionAdapter implements ActionListener {
  private SearchLocalOldInstall adaptee;

  SearchLocalOldInstall_jButtonNext_actionAdapter(SearchLocalOldInstall adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonNext_actionPerformed(e);
  }
}
