package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends combo selection events to jComboBoxDataType_actionPerformed, which enables or disables Next.
 */
class SelectSourceDataType_jComboBoxDataType_actionAdapter implements ActionListener {
  private SelectSourceDataType adaptee;
  SelectSourceDataType_jComboBoxDataType_actionAdapter(SelectSourceDataType adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e){
    adaptee.jComboBoxDataType_actionPerformed(e);
  }
}
