/*
 * Forwards key releases in the password field to the frame, which re-applies the rule for enabling
 * Next.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectDatabaseDSN_jTextFieldPasswd_keyAdapter extends KeyAdapter
{
    private SelectDatabaseDSN adaptee;
    SelectDatabaseDSN_jTextFieldPasswd_keyAdapter(SelectDatabaseDSN adaptee)
    {
        this.adaptee = adaptee;
    }
    public void keyReleased(KeyEvent e)
    {
        adaptee.jTextFieldPasswd_keyReleased(e);
    }
}
