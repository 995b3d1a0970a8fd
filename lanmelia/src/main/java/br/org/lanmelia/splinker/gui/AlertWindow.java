package br.org.lanmelia.splinker.gui;

import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The dialog itself is never shown. It only carries the owner, title and message for a warning
 * JOptionPane.
 */
public class AlertWindow extends JDialog
{
	private String _message;
	private String _title;

	/**
	 * Creating the object.
	 * @param frm_owner - Main frame
	 * @param title - Window Title
	 * @param msg - Message to show
	 */
	public AlertWindow (Frame frm_owner, String title, String msg)
	{
		super(frm_owner, title, true);
		this._message = msg;
		this._title = title;
	}//AlertWindow
	
	
	/**
	 * Method to show the message window
	 *
	 */
	public void callAlertWindow()
	{
		// Modal: blocks until the user closes the message.
		JOptionPane.showMessageDialog(this.getOwner(), this._message, this._title, JOptionPane.WARNING_MESSAGE);
		
	}//callAlertWindow
}
