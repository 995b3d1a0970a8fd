/*
 * Forwards clicks on the Next button, or Enter as the default button, to the frame's handler that
 * saves db.dat and opens field mapping.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectDatabaseDSN_jButtonNext_actionAdapter implements ActionListener
{
    private SelectDatabaseDSN adaptee;
    SelectDatabaseDSN_jButtonNext_actionAdapter(SelectDatabaseDSN adaptee)
    {
        this.adaptee = adaptee;
    }
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButtonNext_actionPerformed(e);
    }
}
