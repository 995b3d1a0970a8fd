package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Forwards the Cancel button click to the wizard window.
 */
class FoundModelsFromCentralServer_jButtonCancel_actionAdapter implements ActionListener
{
	private FoundModelsFromCentralServer adaptee;

	/**
	 * Constructor
	 * @param adaptee  janela atual
	 */
	FoundModelsFromCentralServer_jButtonCancel_actionAdapter(FoundModelsFromCentralServer adaptee)
	{
		this.adaptee = adaptee;
	}
	
	/**
	 * 
	 * @param e evento gerado pelo botão Cancelar
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The click is forwarded unchanged; the window's handler disposes this step and exits the
		// application.
		adaptee.jButtonCancel_actionPerformed(e);
	}
}
