/*
 * Exits the JVM with status 0 when any window it is attached to begins closing.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class ExitListener extends WindowAdapter
{
    public void windowClosing(WindowEvent e)
    {
        System.exit(0);
    }//windowClosing
    
}//Class: ExitListener
