/*
 * Shows a message box that holds a progress bar, a cancel choice and an Ok choice, and records the
 * user's answer for the calling code. Callers move the bar with setValue and then call
 * setEnableChoices, which enables Ok and disables cancel. semaforeContinueDownload is the shared
 * flag that a running task can poll; cancel and window close clear it. When a parent frame was
 * given, cancel or Ok disposes that frame and ends the JVM.
 */
package br.org.lanmelia.gui;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class ProgressBar implements ActionListener {
    public MessageBox box;
    public int currentValue = 0;
    /**
     * Only ever set to false here, so once cleared it stays cleared for the life of this object.
     */
    public boolean semaforeContinueDownload = true;
    /**
     * Stays null with the first constructor, which skips the dispose-and-exit paths in
     * actionPerformed.
     */
    private JFrame frmParent;

    public ProgressBar (String title, String message, int low, int bound,
                        int initialValue){
        createDialog(title, message, low, bound, initialValue);
    }

    public ProgressBar (String title, String message, int low, int bound,
                        int initialValue, JFrame frmParent){
        this.frmParent = frmParent;
        createDialog(title, message, low, bound, initialValue);
    }


    private void createDialog(String title, String message, int low, int bound,
                        int initialValue){
       currentValue = initialValue;

       box = new MessageBox(this);
       if (frmParent != null){
           box.setFrame(frmParent);
       }

       box.setTitle(title);

       // The cancel label comes from resource key L001 when a bundle is loaded, otherwise
       // "Cancel"; setEnableChoices and actionPerformed repeat this lookup so their label matches
       // the one added here.
       if (GeneralProperties.res != null) {
            box.addChoice(GeneralProperties.res.getString("L001"));
       } else {
            box.addChoice("Cancel");
       }

       box.addJProgressBar(low, bound, initialValue);
       box.addChoice("Ok", "Ok", false, true);

       box.setCloseWindowCommand("Close");
       // currentValue already equals initialValue at this point, so the field and the bar agree
       // from the start.
       box.ask(message);

    }

    public void setValue(int newValue){
        // The field is updated along with the bar so callers can read the latest value back
        // without querying the box.
        currentValue = newValue;
        box.setValueOfJProgressBar(newValue);
    }


    public void setEnableChoices(){
        box.setEnableChoice("Ok", true);
        if (GeneralProperties.res != null) {
            box.setEnableChoice(GeneralProperties.res.getString("L001"), false);
        } else {
            box.setEnableChoice("Cancel", false);
        }
    }

    public void setEnableDefaultCloseOperationFromWindow(boolean b){
        box.setEnableDefaultCloseOperationFromWindow(b);
    }

    public void actionPerformed(ActionEvent e) {
        String st = e.getActionCommand();
        // Recomputed on each event so it uses the same label rule as createDialog.
        String AppCancel = "Cancel";
        if (GeneralProperties.res != null) {
            AppCancel = GeneralProperties.res.getString("L001");
        }

        if (st.equals(AppCancel)) {
            print("Cancel ProgressBar.");
            semaforeContinueDownload = false;
            if (frmParent != null){
                frmParent.dispose();
                // Ends the JVM right after disposing the parent, so no caller code runs after a
                // cancel in this mode.
                System.exit(0);
            }
        } else if (st.equals("Ok")){
            print("Ok ProgressBar.");
            if (frmParent != null){
                frmParent.dispose();
                System.exit(0);
            }
        } else if (st.equals("Close")) {
           // Closing the window only clears the flag and never exits, even when a parent frame
           // exists.
           print("Close ProgressBar.");
           semaforeContinueDownload = false;
        }
    }

    private static void print(String message) {
        System.out.println(message);
    }

    public static void main(String[] args) {
        // Sample run with a 0 to 100 bar moved to the halfway point.
        ProgressBar pb = new ProgressBar("Download new version", "Downloading new version ...", 0, 100, 0);
        pb.setValue(50);
    }
}
