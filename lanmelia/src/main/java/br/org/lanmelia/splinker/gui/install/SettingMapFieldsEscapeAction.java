/*
 * Escape action for SettingMapFields: it holds the frame passed in and clicks its Cancel button,
 * so Cancel's own listener runs.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * ESCAPE clicks Cancel, like the other wizard frames.
 */
class SettingMapFieldsEscapeAction extends AbstractAction {
  private SettingMapFields adaptee;
  SettingMapFieldsEscapeAction(SettingMapFields adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jButtonCancel.doClick();
  }
}
