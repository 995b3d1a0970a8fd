/*
 * Shows the progress of a running ICommand in a dialog with a 0–100 bar, a read-only wrapping
 * message area, and Cancel and OK buttons. It has two states, switched by setOkButtonEnabled.
 * While running, Cancel is on, OK is off and the window's close button is ignored. When finished,
 * OK is on, Cancel is off and closing hides the dialog. Cancel interrupts the command registered
 * through setCaller, waits for it to stop, then moves to the finished state.
 */
package br.org.lanmelia.splinker.gui;

import br.org.lanmelia.splinker.communication.ICommand;
import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

public class ProgressDialog extends JDialog
{

 

  JProgressBar progressBar;

  JTextArea messageText;

  JButton okButton;

  JButton cancelButton;

  ICommand f_control;


  public ProgressDialog( Frame parent, String title, boolean modal ) {

 // Call super class

 super( parent, title, modal );

 // The close button is ignored until the finished state, so the user cannot dismiss the dialog
 // while the command runs.
 this.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

 messageText = new JTextArea( "", 5, 40 );

 messageText.setEditable( false );

 messageText.setLineWrap( true );

 messageText.setWrapStyleWord( true );

 messageText.setBackground( this.getBackground() );

 messageText.setPreferredSize( new Dimension( 200, 25 ) );

 messageText.setAlignmentX( JComponent.CENTER_ALIGNMENT );

 // The range is 0..100, so callers pass percentages; the bar's model clamps other values, so 150
 // shows as 100 and -5 as 0.
 progressBar = new JProgressBar( 0, 100 );

 progressBar.setPreferredSize( new Dimension( 220, 25 ) );

 progressBar.setValue( 0 );

 progressBar.setStringPainted( true );

 progressBar.setAlignmentX( JComponent.CENTER_ALIGNMENT );

 // Cancel button

 String cblabel = "Cancel";
 // Without loaded resources the English default label stays.
 if(GeneralProperties.res!=null)
 	cblabel=GeneralProperties.res.getString("L001");
 cancelButton = new JCustomButton(cblabel);

 cancelButton.setBorder( BorderFactory.createCompoundBorder( 

     new BevelBorder( BevelBorder.RAISED ), 

     BorderFactory.createEmptyBorder( 2, 15, 2, 15 ) ) );

 cancelButton.setEnabled( true );

 cancelButton.setToolTipText( cblabel );

 cancelButton.setAlignmentX( JButton.LEFT_ALIGNMENT );

 cancelButton.addActionListener( new ActionListener() {

   public void actionPerformed( ActionEvent evt ) {

     cancelButtonActionPerformed( evt );

      }

 } );

 // OK button 

 String okLabel="Ok";
// Only the tooltip is localized; the button text is always "Ok".
String okCaption = "Retorna";
 if(GeneralProperties.res!=null)
	 okCaption= GeneralProperties.res.getString("L042");
 okButton = new JCustomButton(okLabel);

 okButton.setBorder( BorderFactory.createCompoundBorder( 

     new BevelBorder( BevelBorder.RAISED ), 

     BorderFactory.createEmptyBorder( 2, 15, 2, 15 ) ) );

 // OK starts disabled, matching the running state that Cancel being enabled implies.
 okButton.setEnabled( false );

 okButton.setToolTipText( okCaption );

 okButton.setAlignmentX( JButton.RIGHT_ALIGNMENT );

 okButton.addActionListener( new ActionListener() {

   public void actionPerformed( ActionEvent evt ) {

     okButtonActionPerformed( evt );

      }

 } );

     // Layout components 

 JPanel progressPanel = new JPanel();

 progressPanel.add( progressBar );

 JPanel panel = new JPanel();

 panel.setLayout( new BoxLayout( panel, BoxLayout.PAGE_AXIS ) );

 panel.add( progressPanel );

 panel.add( Box.createRigidArea( new Dimension( 0, 5 ) ) );

 panel.add( messageText );

 JPanel buttonsPanel = new JPanel();

 buttonsPanel.add( cancelButton );

 buttonsPanel.add( okButton );

 panel.add( buttonsPanel );

 panel

     .setBorder( BorderFactory.createEmptyBorder( 20, 20, 20, 20 ) );

 setContentPane( panel );

  }

 

 private void okButtonActionPerformed( ActionEvent evt ) {

// Later closes of the same dialog now hide it instead of being ignored.
setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );

hide();

  }

 

 private void cancelButtonActionPerformed( ActionEvent evt ) {

     // interrupt only requests a stop; the loop below polls isRunning every 250 ms until it
     // reports false. With no caller set, it skips straight to the finished state.
     if(f_control!=null)
     	f_control.interrupt();

      // wait until the running command has stopped
      while(f_control!=null && f_control.isRunning()) {
		try {
			Thread.sleep(250);
		} catch (InterruptedException e) {
		}
      }
    // Only after the command has stopped can the user leave through OK or the close button.
    setOkButtonEnabled(true);

  }


 /**
  * Cancel is always the opposite of OK, so exactly one of them is enabled.
  */
 public void setOkButtonEnabled( boolean enable ) {

if(enable)

this.setDefaultCloseOperation( JDialog.HIDE_ON_CLOSE );

else

this.setDefaultCloseOperation( JDialog.DO_NOTHING_ON_CLOSE );

 okButton.setEnabled( enable );

 cancelButton.setEnabled( !enable );

  }

 

 /**
  * Restores the running state with an empty bar and message so one dialog can be reused for
  * another command.
  */
 public void reset() {

setOkButtonEnabled( false );

setProgressValue( 0 );

setMessage( "" );

  }

 

 public void setProgressValue( int percent_value ) {

progressBar.setValue( percent_value );

  }


 public int getProgressValue() {

return progressBar.getValue();

  }


 public void setProgressColor( Color color ) {

progressBar.setForeground( color );

  }


 public void setMessage( String message ) {

messageText.setText( message );

  }




 /**
  * The stored command is what Cancel interrupts and polls.
  */
 public void setCaller( ICommand ctl ) {
f_control=ctl;
  }

 
public void setCaller_backup() {

}


 
 /**
  * Standalone demo showing a full bar in the running state, where OK is disabled.
  */
 public static void main( String[] args )  {

      ProgressDialog proggy = new ProgressDialog( null, "Executando operacao", true );

      proggy.setProgressValue( 100 );

      proggy.setMessage( "Downloading file" );

      proggy.setOkButtonEnabled( false );

      proggy.pack();

      proggy.show();

  }


  }
