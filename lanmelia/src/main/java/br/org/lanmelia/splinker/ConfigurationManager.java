package br.org.lanmelia.splinker;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.io.File;
import java.io.IOException;

/**
 * Prepares the base directory of a new install for the configuration wizard.
 */
public class ConfigurationManager {

	/**
	 * Creates config/, data/ and log/ where missing, and an empty file for each config file the
	 * wizard fills through GeneralProperties.writePropertyInFile, which writes only into an
	 * existing file. Existing files are kept as they are.
	 * @param args args[0] - base splinker directory (optional, else the working directory)
	 */
	public ConfigurationManager(String[] args) {
		File base = new File(args != null && args.length > 0 ? args[0] : ".");
		File config = new File(base, "config");
		config.mkdirs();
		new File(base, "data").mkdirs();
		new File(base, "log").mkdirs();

		String[] files = { GeneralProperties.FILE_CENTRAL, GeneralProperties.FILE_MIRROR,
				GeneralProperties.FILE_ACCESS, GeneralProperties.FILE_PROXY };
		for (int i = 0; i < files.length; i++) {
			try {
				new File(config, files[i]).createNewFile();
			} catch (IOException e) {
				GeneralProperties.logger.error("Could not create " + files[i] + ": " + e.getMessage());
			}
		}
	}
}
