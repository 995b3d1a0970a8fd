/*
 * Forwards each action from the No button of DetectedOldInstall, including clicks made by the
 * Escape binding, to its jButtonCancel_actionPerformed method.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetectedOldInstall_jButtonCancel_actionAdapter implements
        ActionListener {
	private DetectedOldInstall adaptee;

	DetectedOldInstall_jButtonCancel_actionAdapter(DetectedOldInstall adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonCancel_actionPerformed(e);
	}
}
