/*
 * Asks the user, through a two-choice MessageBox shown as soon as the object is built, whether to
 * restore a configuration backup found on the server, and then acts on the answer. Labels come
 * from GeneralProperties.res when it is loaded and from Portuguese literals otherwise.
 * actionPerformed compares the action command against those same labels: refusal opens the
 * local-install search, acceptance restores from the stored URL, and "Close" ends the program.
 * initialize must store the URL before an accept answer is handled, or restore receives null.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.install.RestoreRemoteOldInstall_impl;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

public class BackupFromServerDetected implements ActionListener {

	/**
	 * Stays null until initialize is called; it is the only source passed to the remote restore.
	 */
	private URL url = null;

	public BackupFromServerDetected() {
		// Without a loaded resource bundle, the dialog falls back to fixed Portuguese texts that
		// must match the defaults used in actionPerformed.
		if (GeneralProperties.res == null) {
			String message = "Foi detectado um backup de configuração no servidor"
					+ "\nrelacionado a este código de acesso.";
			String msg = message + "\nDeseja restaurar o backup ?";
			MessageBox mbox = new MessageBox(this);
			mbox.setTitle("spLinker - Backup no Servidor Detectado");
			mbox.addChoice("Não");
			mbox.addChoice("Sim", "Sim", true, true);
			mbox.setEnableDefaultCloseOperationFromWindow(false);
			// This command string is the one actionPerformed checks to end the wizard when the
			// window is closed.
			mbox.setCloseWindowCommand("Close");
			mbox.ask(msg);
		} else {
			String msg = GeneralProperties.res.getString("L083");
			MessageBox mbox = new MessageBox(this);
			mbox.setTitle(GeneralProperties.res.getString("L084"));
			mbox.addChoice(GeneralProperties.res.getString("L085"));
			mbox.addChoice(GeneralProperties.res.getString("L086"),
					GeneralProperties.res.getString("L086"), true, true);
			mbox.setEnableDefaultCloseOperationFromWindow(false);
			mbox.setCloseWindowCommand("Close");
			mbox.ask(msg);
		}
	}

	public void initialize(URL url) {
		this.url = url;
	}

	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		// Commands are matched by text against the labels registered in the constructor, so a
		// label changed there must be changed here too.
		String b1 = "Não";
		String b2 = "Sim";
		if (GeneralProperties.res != null) {
			b1 = GeneralProperties.res.getString("L085");
			b2 = GeneralProperties.res.getString("L086");
		}

		if (command.equals(b1)) {
			GeneralProperties.logger
					.info("-----------------User refused to restore remote backup-----------------");
			// Declining the server backup moves on to looking for earlier installations on this
			// machine.
			SearchLocalOldInstall cp = new SearchLocalOldInstall();
			cp.initialize();
			cp.show();
		} else if (command.equals(b2)) { // ok
			GeneralProperties.logger.info("User requested to restore remote backup");
			RestoreRemoteOldInstall_impl restore = new RestoreRemoteOldInstall_impl();
			restore.restore(url);
		} else if (command.equals("Close")) { // Close
			GeneralProperties.logger.info("-----------------Configuration Wizard Cancelled-----------------");
			System.exit(0);
		}
	}

	private static void print(String s) {
		System.out.println(s);
	}
}
