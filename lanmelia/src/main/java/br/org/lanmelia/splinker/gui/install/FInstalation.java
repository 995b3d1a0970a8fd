/*
 * Builds and shows a small centred window saying installation finished, with a single OK button.
 * Pressing OK or Enter, pressing Escape, or closing the window ends the process through
 * System.exit. All the work happens in the constructor: the message comes from the
 * GeneralProperties resource bundle, the window is sized 280x100 and centred, and showing it is
 * the last step. Apart from closing the window, each of these ways out logs the wizard's
 * successful end before exiting.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

/**
 * Shows the installation-complete message. The visible window is the local frame f; its root
 * pane gets the default button and the ESC binding.
 */
public class FInstalation extends JFrame {

	/**
	 * Enter (as the default button) and Escape (through doClick) both reach this button, so each
	 * of them runs jButtonOkActionPerformed.
	 */
	public JButton jButtonOk;
	
	public JLabel msg;

	//Construct the frame
	public FInstalation() {
		JFrame f = new JFrame();
		f.addWindowListener(new WindowAdapter() {
			// Closing the shown window ends the process.
			public void windowClosing(WindowEvent e){System.exit(0);}
			}
		);
		Container contentPane = f.getContentPane();
		// The icon path is relative to the process's working directory.
		Image icone = Toolkit.getDefaultToolkit().getImage("./images/splink_logo.gif");
		f.setIconImage(icone);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		f.setTitle("spLinker - Instalado com sucesso");
		
		contentPane.setLayout(new BorderLayout());

		// Requires GeneralProperties.res to be loaded; unlike the other screens, there is no
		// Portuguese fallback here.
		String installComplete = GeneralProperties.res.getString("LInstallationComplete");
		// The label holds only the bundle text; a missing key throws here, before the window is
		// shown.
		msg = new JLabel();
		msg.setText(installComplete);
		msg.setFont(new java.awt.Font("Arial", java.awt.Font.BOLD, 12));
		msg.setForeground(Color.black);
		msg.setAlignmentX(JLabel.CENTER_ALIGNMENT);					
		contentPane.add(msg, BorderLayout.NORTH);
			
		JPanel centralPanel = new JPanel();
		centralPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		GridBagConstraints c = new GridBagConstraints();			
		centralPanel.setLayout(new GridBagLayout());
				
		contentPane.add(centralPanel, BorderLayout.CENTER);
		
		// buttons panel
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		buttonPanel.setLayout(new BorderLayout());

		jButtonOk = new JButton();
		jButtonOk.setText("OK");
		jButtonOk.setBorder(BorderFactory.createCompoundBorder(
		      new BevelBorder(BevelBorder.RAISED), BorderFactory
		      .createEmptyBorder(2, 15, 2, 15)));
		jButtonOk.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				jButtonOkActionPerformed(evt);
			}
		});
		
		jButtonOk.setEnabled(true);
		
		jButtonOk.setActionCommand("jButtonNext");
		jButtonOk.setDefaultCapable(true);

		buttonPanel.add(jButtonOk, BorderLayout.EAST);		
		// Enter clicks OK whenever focus is in the window, because the button is enabled above and
		// never disabled.
		f.getRootPane().setDefaultButton(jButtonOk);		
		f.setSize(280, 100);
		Dimension dimText = Toolkit.getDefaultToolkit().getScreenSize();
		int w = f.getSize().width;
		int h = f.getSize().height;
		// For example, on a 1920x1080 screen x = (1920 - 280) / 2 = 820 and y = (1080 - 100) / 2 =
		// 490.
		int x = (dimText.width - w) / 2;
		int y = (dimText.height - h) / 2;
		f.setBounds(x, y, w, h);
		
		
		// WHEN_IN_FOCUSED_WINDOW makes Escape fire wherever focus is. The action clicks OK, so
		// Escape also logs success and exits.
		f.getRootPane().getInputMap(
				javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
				"ESCAPE");
		f.getRootPane().getActionMap().put("ESCAPE", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				jButtonOk.doClick();
			}
		});
		
		contentPane.add(buttonPanel, BorderLayout.SOUTH);
		// The window is shown last.
		f.setVisible(true);
		
	}// fim do construtor

	//Rotinas de ação e eventos
	public void jButtonOkActionPerformed(ActionEvent e) {
		// The log call must come first, since System.exit does not return.
		GeneralProperties.logger
				.info("Configuration Wizard ended successfully.");
		// OK ends the whole process.
		System.exit(0);
	}
} //class FInstalation
