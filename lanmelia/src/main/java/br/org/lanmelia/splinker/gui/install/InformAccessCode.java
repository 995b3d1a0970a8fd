package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.communication.ICommMirror;
import br.org.lanmelia.splinker.communication.MirrorAxis;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.install.xml.XML;
import br.org.lanmelia.splinker.install.xml.parser.ParserResponseXMLServer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Dialog asking for the access code to the regional server
 */
public class InformAccessCode extends JInternalFrame {

	/**
	 * Set from the text before the first ';' of the verifyBackup reply. It is static, so it keeps
	 * the last value across dialog instances.
	 */
	public static String ACRONYM = null;

	JTextField jTextFieldCode = new JTextField();

	JLabel jLabelCode = new JLabel();

	JTextArea jTextAreaMsg = new JTextArea();

	JButton jButtonNext = new JButton();

	JButton jButtonCancel = new JButton();

	JLabel jLabelRequired = new JLabel();

	/**
	 * Basic constructor
	 */
	public InformAccessCode() {
		super();
		// Exceptions while building the components are printed and swallowed, so construction
		// always returns a frame, possibly partly built.
		try {
			jbInit();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Initializes the GUI components
	 * 
	 * @exception Exception
	 */
	private void jbInit() throws Exception {

		setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		// These Portuguese texts are defaults. initialize() replaces them when
		// GeneralProperties.res is present.
		setTitle("Código de Acesso");

		getContentPane().setLayout(new BorderLayout());

		// The text area serves as a read-only multi-line label. It is non-opaque so the panel
		// background shows through.
		jTextAreaMsg.setBackground(UIManager.getColor("TextField.inactiveBackground"));
		jTextAreaMsg.setEnabled(true);
		jTextAreaMsg.setForeground(Color.black);
		jTextAreaMsg.setOpaque(false);
		jTextAreaMsg.setEditable(false);
		jTextAreaMsg.setText("Digite o código de acesso ao servidor regional:");
		jTextAreaMsg.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		getContentPane().add(jTextAreaMsg, BorderLayout.NORTH);

		JPanel jPanel = new JPanel();
		jPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		jLabelCode.setFont(new Font("Dialog", Font.BOLD, 11));
		jLabelCode.setText("Código de Acesso:");
		gbc.gridx = 0;
		gbc.gridy = 0;
		jPanel.add(jLabelCode, gbc);

		jLabelRequired.setFont(new Font("Dialog", Font.BOLD, 12));
		jLabelRequired.setToolTipText("Preenchimento Obrigatório");
		jLabelRequired.setText("*");
		jLabelRequired.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		gbc.gridx = 1;
		jPanel.add(jLabelRequired, gbc);

		/**
		 * Here the key listener is added to enable the next button once the
		 * code is filled in
		 */
		jTextFieldCode.addKeyListener(new InformAccessCode_jTextFieldCode_keyAdapter(this));
		// The field is created without a column count, so this preferred size is what keeps
		// GridBagLayout from laying it out very narrow.
		jTextFieldCode.setPreferredSize(new Dimension(180, 20));
		gbc.gridx = 2;
		jPanel.add(jTextFieldCode, gbc);

		getContentPane().add(jPanel, BorderLayout.CENTER);

		JPanel jPanelButtons = new JPanel();
		jPanelButtons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanelButtons.setLayout(new BorderLayout());

		jButtonNext.setText("Próximo");
		jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(2, 15, 2, 15)));
		/**
		 * here the jButtonNext_actionAdapter class was created and added to
		 * manage according event fired
		 */
		jButtonNext.addActionListener(new InformAccessCode_jButtonNext_actionAdapter(this));
		// Next starts disabled. jTextFieldCode_keyReleased enables it only while the field is
		// non-empty.
		jButtonNext.setEnabled(false);
		jButtonNext.setActionCommand("jButtonNext");
		jButtonNext.setDefaultCapable(true);
		jPanelButtons.add(jButtonNext, BorderLayout.EAST);
		// As default button, Enter triggers Next, but only while the button is enabled.
		getRootPane().setDefaultButton(jButtonNext);

		jButtonCancel.setText("Cancelar");
		jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),
				BorderFactory.createEmptyBorder(2, 15, 2, 15)));
		jButtonCancel.addActionListener(new InformAccessCode_jButtonCancel_actionAdapter(this));
		jButtonCancel.setActionCommand("jButtonCancel");
		jPanelButtons.add(jButtonCancel, BorderLayout.WEST);

		/**
		 * here you make the ESC button work, adding an action that clicks the
		 * cancel button
		 */
		final AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel.doClick();
			}
		};
		// WHEN_IN_FOCUSED_WINDOW makes Escape work wherever focus sits in this frame. The click
		// goes through the Cancel listener and so exits the application.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", escapeAction);

		getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

	}

	/**
	 * Method to initialize data and components
	 */
	public void initialize() {

		// Each resource key overrides its built-in text. Without a bundle the Portuguese defaults
		// stay.
		if (GeneralProperties.res != null) {
			setTitle(GeneralProperties.res.getString("L099"));
			jTextAreaMsg.setText(GeneralProperties.res.getString("L100"));
			jButtonNext.setText(GeneralProperties.res.getString("L082"));
			jButtonCancel.setText(GeneralProperties.res.getString("L001"));
			jLabelRequired.setToolTipText(GeneralProperties.res.getString("L101"));
			jLabelCode.setText(GeneralProperties.res.getString("L102"));
		}

		// The frame is packed again because the localized texts may need different sizes. Focus is
		// requested after the final layout.
		pack();
		jTextFieldCode.requestFocus();

	}

	/**
	 * Event to capture Next button call
	 * 
	 * @param e
	 *            action event
	 */
	public void jButtonNext_actionPerformed(ActionEvent e) {
		// This becomes true only when the central reply parses into a server element. Every other
		// outcome ends in the error message box.
		boolean ok = false;
		/**
		 * Connection and information retrieving
		 */
		try {

			ICommMirror commController = new MirrorAxis(GeneralProperties.logger, null);

			String[] args = new String[1];
			// The code is sent exactly as typed, without trimming.
			args[0] = jTextFieldCode.getText();

			GeneralProperties.logger.info("Contacting central service... getServer");
			this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			String outXMLResponse = commController.call(GeneralProperties.CENTRAL_URL, GeneralProperties.CENTRAL_URI,
					"getServer", args);
			// A null or empty reply is treated like a failed lookup.
			if (outXMLResponse != null && !outXMLResponse.equals("")) {
				GeneralProperties.logger.debug("Trying to parse result...");

				XMLReader xr = XML.makeXMLReader();
				ParserResponseXMLServer pres = new ParserResponseXMLServer();
				xr.setContentHandler(pres);

				// getBytes() uses the platform default charset to turn the reply back into bytes
				// for the parser.
				xr.parse(new InputSource(new ByteArrayInputStream(outXMLResponse.getBytes())));
				if (pres.server != null) {
					ok = true;
					// Later wizard steps read the accession code and mirror URL/URI from these
					// globals, so they are set only on success.
					GeneralProperties.ACCESSION_CODE = jTextFieldCode.getText();
					GeneralProperties.MIRROR_URL = pres.server.sUrl;
					GeneralProperties.MIRROR_URI = pres.server.sUri;
					GeneralProperties.logger.info("Servidor regional: " + pres.server.regionalServerName);
					GeneralProperties.logger.info("URL: " + pres.server.sUrl);
					GeneralProperties.logger.info("URI: " + pres.server.sUri);
				}
				else {
					GeneralProperties.logger.debug("Could not find <server> element in response!");
				}

			}

		} // end of try to get information from central server
		catch (Exception err) {
			// The wait cursor is reset here because an exception skips the normal reset paths.
			this.setCursor(Cursor.getDefaultCursor());
			GeneralProperties.logger.debug(err.getMessage());
			err.printStackTrace();

		}

		// The backup check is made only after a valid server lookup, and it reuses the accession
		// code just stored.
		if (ok) {

			/**
			 * Checking whether the server holds a backup
			 */
			boolean hasbackup = false;
			String verifyString = null;
			try {// second try
				ICommMirror commController = new MirrorAxis(GeneralProperties.logger, null);

				String[] args = new String[1];
				args[0] = GeneralProperties.ACCESSION_CODE;

				GeneralProperties.logger.info("WebService request to regional server... getConfiguration");
				this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				verifyString = commController.call(GeneralProperties.CENTRAL_URL, GeneralProperties.CENTRAL_URI,
						"verifyBackup", args);
				System.out.println(verifyString);

			} // end of try to get information from central server
			catch (Exception err) {
				this.setCursor(Cursor.getDefaultCursor());
				err.printStackTrace();
			}

			// The reply is read as "acronym;flag". For example, "ABC;true" gives ACRONYM "ABC" and
			// a backup. Any flag other than exactly "true" means no backup, and so does a failed
			// call, which answers "0" or a negative code.
			if (verifyString == null || verifyString.indexOf(';') < 0)
				verifyString = ";false";
			String[] acro = verifyString.split(";");
			System.out.println(acro[1]);
			ACRONYM = acro[0];

			if (acro[1].equals("true")) {
				hasbackup = true;
			}

			// The cursor is reset before either next window opens.
			this.setCursor(Cursor.getDefaultCursor());
			if (hasbackup) {

				// On the backup branch this frame is not disposed; restoring proceeds in
				// RestoreBackupFromServer.
				GeneralProperties.logger.info("Detected backup on server: " + verifyString);
				/**
				 * Open the window for backup restoring
				 */
				new RestoreBackupFromServer();

			} else {

				/**
				 * If all is fine, I dispose this internal frame and invoke the
				 * next one
				 */
				this.dispose();
				/**
				 * Fetch the models registered on the server
				 */
				Vector models = SearchLocalOldInstall.getModelsFromServer();

				/**
				 * Open the next internal frame
				 */
				FoundModelsFromCentralServer foundModelsREF = new FoundModelsFromCentralServer();
				// clearFirst true empties the desktop before the models frame is shown.
				FirstRunning.initWindow.OpenInternalFrame(foundModelsREF, true);

				// The models are loaded only after the frame is on the desktop. rePack then sizes
				// the window to it and maximizes it.
				foundModelsREF.initialize(models);
				FirstRunning.initWindow.rePack();

			}

		} else {
			// This is reached when the lookup threw, returned nothing, or had no server element.
			this.setCursor(Cursor.getDefaultCursor());
			MessageBox msgBox = new MessageBox();
			// The cast requires the dialog's top-level ancestor to be a JFrame.
			msgBox.setFrame((JFrame) this.getTopLevelAncestor());
			// Without a resource bundle, fixed Portuguese error texts are shown.
			if (GeneralProperties.res == null) {

				msgBox.setTitle("spLinker - Erro na validação do código de acesso");
				msgBox.setEnableDefaultCloseOperationFromWindow(true);
				msgBox
						.askOkay("Não foi possível validar o código de acesso ao spLinker.\nVerifique se:\n1) o código de acesso está correto.\n2) ou se a conexão Internet está ok.");

			} else {

				msgBox.setTitle(GeneralProperties.res.getString("L097"));
				msgBox.setEnableDefaultCloseOperationFromWindow(true);
				msgBox.askOkay(GeneralProperties.res.getString("L098"));
			}
		}
	}

	/**
	 * First run Wizard cancelled
	 * 
	 * @param e
	 */
	public void jButtonCancel_actionPerformed(ActionEvent e) {

		GeneralProperties.logger.info("-----------------Configuration Wizard Cancelled-----------------");

		// This ends the whole JVM, not only the wizard.
		System.exit(0); // this closes the running application

	}

	/**
	 * Here the text box changes are monitored so the next button is enabled
	 * only while an access code is filled in
	 * 
	 * @param e
	 *            the keyevent triggered
	 */
	public void jTextFieldCode_keyReleased(KeyEvent e) {

		/**
		 * here the action being done is to check if the textbox is not empty
		 * and if so, enable the next button
		 */
		if (!jTextFieldCode.getText().equals(""))
			jButtonNext.setEnabled(true);
		else
			jButtonNext.setEnabled(false);

	}

}
