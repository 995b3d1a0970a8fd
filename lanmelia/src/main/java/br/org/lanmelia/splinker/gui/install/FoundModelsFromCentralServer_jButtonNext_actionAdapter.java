package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 *
 * Repassa o clique do botão Importar Modelo para a janela atual
 */
class FoundModelsFromCentralServer_jButtonNext_actionAdapter implements ActionListener
{
	private FoundModelsFromCentralServer adaptee;

	/**
	 * Construtor
	 * @param adaptee janela atual
	 */
	FoundModelsFromCentralServer_jButtonNext_actionAdapter(FoundModelsFromCentralServer adaptee)
	{
		this.adaptee = adaptee;
	}
	
	/**
	 * 
	 * @param e evento gerado pelo clique no botão Importar Modelo
	 */
	public void actionPerformed(ActionEvent e)
	{
		// The window's handler downloads the selected profile's files and, on success, opens the
		// database selection step.
		adaptee.jButtonNext_actionPerformed(e);
	}
}
