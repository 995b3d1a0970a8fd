/*
 * Holds the frame given at construction and passes each event, unchanged, to its
 * jButtonCancel_actionPerformed, the same handler the Escape action reaches.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends Cancel clicks to SettingMapFields.
 */
class SettingMapFields_jButtonCancel_actionAdapter implements ActionListener {
  private SettingMapFields adaptee;
  SettingMapFields_jButtonCancel_actionAdapter(SettingMapFields adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
