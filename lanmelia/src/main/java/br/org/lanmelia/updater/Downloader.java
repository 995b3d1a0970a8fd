package br.org.lanmelia.updater;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Saves the file of a URL into a directory, on a thread of its own. The file keeps the name the
 * URL gives it. A connection that stays silent for TIMEOUT ms ends the download unsaved.
 */
public class Downloader extends Thread {

	public static final int TIMEOUT = 30000;

	private URL url;
	private File file;
	private volatile boolean finished = false;
	private volatile boolean saved = false;
	private volatile int progress = 0;

	public Downloader(URL url, String directory) {
		this.url = url;
		this.file = new File(directory, new ExtendedURL(url).getFile());
	}

	public void run() {
		try {
			URLConnection con = url.openConnection();
			con.setConnectTimeout(TIMEOUT);
			con.setReadTimeout(TIMEOUT);
			long length = con.getContentLengthLong();
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				long done = 0;
				int n;
				while ((n = in.read(buffer)) != -1 && !isInterrupted()) {
					out.write(buffer, 0, n);
					done += n;
					if (length > 0)
						progress = (int) (done * 100 / length);
				}
			} finally {
				out.close();
				in.close();
			}
			saved = !isInterrupted();
		} catch (IOException e) {
			System.err.println("Download of " + url + " failed: " + e);
		} finally {
			// A file left half written is not kept.
			if (!saved)
				file.delete();
			finished = true;
		}
	}

	/** @return true once the download has ended, saved or not */
	public boolean isFinished() {
		return finished;
	}

	/** @return true when the whole file was saved */
	public boolean isSaved() {
		return saved;
	}

	/** @return the part of the file received so far, from 0 to 100 (0 while the size is unknown) */
	public int getProgress() {
		return progress;
	}
}
