package br.org.lanmelia.updater;

import java.net.URL;

/**
 * Saves the file of a URL into a directory, on a thread of its own.
 */
public class Downloader extends Thread {

	public Downloader(URL url, String directory) {
	}

	public boolean isFinished() {
		return true;
	}
}
