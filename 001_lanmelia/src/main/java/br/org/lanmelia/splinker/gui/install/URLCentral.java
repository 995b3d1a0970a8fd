package br.org.lanmelia.splinker.gui.install;

import javax.swing.JInternalFrame;

/**
 * Wizard step: the URL and URI of the central service.
 */
public class URLCentral extends JInternalFrame {

	public void initialize() {
	}
}
