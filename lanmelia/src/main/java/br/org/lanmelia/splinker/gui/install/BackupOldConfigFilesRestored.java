/*
 * Shows the last screen of the configuration wizard: a message, a read-only list of lines and an
 * Ok button. DetectedOldInstall fills the list with one dot-padded result line per restored
 * configuration item. Pressing Ok saves the configuration through FinalizeInstall_impl, closes
 * this internal frame and then either starts the updater on the enclosing JFrame or disposes that
 * frame and exits, as chosen by launchUpdaterAtTheEnd. Texts set in jbInit are defaults that
 * initialize replaces when GeneralProperties.res is loaded.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.install.FinalizeInstall_impl;
import br.org.lanmelia.updater.Updater;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public class BackupOldConfigFilesRestored extends JInternalFrame {
	JTextArea jTextAreaMsg1 = new JTextArea();

	JButton jButtonNext = new JButton();

	protected JFileChooser z_chooser;

	/**
	 * Despite its name, this holds whatever lines the caller passes to initialize, such as the
	 * formatted restore results.
	 */
	private String[] oldInstallDirectories = null;

	JList jListPath = new JList();

	private DefaultListModel listModelPath = new DefaultListModel();

	private JScrollPane jScrollPane1 = new JScrollPane();

	// indicate if the updater should be launched
	private boolean launchUpdater = true;

	//Construct the frame
	public BackupOldConfigFilesRestored() {
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each entry is appended to the list model, which is never cleared, so a second call adds its
	 * lines after the first ones; a null or empty array leaves the list as it was.
	 */
	public void initialize(String[] oldInstallDirectories) {
		this.oldInstallDirectories = oldInstallDirectories;
		if ((this.oldInstallDirectories != null)
				&& (this.oldInstallDirectories.length > 0)) {
			for (int i = 0; i < this.oldInstallDirectories.length; i++) {
				listModelPath.addElement(this.oldInstallDirectories[i]);
			} //for

			jListPath.setModel(listModelPath);
			jListPath.setLayoutOrientation(JList.VERTICAL);
		}
		// Localized texts overwrite the defaults from jbInit, so a message given through
		// setMessage before this call is lost when the bundle is loaded.
		if (GeneralProperties.res != null) {
			setTitle(GeneralProperties.res.getString("L144"));
			jTextAreaMsg1.setText(GeneralProperties.res.getString("L145"));
			jButtonNext.setText(GeneralProperties.res.getString("L142"));
		}
		// Packs again so the frame grows to fit the new list and texts.
		pack();

	} //initialize

	/**
	 * Replaces the heading text; call it after initialize so the localized text does not overwrite
	 * it.
	 */
	public void setMessage(String message) {
		jTextAreaMsg1.setText(message);
	}

	/**
	 * Boolean value to indicate if the updater should be launched at the end;
	 * otherwise the application exits. The default value is TRUE, which means
	 * the updater will be launched
	 */
	public void launchUpdaterAtTheEnd(boolean bol) {
		this.launchUpdater = bol;
	}

	//Component initialization
	private void jbInit() throws Exception {
		//Setting up my panels
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		// Default title, used only when no resource bundle is loaded.
		setTitle(" spLinker - Importação de configuração");

		getContentPane().setLayout(new BorderLayout());
		jTextAreaMsg1.setBackground(UIManager
				.getColor("TextField.inactiveBackground"));
		jTextAreaMsg1.setEnabled(true);
		jTextAreaMsg1.setForeground(Color.black);
		jTextAreaMsg1.setOpaque(false);
		jTextAreaMsg1.setEditable(false);
		jTextAreaMsg1.setText("Operação concluída.");
		jTextAreaMsg1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(jTextAreaMsg1, BorderLayout.NORTH);

		// A fixed-width font keeps the dot padding built by DetectedOldInstall lined up, so the
		// results read as one column.
		jListPath.setFont(new java.awt.Font("Monospaced", Font.PLAIN, 10));
		jListPath.setAutoscrolls(true);
		jListPath.setBorder(BorderFactory.createLineBorder(Color.black));
		jListPath.setModel(listModelPath);
		jListPath.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListPath.setVisibleRowCount(-1);
		// The scroll pane, not the list, sets the visible area to 350 by 200 pixels; longer lists
		// scroll.
		jScrollPane1.setPreferredSize(new Dimension(350, 200));
		jScrollPane1.setViewportView(jListPath);
		jScrollPane1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		getContentPane().add(jScrollPane1, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jButtonNext.setText("Ok");
		jButtonNext.setBorder(BorderFactory.createCompoundBorder(
				new BevelBorder(BevelBorder.RAISED), BorderFactory
						.createEmptyBorder(2, 15, 2, 15)));
		jButtonNext
				.addActionListener(new BackupOldConfigFilesRestored_jButtonNext_actionAdapter(
						this));
		jButtonNext.setActionCommand("jButtonNext");
		jButtonNext.setDefaultCapable(true);

		buttonPanel.add(jButtonNext, BorderLayout.EAST);
		// Enter anywhere in the frame triggers Ok.
		this.getRootPane().setDefaultButton(jButtonNext);

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	}

	// go to the next process
	public void jButtonNext_actionPerformed(ActionEvent e) {

		// Saves all changes & run updater.
		new FinalizeInstall_impl().save();
		GeneralProperties.logger
				.info("Configuration Wizard ended successfully.");
		// The enclosing frame is read before dispose removes this internal frame from its
		// container, and the cast requires that frame to be a JFrame.
		JFrame frame = (JFrame) this.getTopLevelAncestor();
		this.dispose();
		// When true, the application keeps running inside the updater with empty arguments;
		// otherwise the frame is closed and the JVM exits.
		if (launchUpdater) {
			new Updater(new String[0], frame).update();
		} else {
			frame.dispose();
			System.exit(0);
		}
	} //jButtonNext_actionPerformed

	public void jButtonCancel_actionPerformed(ActionEvent e) {
		// end the process
		GeneralProperties.logger
				.info("-----------------Configuration Wizard Cancelled-----------------");
		this.dispose();
		System.exit(0);
	}

} //class BackupOldConfigFilesRestored
