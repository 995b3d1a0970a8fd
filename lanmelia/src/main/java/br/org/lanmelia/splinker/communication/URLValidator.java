package br.org.lanmelia.splinker.communication;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import javax.swing.JOptionPane;

/**
 * A URL typed or read from the configuration, checked before it is used.
 */
public class URLValidator {

	private URL f_url;

	public URLValidator(String a_url) {
		try {
			f_url = new URL(a_url);
		} catch (MalformedURLException e) {
			f_url = null;
		}
	}

	public boolean isValid() {
		return f_url != null;
	}

	public URL getUrl() {
		return f_url;
	}

	/**
	 * Opens the URL through the proxy settings of the JVM. When it does not answer, the user is
	 * told and the program ends.
	 */
	public void testConnection() {
		try {
			HttpURLConnection con = (HttpURLConnection) f_url.openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			con.getResponseCode();
			con.disconnect();
		} catch (Exception e) {
			String msg = GeneralProperties.res.getString("LConnectionFailed");
			GeneralProperties.logger.error("No connection to " + f_url + ": " + e);
			System.err.println(msg);
			JOptionPane.showMessageDialog(null, msg, "spLinker", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}

	/**
	 * @return <code>true</code> when a TCP connection to host:port can be made
	 */
	public static boolean isPortAvailable(String a_host, int a_port) {
		Socket s = new Socket();
		try {
			s.connect(new InetSocketAddress(a_host, a_port), 5000);
			s.close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
