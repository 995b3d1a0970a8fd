/*
 * Forwards each action from the Yes button of DetectedOldInstall, also triggered by Enter as the
 * default button, to its jButtonNext_actionPerformed method.
 */
package br.org.lanmelia.splinker.gui.install;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetectedOldInstall_jButtonNext_actionAdapter implements ActionListener {
	private DetectedOldInstall adaptee;

	DetectedOldInstall_jButtonNext_actionAdapter(DetectedOldInstall adaptee) {
		this.adaptee = adaptee;
	}

	public void actionPerformed(ActionEvent e) {
		adaptee.jButtonNext_actionPerformed(e);
	}
}
