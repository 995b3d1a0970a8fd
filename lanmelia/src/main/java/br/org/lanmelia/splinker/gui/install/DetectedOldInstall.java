/*
 * Lists the directories of earlier installations and asks whether to import the configuration of
 * the selected one. On Yes it restores from that directory, migrates the old configuration,
 * renames the directory with an "_OLD" suffix, formats each restored item with its outcome into a
 * dot-padded line and opens BackupOldConfigFilesRestored with those lines in
 * FirstRunning.initWindow. On No, or Escape, it fetches models from the central server and opens
 * FoundModelsFromCentralServer. initialize has to be called with a non-null array before Yes is
 * pressed.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.install.RestoreLocalOldInstall_impl;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

public class DetectedOldInstall extends JInternalFrame {
	JTextArea jTextAreaMsg1 = new JTextArea();

	JButton jButtonNext = new JButton();

	JButton jButtonCancel = new JButton();

	protected JFileChooser z_chooser;

	/**
	 * Kept so a list index selected by the user can be mapped back to its directory path.
	 */
	private String[] oldInstallDirectories = null;

	JTextArea jTextAreaMsg2 = new JTextArea();

	JList jListPath = new JList();

	private DefaultListModel listModelPath = new DefaultListModel();

	private JScrollPane jScrollPane1 = new JScrollPane();

	//Construct the frame
	public DetectedOldInstall() {
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the list and selects the first entry, so Yes works without a click when at least one
	 * directory was found.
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
			jListPath.setSelectedIndex(0);
		}
		// Replaces the Portuguese defaults from jbInit with localized texts when a bundle is
		// loaded.
		if (GeneralProperties.res != null) {
			setTitle(GeneralProperties.res.getString("L087"));
			jTextAreaMsg1.setText(GeneralProperties.res.getString("L088"));
			jButtonNext.setText(GeneralProperties.res.getString("L086"));
			jButtonCancel.setText(GeneralProperties.res.getString("L085"));
			jTextAreaMsg2.setText(GeneralProperties.res.getString("L089"));
		}
		pack();

	} //initialize

	//Component initialization
	private void jbInit() throws Exception {
		//Setting up my panels
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		this
				.setTitle("Busca de Versões Instaladas");
		getContentPane().setLayout(new BorderLayout());
		jTextAreaMsg1.setBackground(UIManager
				.getColor("TextField.inactiveBackground"));
		jTextAreaMsg1.setEnabled(true);
		jTextAreaMsg1.setForeground(Color.black);
		jTextAreaMsg1.setOpaque(false);
		jTextAreaMsg1.setEditable(false);
		jTextAreaMsg1
				.setText("Foram detectadas instalações prévias nos seguintes locais:");
		jTextAreaMsg1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(jTextAreaMsg1, BorderLayout.NORTH);

		// definindo uma lista que contenha os 
		// diretorios de config que foram encontrados
		// definindo um TXT area para a msg
		// "caso queira importar a configuração de alguma 
		// instalação prévia, selecione acima o diretório em questão.
		// Deseja importar a configuração do diretório acima? "
		JPanel centralArea = new JPanel();
		centralArea.setLayout(new GridBagLayout());

		GridBagConstraints c = new GridBagConstraints();

		jListPath.setAutoscrolls(true);

		jListPath.setBorder(BorderFactory.createLineBorder(Color.black));
		jListPath.setModel(listModelPath);
		jListPath.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jListPath.setVisibleRowCount(-1);
		jScrollPane1.setViewportView(jListPath);
		// The list area is kept small, 270 by 50 pixels, so a few paths show and the rest scroll.
		jScrollPane1.setPreferredSize(new Dimension(270, 50));
		jScrollPane1.setSize(new Dimension(270, 50));

		// Both rows are left aligned; gridy 0 and 1 stack the list above the question text.
		c.anchor = GridBagConstraints.WEST;
		//first row
		c.gridy = 0;
		centralArea.add(jScrollPane1, c);

		jTextAreaMsg2.setBackground(UIManager
				.getColor("TextField.inactiveBackground"));
		jTextAreaMsg2
				.setText("Caso queira importar a configuração de alguma \n"
						+ "instalação prévia, selecione acima o diretório em questão. \n"
						+ "Deseja importar a configuração do diretório acima?");
		//second row
		c.gridy = 1;
		centralArea.add(jTextAreaMsg2, c);

		getContentPane().add(centralArea, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPanel.setLayout(new BorderLayout());
		jButtonNext.setText("Sim");
		jButtonNext.setBorder(BorderFactory.createCompoundBorder(
				new BevelBorder(BevelBorder.RAISED), BorderFactory
						.createEmptyBorder(2, 15, 2, 15)));
		jButtonNext
				.addActionListener(new DetectedOldInstall_jButtonNext_actionAdapter(
						this));
		jButtonNext.setActionCommand("jButtonNext");
		jButtonNext.setDefaultCapable(true);

		buttonPanel.add(jButtonNext, BorderLayout.EAST);
		// Enter triggers Yes, while Escape below is bound to No.
		this.getRootPane().setDefaultButton(jButtonNext);

		jButtonCancel.setText("Não");
		jButtonCancel.setBorder(BorderFactory.createCompoundBorder(
				new BevelBorder(BevelBorder.RAISED), BorderFactory
						.createEmptyBorder(2, 15, 2, 15)));
		jButtonCancel
				.addActionListener(new DetectedOldInstall_jButtonCancel_actionAdapter(
						this));
		jButtonCancel.setMaximumSize(new Dimension(73, 25));
		jButtonCancel.setMinimumSize(new Dimension(73, 25));
		jButtonCancel.setActionCommand("jButtonCancel");
		buttonPanel.add(jButtonCancel, BorderLayout.WEST);
		// ESC triggers the cancel button
		this.rootPane.getInputMap(
				javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				"ESCAPE");
		// Escape clicks the No button, so it follows the same path as pressing it, including the
		// server lookup.
		this.rootPane.getActionMap().put("ESCAPE", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel.doClick();
			}
		});

		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

	} //jbInit

	// go to the next process
	public void jButtonNext_actionPerformed(ActionEvent e) {
		// Expects initialize to have been called with a non-null array; Next waits for a selection.
		if (oldInstallDirectories.length > 0 && jListPath.getSelectedIndex() >= 0) {
			// The frame is disposed only when a directory is selected; otherwise the else branch
			// leaves it open so the user can pick one and retry.
			this.dispose();
			int idx = jListPath.getSelectedIndex();
			GeneralProperties.logger
					.info("Selected directory to import configuration: "
							+ oldInstallDirectories[idx]);

			// restore from the selected installation directory
			RestoreLocalOldInstall_impl impl = new RestoreLocalOldInstall_impl(
					oldInstallDirectories[idx]);
			// The result maps each restored configuration item to whether its restore succeeded
			// and supplies the lines shown on the next screen.
			Map<String, Boolean> restoreResult = impl.restore();
			
			// migrates from old splinker
			impl.migrateConfig();

			// Renaming comes after restore and migrateConfig, which were given the directory under
			// its original path.
			impl.renameTo(oldInstallDirectories[idx], oldInstallDirectories[idx]
					+ "_OLD");
			BackupOldConfigFilesRestored filesRestored = new BackupOldConfigFilesRestored();

			// loads & formats messages
			String b1 = "OK";
			String b2 = "failed!";
			if (GeneralProperties.res != null) {
				b1 = GeneralProperties.res.getString("L142");
				b2 = GeneralProperties.res.getString("L143");
			}
			// Inicio da formatacao
			final int idxSpaces = 30;
			// One line per map entry, in the map's iteration order; cont is the next free slot.
			String messages[] = new String[restoreResult.size()];
			int cont = 0;
			for (Map.Entry<String, Boolean> entry : restoreResult.entrySet()) {
				String cfg = entry.getKey();
				Boolean success = entry.getValue();
				String result = b1;
				if (!success.booleanValue()) {
					result = b2;
				}
				StringBuffer msg = new StringBuffer();
				for (int i = cfg.length(); i < idxSpaces; i++) {
					msg.append(".");
				}
				messages[cont] = cfg + msg + result;
				cont++;
			} //for(Map.Entry<String, Boolean> entry : restoreResult.entrySet())
			// Fim da formatacao
			FirstRunning.initWindow.OpenInternalFrame(filesRestored, true);
			filesRestored.initialize(messages);

			FirstRunning.initWindow.rePack();
		} else {
			// Reached when the array is empty or nothing is selected; nothing is restored.
			System.err
					.println("Directory to restore not found! Operation aborted.");
		}
	} //jButtonNext_actionPerformed

	/**
	 * Declining local import closes this window and offers configuration models fetched from the
	 * central server instead.
	 */
	public void jButtonCancel_actionPerformed(ActionEvent e) {
		// closes this window
		this.dispose();
		// try to restore from central server
		Vector models = SearchLocalOldInstall.getModelsFromServer();

		FoundModelsFromCentralServer foundModels = new FoundModelsFromCentralServer();
		FirstRunning.initWindow.OpenInternalFrame(foundModels, true);
		foundModels.initialize(models);
		FirstRunning.initWindow.rePack();

	}

} //class DetectedOldInstall
