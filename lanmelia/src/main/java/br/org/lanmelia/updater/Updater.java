package br.org.lanmelia.updater;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.gui.ProgressBar;
import br.org.lanmelia.splinker.Control;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoAccess;
import br.org.lanmelia.splinker.gui.MainWindowNew;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.swing.JFrame;
import javax.swing.Timer;

/**
 * Looks for a newer version of the program and opens the main window.
 * <p/>
 * The update host serves a descriptor of the newest version, in the form of a properties file:
 * <pre>
 * version = 6.1
 * package = http://www.update-host.example/update/splinker-6.1.zip
 * </pre>
 * When that version is newer than the one running, the user may download the package into the
 * base directory; otherwise, or when the host does not answer, the main window opens.
 */
public class Updater implements ActionListener {

	public static final String DESCRIPTOR_URL = "http://www.update-host.example/update/version.txt";

	private JFrame frame;
	private URL packageUrl;
	private ProgressBar progressBar;
	private Downloader downloader;
	private Timer timer;

	/**
	 * @param args the program's arguments (the base directory is the one GeneralProperties loaded)
	 * @param frame the splash or wizard frame, parent of the boxes and disposed with the main
	 *            window's opening
	 */
	public Updater(String[] args, JFrame frame) {
		this.frame = frame;
	}

	public void update() {
		String version = null;
		try {
			URLConnection con = new URL(DESCRIPTOR_URL).openConnection();
			con.setConnectTimeout(15000);
			con.setReadTimeout(15000);
			InputStream in = con.getInputStream();
			Properties descriptor = new Properties();
			descriptor.load(in);
			in.close();
			version = descriptor.getProperty("version");
			packageUrl = new URL(descriptor.getProperty("package"));
		} catch (Exception e) {
			GeneralProperties.logger.error("No update information from " + DESCRIPTOR_URL + ": " + e);
			openMainWindow();
			return;
		}

		if (!isNewer(version)) {
			GeneralProperties.logger.info("No newer version than " + currentVersion() + " (update host: " + version + ")");
			openMainWindow();
			return;
		}

		GeneralProperties.logger.info("New version " + version + " offered: " + packageUrl);
		MessageBox box = new MessageBox(this);
		box.setFrame(frame);
		box.setTitle(GeneralProperties.res.getString("L071"));
		box.addChoice(GeneralProperties.res.getString("L072"));
		box.addChoice(GeneralProperties.res.getString("L073"));
		box.setCloseWindowCommand(GeneralProperties.res.getString("L073"));
		box.ask(GeneralProperties.res.getString("L074"));
	}

	/**
	 * L072 starts the download; any other answer (L073, closing the box, the OK of L153) goes on
	 * with the installed version.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals(GeneralProperties.res.getString("L072")))
			download();
		else
			openMainWindow();
	}

	/**
	 * Fetches the package into the base directory while the progress bar follows it. Its Ok,
	 * enabled once the package is saved, ends the program; L153 tells of a download that timed
	 * out or failed.
	 */
	private void download() {
		progressBar = new ProgressBar(GeneralProperties.res.getString("L075"),
				GeneralProperties.res.getString("L075") + ": " + new ExtendedURL(packageUrl).getFile(),
				0, 100, 0, frame);
		downloader = new Downloader(packageUrl, GeneralProperties.DIR_BASE);
		downloader.start();

		timer = new Timer(250, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!progressBar.semaforeContinueDownload) {
					// the progress box was closed
					timer.stop();
					downloader.interrupt();
					openMainWindow();
				} else if (!downloader.isFinished()) {
					progressBar.setValue(downloader.getProgress());
				} else {
					timer.stop();
					if (downloader.isSaved()) {
						GeneralProperties.logger.info("New version saved in " + GeneralProperties.DIR_BASE);
						progressBar.setValue(100);
						progressBar.setEnableChoices();
					} else {
						GeneralProperties.logger.error("Download of " + packageUrl + " failed");
						progressBar.box.actionPerformed(new ActionEvent(progressBar.box, ActionEvent.ACTION_PERFORMED, "Close"));
						MessageBox box = new MessageBox(Updater.this);
						box.setFrame(frame);
						box.setTitle(GeneralProperties.res.getString("L071"));
						box.setCloseWindowCommand("OK");
						box.askOkay(GeneralProperties.res.getString("L153"));
					}
				}
			}
		});
		timer.start();
	}

	/**
	 * Opens the main window with its Control and closes the splash or wizard frame.
	 */
	private void openMainWindow() {
		InfoAccess access = new InfoAccess(GeneralProperties.logger,
				GeneralProperties.DIR_CONFIG + GeneralProperties.FILE_ACCESS, GeneralProperties.FIELD_SEPARATOR);
		MainWindowNew window = new MainWindowNew(GeneralProperties.logger, GeneralProperties.info,
				access, GeneralProperties.info_mirror);
		window.setControl(new Control(window));
		window.setVisible(true);
		if (frame != null)
			frame.dispose();
	}

	static String currentVersion() {
		return GeneralProperties.VERSION + "." + GeneralProperties.REVISION;
	}

	/**
	 * Compares dotted numbers part by part: with 6.0 running, 6.1, 6.0.1 and 10.0 are newer, 6.0
	 * and 5.9 are not. A version that is not a dotted number is never newer.
	 */
	static boolean isNewer(String version) {
		String[] offered = version == null ? new String[0] : version.trim().split("\\.");
		String[] current = currentVersion().split("\\.");
		try {
			for (int i = 0; i < Math.max(offered.length, current.length); i++) {
				int a = i < offered.length ? Integer.parseInt(offered[i]) : 0;
				int b = i < current.length ? Integer.parseInt(current[i]) : 0;
				if (a != b)
					return a > b;
			}
		} catch (NumberFormatException e) {
		}
		return false;
	}
}
