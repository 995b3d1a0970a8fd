/*
 * Mouse listener registered on the password field, keeping a reference to the frame it belongs to.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.MouseAdapter;

class SelectDatabaseDSN_jTextFieldPasswd_mouseAdapter extends MouseAdapter
{
    private SelectDatabaseDSN adaptee;
    SelectDatabaseDSN_jTextFieldPasswd_mouseAdapter(SelectDatabaseDSN adaptee)
    {
        this.adaptee = adaptee;
    }
}
