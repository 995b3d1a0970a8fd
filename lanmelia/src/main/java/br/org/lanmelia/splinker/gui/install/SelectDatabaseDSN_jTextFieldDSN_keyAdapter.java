/*
 * Forwards key releases in the DSN field to the frame, which then re-checks the required fields
 * and enables or disables Next.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectDatabaseDSN_jTextFieldDSN_keyAdapter extends KeyAdapter
{
    private SelectDatabaseDSN adaptee;
    SelectDatabaseDSN_jTextFieldDSN_keyAdapter(SelectDatabaseDSN adaptee)
    {
        this.adaptee = adaptee;
    }
    public void keyReleased(KeyEvent e)
    {
        adaptee.jTextFieldDSN_keyReleased(e);
    }
}
