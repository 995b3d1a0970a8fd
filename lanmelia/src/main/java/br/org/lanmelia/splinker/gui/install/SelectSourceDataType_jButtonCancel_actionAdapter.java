/*
 * Forwards Cancel clicks to the access-type frame's handler, which disposes the frame, logs the
 * end of the wizard and exits.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSourceDataType_jButtonCancel_actionAdapter implements ActionListener {
  private SelectSourceDataType adaptee;
  SelectSourceDataType_jButtonCancel_actionAdapter(SelectSourceDataType adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButtonCancel_actionPerformed(e);
  }
}
