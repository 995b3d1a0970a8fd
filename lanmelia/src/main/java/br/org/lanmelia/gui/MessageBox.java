/*
 * Builds a non-modal Swing dialog from settings gathered beforehand and relays what the user does
 * to one ActionListener as ActionEvents whose source is this box. The setters, addChoice and
 * addJProgressBar must run before ask, because ask reads them only while building the dialog. Each
 * choice button has this box as its listener, so a click disposes the dialog and forwards that
 * button's command. Closing the window forwards closeWindowCommand instead.
 */
package br.org.lanmelia.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

/**
 * A message with a row of choices. ask shows it and returns at once; a click on a choice closes
 * it and sends the choice's command to the listener.
 */
public class MessageBox implements ActionListener {

    /**
     * May be null when the no-argument constructor is used; send then drops every command.
     */
    private ActionListener listener;
    private JFrame frame;
    private String title = "";
    private String imageFile;
    /**
     * Holds JButtons in insertion order, and ask lays them out left to right in that order.
     */
    private Vector choices = new Vector();
    private JProgressBar progressBar;
    /**
     * Stays null unless set, and then closing the window sends nothing.
     */
    private String closeWindowCommand;
    private boolean defaultCloseOperation = true;
    /**
     * Set by ask and disposed by actionPerformed, which only runs after ask has shown the buttons.
     */
    private JDialog dialog;

    public MessageBox() {
    }

    public MessageBox(ActionListener listener) {
        this.listener = listener;
    }

    public void setFrame(JFrame frame) {
        this.frame = frame;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void useImageCanvas(String imageFile) {
        this.imageFile = imageFile;
    }

    public void addChoice(String label) {
        addChoice(label, label, true, false);
    }

    /**
     * Only a button added with isDefault true can become the Enter-key default in ask.
     */
    public void addChoice(String label, String command, boolean enabled, boolean isDefault) {
        JButton b = new JButton(label);
        b.setActionCommand(command);
        b.setEnabled(enabled);
        b.setDefaultCapable(isDefault);
        b.addActionListener(this);
        choices.addElement(b);
    }

    /**
     * Every button with a matching command is changed, and this works before or while the box is
     * shown.
     */
    public void setEnableChoice(String command, boolean enabled) {
        for (int i = 0; i < choices.size(); i++) {
            JButton b = (JButton) choices.elementAt(i);
            if (b.getActionCommand().equals(command))
                b.setEnabled(enabled);
        }
    }

    /** Command sent to the listener when the window is closed. */
    public void setCloseWindowCommand(String command) {
        closeWindowCommand = command;
    }

    /** false: closing the window only sends the close command, the box stays up. */
    public void setEnableDefaultCloseOperationFromWindow(boolean b) {
        defaultCloseOperation = b;
    }

    /**
     * Replaces any earlier bar, and it appears only if this is called before ask.
     */
    public void addJProgressBar(int low, int bound, int value) {
        progressBar = new JProgressBar(low, bound);
        progressBar.setValue(value);
        progressBar.setStringPainted(true);
    }

    /**
     * Has no effect until addJProgressBar has created the bar.
     */
    public void setValueOfJProgressBar(int value) {
        if (progressBar != null)
            progressBar.setValue(value);
    }

    public void askOkay(String message) {
        addChoice("OK", "OK", true, true);
        ask(message);
    }

    public void ask(String message) {
        // The false makes the dialog non-modal, so ask returns as soon as it is shown.
        dialog = new JDialog(frame, title, false);
        // With DO_NOTHING_ON_CLOSE the window listener below still fires, so the close command is
        // sent while the box stays up.
        dialog.setDefaultCloseOperation(defaultCloseOperation ? JDialog.DISPOSE_ON_CLOSE
                                                              : JDialog.DO_NOTHING_ON_CLOSE);
        dialog.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                send(closeWindowCommand);
            }
        });

        JTextArea text = new JTextArea(message);
        text.setEditable(false);
        text.setOpaque(false);
        text.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        JPanel center = new JPanel(new BorderLayout());
        center.add(text, BorderLayout.CENTER);
        if (progressBar != null)
            center.add(progressBar, BorderLayout.SOUTH);
        if (imageFile != null)
            dialog.getContentPane().add(new JLabel(new ImageIcon(imageFile)), BorderLayout.WEST);
        dialog.getContentPane().add(center, BorderLayout.CENTER);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (int i = 0; i < choices.size(); i++) {
            JButton b = (JButton) choices.elementAt(i);
            buttons.add(b);
            // setDefaultButton runs for each default-capable button, so the last such button in
            // the list wins.
            if (b.isDefaultCapable())
                dialog.getRootPane().setDefaultButton(b);
        }
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);

        dialog.pack();
        dialog.setLocationRelativeTo(frame);
        dialog.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        // dispose does not raise windowClosing, so a click sends only the choice's command and
        // never the close command.
        dialog.dispose();
        send(e.getActionCommand());
    }

    private void send(String command) {
        // A null command is dropped, as is any command when there is no listener.
        if (listener != null && command != null)
            listener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, command));
    }
}
