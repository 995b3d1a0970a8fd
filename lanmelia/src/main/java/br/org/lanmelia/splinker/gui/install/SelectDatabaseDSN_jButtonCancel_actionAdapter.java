/*
 * Forwards clicks on the Cancel button to the frame's cancel handler, which disposes the frame and
 * exits the application.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDatabaseDSN_jButtonCancel_actionAdapter implements ActionListener
{
    private SelectDatabaseDSN adaptee;
    SelectDatabaseDSN_jButtonCancel_actionAdapter(SelectDatabaseDSN adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButtonCancel_actionPerformed(e);
    }
}
