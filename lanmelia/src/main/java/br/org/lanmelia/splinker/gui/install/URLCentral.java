/*
 * Collects the URL and URI of the central service and probes them with a getMappingProfiles call
 * through MirrorAxis. Only after a good probe does it store them in GeneralProperties.CENTRAL_URL
 * and CENTRAL_URI and open InformAccessCode. The constructor builds the components and prefills
 * the fields from the current globals. initialize() then applies the bundle texts, repacks and
 * focuses the URL field. A failed probe shows a message box and leaves this frame open for another
 * try.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.communication.ICommMirror;
import br.org.lanmelia.splinker.communication.MirrorAxis;
import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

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

/**
 * Wizard step: the URL and URI of the central service. Next moves on to the access code only when
 * a central service answers at them; Cancel and Esc end the program like the other steps.
 */
public class URLCentral extends JInternalFrame
{
    /**
     * Both fields are trimmed in the Next handler, so surrounding spaces never reach the call or
     * the globals.
     */
    JTextField jTextFieldURL = new JTextField();
    JTextField jTextFieldURI = new JTextField();
    JLabel jLabelURL = new JLabel();
    JLabel jLabelURI = new JLabel();
    JTextArea jTextAreaMsg = new JTextArea();
    JButton jButtonNext = new JButton();
    JButton jButtonCancel = new JButton();

    /**
     * Construtor
     */
    public URLCentral()
    {
        // A failure while building is printed and swallowed, so the constructor always returns. If
        // jbInit throws, the prefill is skipped.
        try
        {
            jbInit();
            this.pack();

            // Values read from central.dat are offered again.
            if (GeneralProperties.CENTRAL_URL != null)
                jTextFieldURL.setText(GeneralProperties.CENTRAL_URL);
            if (GeneralProperties.CENTRAL_URI != null)
                jTextFieldURI.setText(GeneralProperties.CENTRAL_URI);
        }
        catch(Exception e)
        {
           e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // This Portuguese title stays unless initialize() finds a bundle and replaces it with key
        // L126.
        this.setTitle("Configura\u00e7\u00e3o do Servi\u00e7o Central");
        this.getContentPane().setLayout(new BorderLayout());

        // The text area acts as a read-only multi-line caption. It is transparent so the frame
        // background shows through.
        jTextAreaMsg.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        jTextAreaMsg.setForeground(Color.black);
        jTextAreaMsg.setOpaque(false);
        jTextAreaMsg.setEditable(false);
        jTextAreaMsg.setText("Informe o endere\u00e7o (URL) e a identifica\u00e7\u00e3o (URI)" +
                             "\ndo servi\u00e7o central:");
        jTextAreaMsg.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.getContentPane().add(jTextAreaMsg, BorderLayout.NORTH);

        JPanel jPanelTextFields = new JPanel();
        jPanelTextFields.setLayout(new GridBagLayout());
        jPanelTextFields.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        GridBagConstraints aux = new GridBagConstraints();
        // Both fields get this preferred size. They have no column count, so it fixes the panel's
        // width.
        Dimension d = new Dimension(250,20);

        jLabelURL.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabelURL.setText("URL:");
        aux.gridx = 0;
        aux.gridy = 0;
        // aux is reused for every cell, and only gridx and gridy change. So ipadx 20 and the west
        // anchor also apply to the URI label and field.
        aux.ipadx = 20;
        aux.anchor = GridBagConstraints.WEST;
        jPanelTextFields.add(jLabelURL, aux);

        jTextFieldURL.setPreferredSize(d);
        aux.gridx = 1;
        // Once set, HORIZONTAL fill stays on the constraints and applies to the URI label and
        // field too.
        aux.fill = GridBagConstraints.HORIZONTAL;
        jPanelTextFields.add(jTextFieldURL, aux);

        jLabelURI.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabelURI.setText("URI:");
        aux.gridx = 0;
        aux.gridy = 1;
        jPanelTextFields.add(jLabelURI, aux);

        jTextFieldURI.setPreferredSize(d);
        aux.gridx = 1;
        jPanelTextFields.add(jTextFieldURI, aux);

        this.getContentPane().add(jPanelTextFields, BorderLayout.CENTER);

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setLayout(new BorderLayout());
        jPanelButtons.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.getContentPane().add(jPanelButtons, BorderLayout.SOUTH);

        jButtonNext.setText("Pr\u00f3ximo");
        jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
        jButtonNext.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jButtonNext_actionPerformed(e); } });
        jButtonNext.setActionCommand("jButtonNext");
        jButtonNext.setDefaultCapable(true);
        jPanelButtons.add(jButtonNext, BorderLayout.EAST);
        // Enter triggers Next at any time, even with empty fields, because this frame never
        // disables the button.
        getRootPane().setDefaultButton(jButtonNext);

        jButtonCancel.setText("Cancelar");
        jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
        jButtonCancel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jButtonCancel_actionPerformed(e); } });
        jButtonCancel.setActionCommand("jButtonCancel");
        jPanelButtons.add(jButtonCancel, BorderLayout.WEST);

        // Escape is routed through the Cancel button.
        this.rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
           KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
        this.rootPane.getActionMap().put("ESCAPE", new AbstractAction()
        {
          public void actionPerformed(ActionEvent event)
          {
             jButtonCancel.doClick();
          }
        });
    }

    /**
     * traduz os textos da tela
     */
    public void initialize()
    {
        // Without a bundle the built-in Portuguese texts stay.
        if (GeneralProperties.res != null)
        {
            this.setTitle(GeneralProperties.res.getString("L126"));
            jTextAreaMsg.setText(GeneralProperties.res.getString("L127"));
            jLabelURL.setText(GeneralProperties.res.getString("L128"));
            jLabelURI.setText(GeneralProperties.res.getString("L129"));
            jButtonNext.setText(GeneralProperties.res.getString("L082"));
            jButtonCancel.setText(GeneralProperties.res.getString("L001"));
        }
        // Repacking is needed because the bundle texts may need other sizes. Focus is requested
        // after this final layout.
        this.pack();
        jTextFieldURL.requestFocus();
    }

    /**
     * lida com o botao 'Proximo': um servico central deve responder na URL e URI informadas
     * @param e
     */
    public void jButtonNext_actionPerformed(ActionEvent e)
    {
        String url = jTextFieldURL.getText().trim();
        String uri = jTextFieldURI.getText().trim();
        // Starts as "0" so that an exception thrown by the call takes the same error branch as a
        // failed reply.
        String reply = "0";

        // The wait cursor is set before the try, so the single reset after the catch covers both
        // success and exception.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            // MirrorAxis answers "0" for every failure, and no central reply is "0".
            ICommMirror commController = new MirrorAxis(GeneralProperties.logger, null);
            GeneralProperties.logger.info("Contacting central service... getMappingProfiles");
            // The probe sends one empty argument. Its reply is only tested for failure, not
            // otherwise read.
            reply = commController.call(url, uri, "getMappingProfiles", new String[] { "" });
        }
        catch (Exception err)
        {
            GeneralProperties.logger.debug(err.getMessage());
        }
        this.setCursor(Cursor.getDefaultCursor());

        // Only null or "0" counts as failure. Any other reply, even an empty string, is accepted
        // and moves the wizard on.
        if (reply == null || reply.equals("0"))
        {
            MessageBox ms = new MessageBox();
            // The cast requires this frame's top-level ancestor to be a JFrame.
            ms.setFrame((JFrame) getTopLevelAncestor());
            ms.setEnableDefaultCloseOperationFromWindow(true);
            if (GeneralProperties.res == null)
            {
                ms.setTitle("spLinker - Erro na conexao");
                ms.askOkay("N\u00e3o foi poss\u00edvel conectar usando os par\u00e2metros URL e URI informados.");
            }
            else
            {
                ms.setTitle(GeneralProperties.res.getString("L124"));
                ms.askOkay(GeneralProperties.res.getString("L130"));
            }
            // Returning here leaves this frame open and the two central globals unchanged, so the
            // user can correct the values.
            return;
        }

        // The globals are written only after a successful probe. InformAccessCode sends its
        // getServer and verifyBackup calls to these values.
        GeneralProperties.CENTRAL_URL = url;
        GeneralProperties.CENTRAL_URI = uri;
        GeneralProperties.logger.info("Central service: " + url + " " + uri);

        // The next step is opened first, then initialized so its pack and focus happen on the
        // desktop. rePack then resizes the main window, and this frame is disposed last.
        InformAccessCode iac = new InformAccessCode();
        FirstRunning.initWindow.OpenInternalFrame(iac, true);
        iac.initialize();
        FirstRunning.initWindow.rePack();
        this.dispose();
    }

    /**
     * lida com o botao 'Cancelar': encerra o assistente de configuracao
     * @param e
     */
    public void jButtonCancel_actionPerformed(ActionEvent e)
    {
        GeneralProperties.logger.info(
                "-----------------Configuration Wizard Cancelled-----------------");
        // Ends the whole JVM, not only the wizard, so the log line above must come first.
        System.exit(0);
    }
}
