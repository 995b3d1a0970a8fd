/*
 * Forwards the Cancel button's click to ProxyLogin.jButtonCancel_actionPerformed on the dialog
 * given at construction.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProxyLogin_jButtonCancel_actionAdapter implements ActionListener {
    private ProxyLogin adaptee;

    ProxyLogin_jButtonCancel_actionAdapter(ProxyLogin adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.jButtonCancel_actionPerformed(e);
    }
}
