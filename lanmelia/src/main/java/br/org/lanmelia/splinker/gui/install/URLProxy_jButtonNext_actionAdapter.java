/*
 * Listener attached to the Next button in jbInit. It passes each click, including Enter through
 * the default button, to URLProxy.jButtonNext_actionPerformed.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class URLProxy_jButtonNext_actionAdapter implements ActionListener
{
    private URLProxy adaptee;
    URLProxy_jButtonNext_actionAdapter(URLProxy adaptee)
    {
        this.adaptee = adaptee;
    }

    /**
     * lida com o botao 'Proximo'
     * @param e
     */
    public void actionPerformed(ActionEvent e)
    {
        adaptee.jButtonNext_actionPerformed(e);
    }
}
