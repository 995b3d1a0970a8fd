package br.org.lanmelia.updater;

import java.net.URL;

/**
 * A URL that tells the name of the file it points to.
 */
public class ExtendedURL {

	public ExtendedURL(URL url) {
	}

	public String getFile() {
		return null;
	}
}
