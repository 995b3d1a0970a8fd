/*
 * Holds the frame given at construction and passes each event, unchanged, to its
 * jButtonNext_actionPerformed, so the step logic stays in SettingMapFields.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Next clicks to SettingMapFields.
 */
class SettingMapFields_jButtonNext_actionAdapter implements ActionListener {
  private SettingMapFields adaptee;
  SettingMapFields_jButtonNext_actionAdapter(SettingMapFields adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButtonNext_actionPerformed(e);
  }
}
