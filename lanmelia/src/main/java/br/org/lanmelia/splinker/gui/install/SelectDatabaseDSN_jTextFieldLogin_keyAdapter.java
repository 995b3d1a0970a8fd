/*
 * Forwards key releases in the login field to the frame, so the Next button's enabled state is
 * re-checked.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SelectDatabaseDSN_jTextFieldLogin_keyAdapter extends KeyAdapter
{
    private SelectDatabaseDSN adaptee;
    SelectDatabaseDSN_jTextFieldLogin_keyAdapter(SelectDatabaseDSN adaptee)
    {
        this.adaptee = adaptee;
    }
    public void keyReleased(KeyEvent e)
    {
        adaptee.jTextFieldLogin_keyReleased(e);
    }
}
