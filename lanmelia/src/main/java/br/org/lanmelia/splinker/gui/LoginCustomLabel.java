/*
 * A label used by the login dialog; its constructor applies the shared static Verdana plain 12
 * font.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.Font;

import javax.swing.JLabel;

class LoginCustomLabel extends JLabel {

    /*tipo da fonte da classe.*/
    public static Font font = new Font("Verdana", Font.PLAIN, 12);

    public LoginCustomLabel(String text) {
        super(text);
        setFont(font);
    }
}
