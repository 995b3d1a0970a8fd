package br.org.lanmelia.updater;

import java.net.URL;

/**
 * A URL that tells the name of the file it points to.
 */
public class ExtendedURL {

	private URL url;

	public ExtendedURL(URL url) {
		this.url = url;
	}

	/**
	 * @return the last segment of the URL's path ("access.dat" for
	 *         http://host/models/A/access.dat), or null when the path ends in "/"
	 */
	public String getFile() {
		String path = url.getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		return name.length() > 0 ? name : null;
	}
}
