/*
 * A JButton that applies the shared static font, Verdana plain 12, to itself when built.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.Font;

import javax.swing.JButton;

class JCustomButton extends JButton
{
    /*fonte da classe.*/
    public static Font font = new Font("Verdana", Font.PLAIN, 12);

    public JCustomButton(String text )
    {
        super( text );
        setFont( font );
    }
}
