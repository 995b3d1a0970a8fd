/*
 * Forwards the OK button's click to ProxyLogin.jButtonOk_actionPerformed on the dialog given at
 * construction.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyLogin_jButtonOk_actionAdapter implements ActionListener {
    private ProxyLogin adaptee;

    ProxyLogin_jButtonOk_actionAdapter(ProxyLogin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonOk_actionPerformed(e);
    }
}
