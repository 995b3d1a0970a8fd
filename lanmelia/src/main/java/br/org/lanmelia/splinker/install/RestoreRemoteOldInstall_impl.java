/*
 * Restores an old installation by downloading a remote file into the canonical working directory,
 * then showing a completion window. Downloader runs on its own thread, and restore polls it until
 * it reports finished. Text comes from the GeneralProperties.res bundle only when that bundle is
 * set.
 */
package br.org.lanmelia.splinker.install;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.gui.install.BackupOldConfigFilesRestored;
import br.org.lanmelia.splinker.gui.install.FirstRunning;
import br.org.lanmelia.updater.Downloader;

import java.io.File;
import java.io.IOException;
import java.net.URL;

public class RestoreRemoteOldInstall_impl {

	public RestoreRemoteOldInstall_impl() {
	}

	public void restore(URL fileRemote) {
		String initialMessage = "";
		String finalMessage = "";
		if (GeneralProperties.res != null) {
            initialMessage = GeneralProperties.res.getString("L147");
            finalMessage = GeneralProperties.res.getString("L148");
		}

        String pathInstall = ".";
        try {
            // Falls back to "." if the canonical path cannot be resolved.
            pathInstall = new File(".").getCanonicalPath();
        } catch (IOException ex) {
            //do nothing
        }
        Downloader d = new Downloader(fileRemote, pathInstall);
		d.start();
		// wait until the download has finished
		while(!d.isFinished()){
			try {
				Thread.sleep(250);
			} catch (InterruptedException ex) {
			}
		}

		// The name shown is the last "/" segment of URL.getFile, which keeps any query, so
		// "/a/b.zip?x=1" yields "b.zip?x=1".
		String[] parts = fileRemote.getFile().split("/");
		String fileName = parts[parts.length - 1];
		showMessage(new String[] { fileName + "..........OK" });

	}

	/**
	 * The frame is opened in FirstRunning.initWindow before being filled; the window is repacked
	 * after the message is set, and the updater is switched off before the frame is shown.
	 */
	private void showMessage(String[] saux)
	{
		GeneralProperties.logger.info("Configuration Wizard ended successfully.");
		BackupOldConfigFilesRestored boc = new BackupOldConfigFilesRestored();
        FirstRunning.initWindow.OpenInternalFrame(boc, true);
		boc.initialize(saux);
		if (GeneralProperties.res != null)
			boc.setMessage(GeneralProperties.res.getString("L149"));
		FirstRunning.initWindow.rePack();
		boc.launchUpdaterAtTheEnd(false);
		boc.show();
	}
	
}
