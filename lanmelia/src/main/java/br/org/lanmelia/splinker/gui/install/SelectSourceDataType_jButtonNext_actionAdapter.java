/*
 * Forwards Next clicks to the access-type frame's handler, which opens the text-file or database
 * step for the chosen index.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSourceDataType_jButtonNext_actionAdapter implements ActionListener {
  private SelectSourceDataType adaptee;
  SelectSourceDataType_jButtonNext_actionAdapter(SelectSourceDataType adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jButtonNext_actionPerformed(e);
  }
}
