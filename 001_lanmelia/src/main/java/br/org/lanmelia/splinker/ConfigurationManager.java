package br.org.lanmelia.splinker;

/**
 * Prepares the base directory of a new install for the configuration wizard.
 */
public class ConfigurationManager {

	public ConfigurationManager(String[] args) {
	}
}
