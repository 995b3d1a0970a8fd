/*
 * Forwards key releases in the table-name field to the frame, which requires it, with the DSN,
 * before enabling Next.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectDatabaseDSN_jTextFieldTableName_keyAdapter extends KeyAdapter
{
    private SelectDatabaseDSN adaptee;
    SelectDatabaseDSN_jTextFieldTableName_keyAdapter(SelectDatabaseDSN adaptee)
    {
        this.adaptee = adaptee;
    }
    public void keyReleased(KeyEvent e)
    {
        adaptee.jTextFieldTableName_keyReleased(e);
    }
}
