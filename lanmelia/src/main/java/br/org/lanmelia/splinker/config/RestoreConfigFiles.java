/*
 * Builds a Swing panel of checkboxes for choosing which .dat files to restore, and mirrors each
 * box into a static flag on GeneralProperties. NCHECK keeps a running count of the checked boxes.
 * CheckRestoreFiles resets the flags and the count to the defaults (db, map and mirror checked,
 * count 3), and the shared CheckBoxHandler updates one flag and the count on every toggle.
 * setFilesRestore then turns the flags into an array published as GeneralProperties.R_FILES.
 * locatedBackupFromServer asks a yes/no question in a modal dialog and reports whether the first
 * option was chosen.
 */
package br.org.lanmelia.splinker.config;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class RestoreConfigFiles extends JFrame {
	public JCheckBox access;

	public JCheckBox central;

	public JCheckBox control;

	public JCheckBox db;

	public JCheckBox info;

	public JCheckBox map;

	public JCheckBox mirror;

	public JCheckBox oldinstall;

	public JCheckBox proxy;

	public JCheckBox text;

	/**
	 * Static and replaced on every call to locatedBackupFromServer, so it always holds the pane of
	 * the most recent prompt.
	 */
	public static JOptionPane RestoreBackup;

	// number of checked files (db, map and mirror are checked by default)
	public static int NCHECK = 3;

	/**
	 * Has a return type, so Java treats it as an ordinary method rather than a constructor; it
	 * returns a header panel holding one left-aligned label read from the resource bundle.
	 */
	public JPanel RestoreConfigFiles() {
		JPanel ptg = new JPanel();
		ptg.setPreferredSize(new Dimension(450, 210));
		ptg.setLayout(new BoxLayout(ptg, BoxLayout.Y_AXIS));

		// label
		JPanel prl = new JPanel();
		prl.setPreferredSize(new Dimension(400, 30));
		prl.setLayout(new FlowLayout(FlowLayout.LEFT));
		JLabel label = new JLabel(GeneralProperties.res
				.getString("LRestoreLabel"));
		prl.add(label);
		ptg.add(prl);

		return ptg;
	}

	public JPanel CheckRestoreFiles() {
		JPanel cb = new JPanel();
		cb.setPreferredSize(new Dimension(400, 150));
		// With 3 fixed rows, GridLayout derives the columns as ceil(10 / 3) = 4, so the ten boxes
		// fill rows of 4, 4 and 2.
		cb.setLayout(new GridLayout(3, 4, 10, 10));
		// Reset to the three boxes created selected below, so counts from an earlier call do not
		// carry over.
		NCHECK = 3;

		access = new JCheckBox("access.dat", null);
		GeneralProperties.R_FILE_ACCESS = false;
		central = new JCheckBox("central.dat", null);
		GeneralProperties.R_FILE_CENTRAL = false;
		control = new JCheckBox("control.dat", null);
		GeneralProperties.R_FILE_CONTROL = false;
		// The listener is registered only after construction, so starting selected fires no event;
		// the flag beside each box is set by hand to match.
		db = new JCheckBox("db.dat", null, true);
		GeneralProperties.R_FILE_DB = true;
		info = new JCheckBox("info.dat", null);
		GeneralProperties.R_FILE_INFO = false;
		map = new JCheckBox("map.dat", null, true);
		GeneralProperties.R_FILE_MAP = true;
		mirror = new JCheckBox("mirror.dat", null, true);
		GeneralProperties.R_FILE_MIRROR = true;
		oldinstall = new JCheckBox("oldinstall.dat", null);
		GeneralProperties.R_FILE_OLDINSTALL = false;
		proxy = new JCheckBox("proxy.dat", null);
		GeneralProperties.R_FILE_PROXY = false;
		text = new JCheckBox("text.dat", null);
		GeneralProperties.R_FILE_TEXT = false;

		// Create an instance of handler and register it
		CheckBoxHandler ch = new CheckBoxHandler();
		access.addItemListener(ch);
		central.addItemListener(ch);
		control.addItemListener(ch);
		info.addItemListener(ch);
		db.addItemListener(ch);
		map.addItemListener(ch);
		mirror.addItemListener(ch);
		oldinstall.addItemListener(ch);
		proxy.addItemListener(ch);
		text.addItemListener(ch);

		// Insertion order sets the grid position only; the order of names in R_FILES comes from
		// setFilesRestore.
		cb.add(access);
		cb.add(central);
		cb.add(control);
		cb.add(db);
		cb.add(info);
		cb.add(map);
		cb.add(mirror);
		cb.add(oldinstall);
		cb.add(proxy);
		cb.add(text);

		return cb;
	}

	public void setFilesRestore() {
		GeneralProperties.R_FILES = null;
		// The array length is NCHECK and each true flag fills the next slot, so NCHECK must equal
		// the number of true flags. For example, the defaults plus proxy give NCHECK 4 and the
		// array ["mirror.dat", "map.dat", "db.dat", "proxy.dat"].
		String[] restore_f = new String[NCHECK];

		int i = 0;
		if (GeneralProperties.R_FILE_INFO) {
			restore_f[i] = "info.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_ACCESS) {
			restore_f[i] = "access.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_MIRROR) {
			restore_f[i] = "mirror.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_CONTROL) {
			restore_f[i] = "control.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_MAP) {
			restore_f[i] = "map.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_TEXT) {
			restore_f[i] = "text.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_DB) {
			restore_f[i] = "db.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_PROXY) {
			restore_f[i] = "proxy.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_CENTRAL) {
			restore_f[i] = "central.dat";
			i++;
		}
		if (GeneralProperties.R_FILE_OLDINSTALL) {
			restore_f[i] = "oldinstall.dat";
			i++;
		}

		GeneralProperties.R_FILES = restore_f;
	}

	public boolean locatedBackupFromServer() {
		boolean server = false;

		RestoreBackup = new JOptionPane(GeneralProperties.res
				.getString("L083"), JOptionPane.QUESTION_MESSAGE,
				JOptionPane.YES_NO_OPTION, null, new String[] {
						GeneralProperties.res.getString("L086"),
						GeneralProperties.res.getString("L085") }, "no");
		// The image path is relative to the working directory.
		RestoreBackup.setIcon(new ImageIcon("images/splink_logo.gif"));
		JDialog dialog = RestoreBackup.createDialog(this, GeneralProperties.res
				.getString("L103"));
		// The dialog from createDialog is modal, so this call blocks until the user picks an
		// option or closes the window.
		dialog.setVisible(true);

		Object selectedValue = RestoreBackup.getValue();

		// true only when the returned value is the very object (==) used as the first option
		// label; the second option or closing the dialog yields false.
		if (selectedValue == GeneralProperties.res.getString("L086"))
			server = true;

		return server;
	}

	/**
	 * Each event changes one flag and moves NCHECK by exactly one: SELECTED sets the flag and
	 * increments, any other state change clears it and decrements. Programmatic setSelected calls
	 * fire these events too, so they keep the count in step.
	 */
	private class CheckBoxHandler implements ItemListener {
		public void itemStateChanged(ItemEvent event) {
			if (event.getSource() == access) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_ACCESS = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_ACCESS = false;
					NCHECK--;
				}
			}

			if (event.getSource() == central) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_CENTRAL = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_CENTRAL = false;
					NCHECK--;
				}
			}

			if (event.getSource() == control) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_CONTROL = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_CONTROL = false;
					NCHECK--;
				}
			}

			if (event.getSource() == db) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_DB = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_DB = false;
					NCHECK--;
				}
			}

			if (event.getSource() == info) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_INFO = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_INFO = false;
					NCHECK--;
				}
			}

			if (event.getSource() == map) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_MAP = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_MAP = false;
					NCHECK--;
				}
			}

			if (event.getSource() == mirror) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_MIRROR = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_MIRROR = false;
					NCHECK--;
				}
			}

			if (event.getSource() == oldinstall) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_OLDINSTALL = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_OLDINSTALL = false;
					NCHECK--;
				}
			}

			if (event.getSource() == proxy) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_PROXY = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_PROXY = false;
					NCHECK--;
				}
			}

			if (event.getSource() == text) {
				if (event.getStateChange() == ItemEvent.SELECTED) {
					GeneralProperties.R_FILE_TEXT = true;
					NCHECK++;
				} else {
					GeneralProperties.R_FILE_TEXT = false;
					NCHECK--;
				}
			}
		}
	}
}
