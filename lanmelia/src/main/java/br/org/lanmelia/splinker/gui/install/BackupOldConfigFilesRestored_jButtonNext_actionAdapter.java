/*
 * Forwards each action from the Ok button of BackupOldConfigFilesRestored to its
 * jButtonNext_actionPerformed method.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BackupOldConfigFilesRestored_jButtonNext_actionAdapter implements
        ActionListener {
	private BackupOldConfigFilesRestored adaptee;

	BackupOldConfigFilesRestored_jButtonNext_actionAdapter(
	        BackupOldConfigFilesRestored adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonNext_actionPerformed(e);
	}
}
