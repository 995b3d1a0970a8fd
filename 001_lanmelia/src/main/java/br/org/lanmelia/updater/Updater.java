package br.org.lanmelia.updater;

import javax.swing.JFrame;

/**
 * Looks for a newer version of the program and opens the main window.
 */
public class Updater {

	public Updater(String[] args, JFrame frame) {
	}

	public void update() {
	}
}
