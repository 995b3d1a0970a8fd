/*
 * A JLabel that applies the shared static Verdana plain 12 font when it is constructed.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.Font;

import javax.swing.JLabel;

class JCustomLabel extends JLabel
{
    /* fonte para classe */
    public static Font font = new Font("Verdana", Font.PLAIN, 12);

    public JCustomLabel(String text)
    {
        super(text);
        setFont(font);
    }
}
