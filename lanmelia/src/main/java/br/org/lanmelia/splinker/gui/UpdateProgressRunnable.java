/*
 * Applies a stored progress value, message and finished flag to f_prog in one run call.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.Color;

class UpdateProgressRunnable implements Runnable
{
		public ProgressDialog f_prog ;
		public String f_message;
		public boolean f_finished;
		public int f_value;
		public Color f_color;

	    public void run() {
	 
f_prog.setProgressValue(f_value);
	f_prog.setMessage(f_message);
	// True switches the dialog to its finished state.
	f_prog.setOkButtonEnabled(f_finished); 
	    }

}
