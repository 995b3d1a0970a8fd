package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Classe que trata as alterações no comboBox de modelos
 */
class FoundModelsFromCentralServer_jComboBoxModels_actionAdapter implements ActionListener
{
	private FoundModelsFromCentralServer adaptee;

	/**
	 * Construtor
	 * @param adaptee objeto que representa a janela atual.
	 */
	FoundModelsFromCentralServer_jComboBoxModels_actionAdapter(FoundModelsFromCentralServer adaptee)
	{
		this.adaptee = adaptee;
	}
	
	/**
	 * 
	 * @param e evento gerado pela mudança na combobox de alteração dos modelos
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Fires on every selection change; the window enables Import only when an entry after the
		// empty first one is chosen.
		adaptee.jComboBoxModels_actionPerformed(e);
	}
}
