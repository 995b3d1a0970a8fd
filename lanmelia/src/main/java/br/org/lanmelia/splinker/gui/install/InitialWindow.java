package br.org.lanmelia.splinker.gui.install;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;

/**
 * Main window of the application where the rest of the pages go to
 * 
 * 
 */
public class InitialWindow extends JFrame {

	/**
	 * The desktop holds the wizard's internal frames and the logo label.
	 */
	private JDesktopPane jDesktopPane;

	private JLabel lblImage;

	public InitialWindow() {
		// The relative image path resolves against the working directory.
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("./images/splink_logo.gif"));
		initComponents();
		this.centerWindow();
	}

	/**
	 * Creates the window without border and title bar; the flag is not used
	 * 
	 * @param undecorated
	 */
	public InitialWindow(boolean undecorated) {
		// setUndecorated must run before pack() in initComponents makes the frame displayable;
		// otherwise Swing throws IllegalComponentStateException.
		this.setUndecorated(true);
		this.setIconImage(Toolkit.getDefaultToolkit().getImage("./images/splink_logo.gif"));
		initComponents();
		this.centerWindow();
	}

	/**
	 * Set the current window in the center of user screen
	 * 
	 */
	public void centerWindow() {
		this.setResizable(false);

		Toolkit tool = Toolkit.getDefaultToolkit();
		Dimension dim = tool.getScreenSize();

		// This centers using the current size, so it must follow pack(). For example, a 1280x800
		// screen and a 374x90 window give (453, 355).
		this.setLocation((dim.width - this.getSize().width) / 2, (dim.height - this.getSize().height) / 2);

	}

	/**
	 * usefull when adding internalFrames to be displayed
	 */
	public void rePack() {
		// This assumes a frame on the desktop is selected. The window is packed to that frame's
		// size.
		jDesktopPane.setPreferredSize(jDesktopPane.getSelectedFrame().getSize());
		this.pack();
		try {
			// Maximizing can be vetoed. A veto is only printed and the frame keeps its size.
			jDesktopPane.getSelectedFrame().setMaximum(true);
		} catch (PropertyVetoException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Open the JdesktopPane child Jinternal frame passed by context
	 * 
	 * @param frame
	 *            JinternalFrame to be opened
	 * @param clearFirst
	 *            clear the current frame or just add a new one?
	 */
	public void OpenInternalFrame(JInternalFrame frame, boolean clearFirst) {

		// Clearing also removes the logo label added in initComponents.
		if (clearFirst)
			jDesktopPane.removeAll();

		jDesktopPane.add(frame);

		frame.setClosable(false);
		frame.setResizable(true);
		frame.show();
		frame.moveToFront();
		Dimension dim = frame.getSize();

		// The desktop's preferred size follows the new frame so pack() fits the window around it.
		jDesktopPane.setPreferredSize(dim);
		this.pack();

	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {
		jDesktopPane = new JDesktopPane();
		lblImage = new JLabel();

		// Closing via the title bar does nothing. Leaving goes through the wizard's Cancel
		// buttons.
		setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
		setTitle("spLinker");
		jDesktopPane.setBackground(new java.awt.Color(255, 255, 255));
		jDesktopPane.setMaximumSize(new java.awt.Dimension(10000, 10000));
		jDesktopPane.setPreferredSize(new java.awt.Dimension(374, 90));
		lblImage.setIcon(new ImageIcon("./images/spLinker.jpg"));
		lblImage.setAlignmentY(0.0F);
		lblImage.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		lblImage.setMinimumSize(new java.awt.Dimension(374, 90));
		// JDesktopPane has no layout manager, so the label needs explicit bounds matching the
		// 374x90 preferred size.
		lblImage.setBounds(0, 0, 374, 90);
		jDesktopPane.add(lblImage, javax.swing.JLayeredPane.DEFAULT_LAYER);

		getContentPane().add(jDesktopPane, java.awt.BorderLayout.CENTER);

		pack();
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		// The window is created on the event dispatch thread.
		java.awt.EventQueue.invokeLater(new Runnable() {

			public void run() {
				new InitialWindow().setVisible(true);
			}
		});
	}

	void OpenInternalFrame(RestoreBackupFromServer restoreBackupFromServer, boolean b) {
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
