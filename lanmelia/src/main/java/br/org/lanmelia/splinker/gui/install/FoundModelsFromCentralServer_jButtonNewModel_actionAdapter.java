package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Classe que inicia a nova janela do wizard
 */
class FoundModelsFromCentralServer_jButtonNewModel_actionAdapter implements ActionListener
{
	private FoundModelsFromCentralServer adaptee;

	/**
	 * Construtor 
	 * @param adaptee janela atual
	 */
	FoundModelsFromCentralServer_jButtonNewModel_actionAdapter(FoundModelsFromCentralServer adaptee)
	{
		this.adaptee = adaptee;
	}
	
	/**
	 * 
	 * @param e evento gerado pelo clique do mouse
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The window's handler closes this step and opens the source data type selection in its
		// place.
		adaptee.jButtonNewModel_actionPerformed(e);
	}
}
