/*
 * Builds the application's main Swing frame: a column of command buttons beside a two-column panel
 * of collection details read from an InfoKeeper. Button handlers start named commands on the
 * Control given through setControl and show one ProgressDialog, which is created on first use and
 * reset on later uses. The running command reports back through the ICommandEvents methods
 * progress and terminated, which pass each update to the Swing event thread with invokeLater. The
 * constructor leaves the control null, so setControl must be called before any button is pressed.
 */
package br.org.lanmelia.splinker.gui;

import br.org.lanmelia.splinker.Control;
import br.org.lanmelia.splinker.communication.ICommand;
import br.org.lanmelia.splinker.communication.ICommandEvents;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoKeeper;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import org.apache.log.Logger;

public class MainWindow extends javax.swing.JFrame implements ICommandEvents {
    /**
     * Copied once from GeneralProperties.VERSION when the class loads, and shown in the version
     * row by setLabelValues.
     */
    static String g_versionString = GeneralProperties.VERSION;

    // Variables declaration
    private javax.swing.JPanel MainButtons;
    private javax.swing.JLabel SeparatorLabel_10;
    private javax.swing.JButton MainUpdateButton;
    private javax.swing.JButton MainResetButton;
    private javax.swing.JButton MainSuspendButton;
    private javax.swing.JButton MainResumeButton;
    private javax.swing.JButton MainInformationButton;
    private javax.swing.JButton MainAdminButton;
    private javax.swing.JButton MainConfigurationButton;
    private javax.swing.JButton MainExitButton;
    private javax.swing.JPanel CollectionInfoPanel;
    private javax.swing.JPanel CollectionInfoLabelPanel;
    private javax.swing.JLabel InfoCaptionLabel;
    private javax.swing.JLabel SeparatorLabel_11;
    private javax.swing.JLabel InfoCodeLabel;
    private javax.swing.JLabel InfoInstitutionLabel;
    private javax.swing.JLabel InfoCollectionLabel;
    private javax.swing.JLabel InfoContactLabel;
    private javax.swing.JLabel InfoEmailLabel;
    private javax.swing.JLabel InfoURLLabel;
    private javax.swing.JLabel SeparatorLabel_12;
    private javax.swing.JLabel InfoRecordsLabel;
    private javax.swing.JLabel InfoLastUpdatedLabel;
    private javax.swing.JLabel SeparatorLabel_13;
    private javax.swing.JLabel InfoVersionLabel;
    private javax.swing.JPanel CollectionInfoValuePanel;
    private javax.swing.JLabel SeparatorLabel_20;
    private javax.swing.JLabel SeparatorLabel_21;
    private javax.swing.JLabel InfoCodeValueLabel;
    private javax.swing.JLabel InfoInstitutionValueLabel;
    private javax.swing.JLabel InfoCollectionValueLabel;
    private javax.swing.JLabel InfoContactValueLabel;
    private javax.swing.JLabel InfoEmailValueLabel;
    private javax.swing.JLabel InfoURLValueLabel;
    private javax.swing.JLabel SeparatorLabel_22;
    private javax.swing.JLabel InfoRecordsValueLabel;
    private javax.swing.JLabel InfoLastUpdatedValueLabel;
    private javax.swing.JLabel SeparatorLabel_23;
    private javax.swing.JLabel InfoVersionValueLabel;
    // End of variables declaration

    Logger f_logger;

    /**
     * Created lazily by initProgressDialog and kept for the life of the window, so every command
     * shares one dialog instance.
     */
    ProgressDialog f_progress;
    /**
     * Null until setControl is called; every button handler except Exit dereferences it.
     */
    Control f_control;

    //Show collection information
    InfoKeeper f_info;

    InfoKeeper f_access;

    InfoKeeper f_mirror;

        /** Creates new form MainWindow */
    public MainWindow( Logger p_logger, InfoKeeper p_info, InfoKeeper p_access, InfoKeeper p_mirror ) {
        // The title and every caption below are looked up by key through GeneralProperties.res
        // rather than written inline.
        super(GeneralProperties.res.getString("L005"));
        // A relative file name, so the icon is read from the images folder under the process's
        // working directory.
        super.setIconImage(Toolkit.getDefaultToolkit().getImage("./images/splink_logo.gif"));
        f_logger = p_logger;
        f_info = p_info;
        f_access = p_access;
        f_mirror = p_mirror;
        f_control = null;

        // Components must exist before setLabelValues writes into the value labels, and the frame
        // is packed only after both steps so its size fits the final text.
        initComponents();
        setLabelValues(f_info);
        setResizable(false);
        pack();
    }

    /**
     * Also used as the ICommand caller of the progress dialog, so the same object both runs
     * commands and receives the dialog's callbacks.
     */
    public void setControl(Control p_control) {
        f_control = p_control;
    }

    /**
     * Creates all components, then places the button column in grid cell (0,0) and the information
     * panel in cell (1,0) of the content pane.
     */
    private void initComponents() {
        MainButtons = new JPanel();
        SeparatorLabel_10 = new JCustomLabel("");
        MainUpdateButton = new JCustomButton(GeneralProperties.res.getString("L006"));
        MainUpdateButton.setToolTipText(GeneralProperties.res.getString("L007"));
        

        MainUpdateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainUpdateButtonActionPerformed(evt);
            }
        });

        MainResetButton = new JCustomButton(GeneralProperties.res.getString("L008"));
        MainResetButton.setToolTipText(GeneralProperties.res.getString("L009"));
        
        MainResetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainResetButtonActionPerformed(evt);
            }
        });

        MainSuspendButton = new JCustomButton(GeneralProperties.res.getString("L010"));
        // Suspend, Resume, Configuration and Admin start disabled; nothing shown here enables
        // them.
        MainSuspendButton.setEnabled(false);
        MainSuspendButton.setToolTipText(GeneralProperties.res.getString("L011"));
        MainSuspendButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainSuspendButtonActionPerformed(evt);
            }
        });

        MainResumeButton = new JCustomButton(GeneralProperties.res.getString("L012"));
        MainResumeButton.setEnabled(false);
        MainResumeButton.setToolTipText(GeneralProperties.res.getString("L013"));
        
        MainResumeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainResumeButtonActionPerformed(evt);
            }
        });

        MainInformationButton = new JCustomButton(GeneralProperties.res.getString("L014"));
        MainInformationButton.setToolTipText(GeneralProperties.res.getString("L015"));
        
        MainInformationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainInformationButtonActionPerformed(evt);
            }
        });

        MainConfigurationButton = new JCustomButton(GeneralProperties.res.getString("L016"));
        MainConfigurationButton.setEnabled(false);
        MainConfigurationButton.setToolTipText(GeneralProperties.res.getString("L017"));
        
        MainConfigurationButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainConfigurationButtonActionPerformed(evt);
            }
        });

        MainAdminButton = new JCustomButton(GeneralProperties.res.getString("L018"));
        MainAdminButton.setEnabled(false);
        MainAdminButton.setToolTipText(GeneralProperties.res.getString("L019"));
        
        MainAdminButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainAdminButtonActionPerformed(evt);
            }
        });

        MainExitButton = new JCustomButton(GeneralProperties.res.getString("L020"));
        MainExitButton.setToolTipText(GeneralProperties.res.getString("L021"));
        MainExitButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                MainExitButtonActionPerformed(evt);
            }
        });

        CollectionInfoPanel = new JPanel();
        CollectionInfoLabelPanel = new JPanel();
        InfoCaptionLabel = new JCustomLabel(GeneralProperties.res.getString("L022"));
        SeparatorLabel_11 = new JCustomLabel("");
        InfoCodeLabel = new JCustomLabel(GeneralProperties.res.getString("L023"));
        InfoInstitutionLabel = new JCustomLabel(GeneralProperties.res.getString("L024"));
        InfoCollectionLabel = new JCustomLabel(GeneralProperties.res.getString("L025"));
        InfoContactLabel = new JCustomLabel(GeneralProperties.res.getString("L026"));
        InfoEmailLabel = new JCustomLabel(GeneralProperties.res.getString("L027"));
        InfoURLLabel = new JCustomLabel(GeneralProperties.res.getString("L028"));
        SeparatorLabel_12 = new JCustomLabel("");
        InfoRecordsLabel = new JCustomLabel(GeneralProperties.res.getString("L029"));
        InfoLastUpdatedLabel = new JCustomLabel(GeneralProperties.res.getString("L030"));
        SeparatorLabel_13 = new JCustomLabel("");
        InfoVersionLabel = new JCustomLabel(GeneralProperties.res.getString("L031"));
        CollectionInfoValuePanel = new JPanel();
        SeparatorLabel_20 = new JCustomLabel("");
        SeparatorLabel_21 = new JCustomLabel("");
        InfoCodeValueLabel = new JCustomLabel("__________");
        InfoInstitutionValueLabel = new JCustomLabel("__________");
        InfoCollectionValueLabel = new JCustomLabel("__________");
        InfoContactValueLabel = new JCustomLabel("__________");
        InfoEmailValueLabel = new JCustomLabel("__________");
        InfoURLValueLabel = new JCustomLabel("__________");
        SeparatorLabel_22 = new JCustomLabel("");
        InfoRecordsValueLabel = new JCustomLabel("__________");
        InfoLastUpdatedValueLabel = new JCustomLabel("__________");
        SeparatorLabel_23 = new JCustomLabel("");
        InfoVersionValueLabel = new JCustomLabel("__________");

        getContentPane().setLayout(new GridBagLayout());

        // The window listener below runs on windowClosing and calls System.exit itself, so closing
        // ends the process whichever of the two acts first.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent evt) {
                exitForm(evt);
            }
        });

        // Zero rows with one column lets GridLayout stack any number of children vertically at
        // equal height.
        MainButtons.setLayout(new GridLayout(0, 1));

        // The column holds a blank spacer label followed by the Update, Reset, Information and
        // Exit buttons, in that order.
        MainButtons.add(SeparatorLabel_10);
        MainButtons.add(MainUpdateButton);
        MainButtons.add(MainResetButton);
        MainButtons.add(MainInformationButton);
        MainButtons.add(MainExitButton);

        GridBagConstraints gridBagConstraints21 = new GridBagConstraints();
        gridBagConstraints21.gridx = 0;
        gridBagConstraints21.gridy = 0;
        gridBagConstraints21.anchor = GridBagConstraints.NORTHWEST;
        // Top-left anchoring with 20 pixel margins keeps both main blocks pinned to the upper left
        // when their heights differ.
        gridBagConstraints21.insets = new Insets(20, 20, 20, 20);
        getContentPane().add(MainButtons, gridBagConstraints21);

        CollectionInfoPanel.setLayout(new GridBagLayout());

        // The label column and the value column are separate GridLayouts whose rows line up only
        // by position: each holds nine children, so a row added to one column needs a matching row
        // at the same place in the other.
        CollectionInfoLabelPanel.setLayout(new GridLayout(0, 1));
        CollectionInfoLabelPanel.add(InfoCaptionLabel);
        CollectionInfoLabelPanel.add(SeparatorLabel_11);
        CollectionInfoLabelPanel.add(InfoCodeLabel);
        CollectionInfoLabelPanel.add(InfoInstitutionLabel);
        CollectionInfoLabelPanel.add(InfoCollectionLabel);
        CollectionInfoLabelPanel.add(InfoContactLabel);
        CollectionInfoLabelPanel.add(InfoEmailLabel);
        CollectionInfoLabelPanel.add(SeparatorLabel_13);
        CollectionInfoLabelPanel.add(InfoVersionLabel);
        GridBagConstraints gridBagConstraints22 = new GridBagConstraints();
        // No gridx is set, so this panel and the value panel below are placed left to right in the
        // order they are added.
        gridBagConstraints22.insets = new Insets(10, 10, 10, 10);
        CollectionInfoPanel.add(CollectionInfoLabelPanel, gridBagConstraints22);

        CollectionInfoValuePanel.setLayout(new GridLayout(0, 1));

        // Two blank labels face the caption and the first separator on the label side, keeping the
        // value rows level with their captions.
        CollectionInfoValuePanel.add(SeparatorLabel_20);
        CollectionInfoValuePanel.add(SeparatorLabel_21);
        CollectionInfoValuePanel.add(InfoCodeValueLabel);
        CollectionInfoValuePanel.add(InfoInstitutionValueLabel);
        CollectionInfoValuePanel.add(InfoCollectionValueLabel);
        CollectionInfoValuePanel.add(InfoContactValueLabel);
        CollectionInfoValuePanel.add(InfoEmailValueLabel);
        CollectionInfoValuePanel.add(SeparatorLabel_23);
        CollectionInfoValuePanel.add(InfoVersionValueLabel);

        GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
        gridBagConstraints23.insets = new Insets(10, 10, 10, 10);
        CollectionInfoPanel.add(CollectionInfoValuePanel, gridBagConstraints23);


        GridBagConstraints gridBagConstraints31 = new GridBagConstraints();
        gridBagConstraints31.gridx = 1;
        gridBagConstraints31.gridy = 0;
        gridBagConstraints31.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints31.insets = new Insets(20, 20, 20, 20);
        getContentPane().add(CollectionInfoPanel, gridBagConstraints31);

    }

    /**
     * Called from the thread running a command. The update is queued for the event thread, then
     * the caller sleeps p_sleep milliseconds so each step stays visible. For example, progress(40,
     * msg, 500) queues value 40 and blocks the caller for half a second.
     */
    public void progress( int p_value, String p_message, int p_sleep ) {
        UpdateProgressRunnable upr = new UpdateProgressRunnable();
        upr.f_value = p_value;
        upr.f_message = p_message;
        // Reads the dialog at the moment of the call, so updates go to whatever dialog exists at
        // that time.
        upr.f_prog = f_progress;
        upr.f_finished = false;

        try {
            javax.swing.SwingUtilities.invokeLater(upr);
            Thread.sleep(p_sleep);
        } catch (Exception ex) {
        }

    }

    /**
     * Reports completion at 100 percent with the finished flag set, and does not sleep, so the
     * worker thread returns at once.
     */
    public void terminated( String p_message, int p_sleep ) {
        UpdateProgressRunnable upr = new UpdateProgressRunnable();
        upr.f_value = 100;
        upr.f_message = p_message;
        upr.f_prog = f_progress;
        upr.f_finished = true;

        try {
            javax.swing.SwingUtilities.invokeLater(upr);
        } catch (Exception ex) {
        }

    }

    /**
     * On first use this builds and packs the dialog and stores p_caller in it; on later calls it
     * only resets the dialog, so the caller given then is ignored and the first one stays.
     */
    private void initProgressDialog( ICommand p_caller ) {
        if (f_progress == null) {
            f_progress = new ProgressDialog(this, GeneralProperties.res.getString("L032"), true);
            f_progress.setCaller(p_caller);
            f_progress.pack();
        } else {
            f_progress.reset();
        }

    }

    /**
     * Each command handler follows the same order: prepare the dialog, start the command through
     * the control, then show the dialog.
     */
    private void MainUpdateButtonActionPerformed( ActionEvent evt ) {

        initProgressDialog(f_control);

        // The command name itself comes from the resource key, while the other handlers pass fixed
        // names such as Reset.
        f_control.execute(GeneralProperties.res.getString("L033"));

        f_progress.show();
    }

    private void MainResetButtonActionPerformed( ActionEvent evt ) {
        int l_ans = 0;

        // Confirmation is asked only when the repository status is 0; for any other status l_ans
        // stays 0 and the reset runs straight away.
        if (GeneralProperties.REPOSITORY_STATUS == 0) {
            Object[] options = {"Ok", GeneralProperties.res.getString("L001")};
            // showOptionDialog returns the index of the chosen option, or -1 if the dialog is
            // closed. The default is options[1], so pressing Enter or choosing the second option
            // gives 1, and closing gives -1; neither starts the reset.
            l_ans = JOptionPane.showOptionDialog(this, GeneralProperties.res.getString("L034"), GeneralProperties.res.getString("L035"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[1]);
        }


        // Only the first option, Ok at index 0, lets the reset go ahead.
        if (l_ans == 0) {
            initProgressDialog(f_control);
            f_control.execute("Reset");
            f_progress.show();
        }

    }

    private void MainSuspendButtonActionPerformed( ActionEvent evt ) {

        initProgressDialog(f_control);
        f_control.execute("Suspend");
        f_progress.show();
    }

    private void MainResumeButtonActionPerformed( ActionEvent evt ) {

        initProgressDialog(f_control);
        f_control.execute("Resume");
        f_progress.show();
    }

    private void MainInformationButtonActionPerformed( ActionEvent evt ) {

        initProgressDialog(f_control);
        f_control.execute("GetCollectionData");
        f_progress.show();

        // The labels are read again from f_info after show returns. The same InfoKeeper object
        // passed to the constructor is used, so any values stored in it by then appear in the
        // panel.
        setLabelValues(f_info);

    }

    private void MainConfigurationButtonActionPerformed( ActionEvent evt ) {
    }

    private void MainAdminButtonActionPerformed( ActionEvent evt ) {
    }

    private void MainExitButtonActionPerformed( ActionEvent evt ) {
        // Ends the process at once with status 0.
        System.exit(0);
    }

    /** Exit the Application */
    final void exitForm( WindowEvent evt ) {
        // Reached from the windowClosing listener added in initComponents.
        System.exit(0);
    }

    public void setLabelValues( InfoKeeper p_info ) {
        // Institution and collection codes share one label separated by a space: codes ABC and XYZ
        // give "ABC XYZ". If get returns null for a key, string concatenation shows the word null
        // in its place.
        InfoCodeValueLabel.setText(p_info.get("institution_code") + " " + p_info.get("colection_code"));
        InfoInstitutionValueLabel.setText(p_info.get("institution_name"));
        InfoCollectionValueLabel.setText(p_info.get("colection_name"));
        InfoContactValueLabel.setText(p_info.get("contact_name"));
        InfoEmailValueLabel.setText(p_info.get("contact_email"));
        InfoURLValueLabel.setText(p_info.get("url"));
        // The records and last-updated labels both get the same fixed resource text rather than
        // data from p_info.
        InfoRecordsValueLabel.setText(GeneralProperties.res.getString("L041"));
        InfoLastUpdatedValueLabel.setText(GeneralProperties.res.getString("L041"));
        InfoVersionValueLabel.setText(g_versionString);
        // The frame cannot be resized by the user, so it is packed again after every text change
        // to fit the new label widths.
        pack();
    }

}
