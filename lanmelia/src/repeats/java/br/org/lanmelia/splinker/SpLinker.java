/*
 * Starts the application: it shows a start window with a wait cursor, loads properties if not yet
 * loaded, then branches on RUN_COUNT. Zero runs the configuration wizard, a positive count checks
 * connectivity and runs the updater, and a negative count is only reported.
 */
package br.org.lanmelia.splinker;

import br.org.lanmelia.splinker.communication.URLValidator;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.gui.install.FirstRunning;
import br.org.lanmelia.splinker.gui.install.InitialWindow;
import br.org.lanmelia.updater.Updater;

import java.awt.Cursor;

import static br.org.lanmelia.splinker.config.GeneralProperties.RUN_COUNT;
import static br.org.lanmelia.splinker.config.GeneralProperties.logger;

public class SpLinker {

	/**
	 * The start window created in main; the same instance is passed to GeneralProperties and
	 * Updater.
	 */
	public static InitialWindow initW = null;

	private SpLinker() {

	}

	public static void main(String[] args) {

		initW = new InitialWindow(true);
		initW.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		initW.setVisible(true);

		// The GeneralProperties instance is discarded; only its construction matters here.
		if (!GeneralProperties.loaded) { // Loading Properties in first time;
			new GeneralProperties(args, initW);
		}

		if (RUN_COUNT == 0) {

			// Configuration wizard
			initW.setTitle("spLinker - Configuração");

			new ConfigurationManager(args);

			logger.info("--------------------------------------------------------------------------------");
			logger.info("Application unconfigured. Configuration Wizard initiated.");

			// Create an instance of GUI class, using the "new" keyword.
			new FirstRunning();

		}

		if (RUN_COUNT > 0) {
			// Checking if internet connection is available.
			new URLValidator("http://www.connectivity-check.example").testConnection();

			// Download and install spLinker updates
			new Updater(args, initW).update();
		}

		// No other branch handles negative counts, so the program just logs, prints and ends.
		if (RUN_COUNT < 0) {

			logger.error("Invalid RUN_COUNT: " + new Integer(RUN_COUNT));
			System.err.println("Invalid RUN_COUNT: " + new Integer(RUN_COUNT));
			System.err.println("Please contact the network support!");
		}

	}

}
