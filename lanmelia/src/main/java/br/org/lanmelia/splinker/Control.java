package br.org.lanmelia.splinker;

import br.org.lanmelia.splinker.communication.ICommMirror;
import br.org.lanmelia.splinker.communication.ICommand;
import br.org.lanmelia.splinker.communication.ICommandEvents;
import br.org.lanmelia.splinker.communication.MirrorAxis;
import br.org.lanmelia.splinker.config.BackupRestore;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoAccess;
import br.org.lanmelia.splinker.config.InfoKeeper;
import br.org.lanmelia.splinker.config.RestoreConfigFiles;
import br.org.lanmelia.splinker.database.AccessBase;
import br.org.lanmelia.splinker.database.Repository;
import br.org.lanmelia.splinker.gui.FailRepositoryConsistency;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Runs the commands of the main window on a thread of its own, talking to the regional mirror
 * with the collection's accession code, and reports to the window through its ICommandEvents.
 */
public class Control implements ICommand {

	private ICommandEvents f_events;
	private volatile boolean f_running = false;
	/** RestoreConfig: 0 while the user chooses the files, 1 chosen, 2 refused */
	private int f_choice;
	private boolean f_asked;

	public Control(ICommandEvents a_events) {
		f_events = a_events;
	}

	/**
	 * Starts the command and returns at once: the text of L033 (update mirror), "Reset",
	 * "GetCollectionData", "BackupConfig" or "RestoreConfig".
	 */
	public void execute(final String a_command) {
		GeneralProperties.Command_Interrupt = false;
		f_running = true;
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					dispatch(a_command);
				} catch (Throwable e) {
					GeneralProperties.logger.error("Command " + a_command + " failed: " + e);
					finish(res("L049") + ": " + e);
				} finally {
					f_running = false;
				}
			}
		}, "Control " + a_command);
		t.start();
	}

	public void interrupt() {
		GeneralProperties.Command_Interrupt = true;
	}

	public boolean isRunning() {
		return f_running;
	}

	private void dispatch(String a_command) throws Exception {
		if (a_command.equals(res("L033")))
			updateMirror();
		else if (a_command.equals("Reset"))
			reset();
		else if (a_command.equals("GetCollectionData"))
			collectionData();
		else if (a_command.equals("BackupConfig"))
			backupConfig();
		else if (a_command.equals("RestoreConfig"))
			restoreConfig();
		else
			finish(res("L049") + ": " + a_command);
	}

	private static String res(String a_key) {
		return GeneralProperties.res.getString(a_key);
	}

	private void finish(String a_message) {
		GeneralProperties.logger.info(a_message);
		f_events.terminated(a_message, 0);
	}

	private ICommMirror mirror() throws Exception {
		return new MirrorAxis(GeneralProperties.logger, GeneralProperties.info_mirror);
	}

	/**
	 * @return the collection's accession code, or null when mirror.dat has none (message sent)
	 */
	private String readID(ICommMirror a_comm) {
		String id = a_comm.readID();
		if (id == null)
			finish(res("L047"));
		return id;
	}

	private Repository repository() {
		return new Repository(GeneralProperties.logger,
				GeneralProperties.DIR_DATA + GeneralProperties.FILE_REP,
				GeneralProperties.DIR_DATA + GeneralProperties.FILE_TMP,
				GeneralProperties.FIELD_SEPARATOR);
	}

	/**
	 * @return the mirror's reply as a number, or null when the mirror failed (message sent)
	 */
	private Integer number(String a_reply, String a_failure) {
		String reply = a_reply == null ? "0" : a_reply.trim();
		try {
			int n = Integer.parseInt(reply);
			if (n < 0) {
				finish(res("L060") + n + ")");
				return null;
			}
			if (n > 0)
				return new Integer(n);
		} catch (NumberFormatException e) {
		}
		finish(a_failure);
		return null;
	}

	/**
	 * @return {records held, highest id held} on the mirror, or null (message sent)
	 */
	private long[] repositoryStatus(ICommMirror a_comm, String a_id, String a_failure) {
		String reply = a_comm.call(a_id, "getRepositoryStatus");
		String[] part = reply == null ? new String[0] : reply.trim().split(";");
		try {
			if (part.length == 2) {
				long[] status = { Long.parseLong(part[0].trim()), Long.parseLong(part[1].trim()) };
				if (status[0] >= 0)
					return status;
			}
			if (part.length == 1 && Long.parseLong(part[0]) < 0) {
				finish(res("L060") + part[0] + ")");
				return null;
			}
		} catch (NumberFormatException e) {
		}
		finish(a_failure);
		return null;
	}

	private void saveRepository(int a_status) {
		GeneralProperties.REPOSITORY_STATUS = a_status;
		GeneralProperties.writePropertyInFile(GeneralProperties.DIR_CONFIG + GeneralProperties.FILE_CONTROL,
				new String[] { GeneralProperties.S_REPOSITORY_STATUS,
						GeneralProperties.S_REPOSITORY_LAST_ID,
						GeneralProperties.S_REPOSITORY_NUM_RECORDS },
				new String[] { String.valueOf(a_status),
						String.valueOf(GeneralProperties.REPOSITORY_LAST_ID),
						String.valueOf(GeneralProperties.REPOSITORY_NUM_RECORDS) });
	}

	private static String join(List a_lines) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < a_lines.size(); i++)
			text.append(a_lines.get(i)).append("\n");
		return text.toString();
	}

	/**
	 * Sends the collection's new and changed records and the ids of the removed ones.
	 */
	private void updateMirror() throws Exception {
		f_events.progress(0, res("L046"), 0);
		ICommMirror comm = mirror();
		String id = readID(comm);
		if (id == null)
			return;
		f_events.progress(5, res("L048"), 0);

		// consistency between the mirror and the local repository
		f_events.progress(7, res("LTestRemoteIntegrity"), 0);
		long[] status = repositoryStatus(comm, id, res("L051"));
		if (status == null)
			return;
		Repository rep = repository();
		if (GeneralProperties.REPOSITORY_STATUS != 0 && !rep.repair(status[1])) {
			finish(res("L150"));
			return;
		}
		if (status[0] != rep.countRecords()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new FailRepositoryConsistency();
				}
			});
			finish(res("L141"));
			return;
		}

		f_events.progress(10, res("L062"), 0);
		InfoAccess access = new InfoAccess(GeneralProperties.logger,
				GeneralProperties.DIR_CONFIG + GeneralProperties.FILE_ACCESS, GeneralProperties.FIELD_SEPARATOR);
		AccessBase base = null;
		try {
			InfoKeeper source = access.InfoKeeperFactory(GeneralProperties.DIR_CONFIG);
			if (source != null)
				base = access.AccessFactory(GeneralProperties.DIR_CONFIG, source);
			if (base != null && base.openCollection() < 0)
				base = null;
		} catch (Exception e) {
			GeneralProperties.logger.error("Collection: " + e);
			base = null;
		}
		if (base == null || !rep.open()) {
			if (base != null)
				base.closeCollection();
			finish(res("L063"));
			return;
		}
		f_events.progress(15, res("L064"), 0);

		int batch = 100;
		try {
			batch = Integer.parseInt(GeneralProperties.info_mirror.get(GeneralProperties.S_BATCHSIZE).trim());
		} catch (Exception e) {
		}
		if (batch < 1)
			batch = 100;

		saveRepository(1);
		int deleted = 0;
		int inserted = 0;
		String last;
		do {
			List<String> newRecords = new ArrayList<String>();
			List<String> delRecords = new ArrayList<String>();
			last = base.findDifferences(rep, newRecords, delRecords, batch, f_events, 15, 90);
			// the batch is on disk before the mirror takes it, so a crash can be repaired
			rep.flushTmp();
			// the source is exhausted: the records left in the repository were removed from it
			if (last == null)
				rep.close(delRecords);
			int del = send(comm, id, "deleteRecords", delRecords);
			int ins = del < 0 ? -1 : send(comm, id, "insertRecords", newRecords);
			if (ins < 0) {
				stop(base, rep, last);
				return;
			}
			deleted += del;
			inserted += ins;
			if (last != null && GeneralProperties.Command_Interrupt) {
				stop(base, rep, last);
				finish(res("L152"));
				return;
			}
		} while (last != null);
		base.closeCollection();

		f_events.progress(95, res("L065"), 0);
		GeneralProperties.REPOSITORY_NUM_RECORDS = rep.countRecords();
		saveRepository(0);
		finish(res("L066") + "\n" + res("L057") + deleted + " " + res("L058") + "\n"
				+ inserted + " " + res("L067") + "\n" + res("L068"));
	}

	/**
	 * Sends one batch of lines to the mirror.
	 * @return how many the mirror took, or -1 when it failed (message sent)
	 */
	private int send(ICommMirror a_comm, String a_id, String a_operation, List a_lines) {
		if (a_lines.size() == 0)
			return 0;
		Integer n = number(a_comm.call(a_id, a_operation, join(a_lines)), res("L051"));
		return n == null ? -1 : n.intValue();
	}

	/**
	 * Ends an update that did not reach the end of the source: the repository keeps what the mirror
	 * was sent and the records not yet read, and repository.status stays 1 until the next update
	 * repairs it.
	 */
	private void stop(AccessBase a_base, Repository a_rep, String a_last) {
		if (a_last != null)
			a_rep.abnormalClose();
		a_base.closeCollection();
		GeneralProperties.REPOSITORY_NUM_RECORDS = a_rep.countRecords();
		saveRepository(1);
	}

	/**
	 * Removes all the collection's records from the mirror and empties the local repository.
	 */
	private void reset() throws Exception {
		f_events.progress(0, res("L046"), 0);
		ICommMirror comm = mirror();
		String id = readID(comm);
		if (id == null)
			return;
		String failure = res(GeneralProperties.REPOSITORY_STATUS == 0 ? "L050" : "L055");
		long[] status = repositoryStatus(comm, id, failure);
		if (status == null)
			return;
		int n = 0;
		if (status[0] > 0) {
			f_events.progress(30, res("L151") + status[0], 0);
			Integer removed = number(comm.call(id, "removeAll"), failure);
			if (removed == null)
				return;
			n = removed.intValue();
		}
		repository().reset();
		GeneralProperties.REPOSITORY_LAST_ID = 0;
		GeneralProperties.REPOSITORY_NUM_RECORDS = 0;
		saveRepository(0);
		if (n == 0)
			finish(res("L056"));
		else {
			GeneralProperties.logger.info(n + " " + res("L061"));
			finish(res("L059") + "\n" + res("L057") + n + " " + res("L058"));
		}
	}

	/**
	 * Fetches the collection's metadata line into the main window's InfoKeeper and info.dat.
	 */
	private void collectionData() throws Exception {
		f_events.progress(0, res("L052"), 0);
		ICommMirror comm = mirror();
		String id = readID(comm);
		if (id == null)
			return;
		String line = comm.call(id, "getCollectionData");
		if (line == null || line.equals("0") || line.startsWith("-")
				|| !GeneralProperties.info.loadString(line) || !GeneralProperties.info.writeFile()) {
			finish(res("L054"));
			return;
		}
		finish(res("L053"));
	}

	private void backupConfig() throws Exception {
		f_events.progress(0, res("L154"), 0);
		finish(res(new BackupRestore().BackupConfig() ? "L155" : "L156"));
	}

	/**
	 * Asks on the event thread which files to restore (the user ticks them in the panels of
	 * RestoreConfigFiles), then restores them from the central service.
	 */
	private void restoreConfig() throws Exception {
		f_events.progress(0, res("L159"), 0);
		f_choice = 0;
		f_asked = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				askFilesRestore();
			}
		});
		// Cancel can only be pressed before the question is shown; it then keeps the event
		// thread until this command ends, so the question is dropped.
		while (true) {
			synchronized (this) {
				if (f_choice != 0)
					break;
				if (GeneralProperties.Command_Interrupt && !f_asked) {
					f_choice = 2;
					break;
				}
			}
			Thread.sleep(50);
		}
		if (f_choice != 1) {
			finish(res("L152"));
			return;
		}
		f_events.progress(30, res("L159"), 0);
		finish(res(new BackupRestore().RestoreConfig() ? "L157" : "L158"));
	}

	private void askFilesRestore() {
		synchronized (this) {
			if (f_choice != 0)
				return;
			f_asked = true;
		}
		int choice = 2;
		try {
			RestoreConfigFiles files = new RestoreConfigFiles();
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			panel.add(files.RestoreConfigFiles());
			panel.add(files.CheckRestoreFiles());
			String[] options = { res("L142"), res("L001") };
			JOptionPane pane = new JOptionPane(panel, JOptionPane.QUESTION_MESSAGE,
					JOptionPane.OK_CANCEL_OPTION, null, options, options[0]);
			Component parent = f_events instanceof Component ? (Component) f_events : null;
			JDialog dialog = pane.createDialog(parent, res("LRestore"));
			dialog.setVisible(true);
			dialog.dispose();
			if (options[0].equals(pane.getValue())) {
				files.setFilesRestore();
				choice = 1;
			}
		} finally {
			synchronized (this) {
				f_choice = choice;
			}
		}
	}
}
