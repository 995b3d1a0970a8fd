/*
 * Internal frame of the setup wizard that collects an optional proxy host and port, checks them
 * and moves on to the central server step. The constructor builds the layout through jbInit and
 * then pre-fills both fields from GeneralProperties. initialize should run after the frame is
 * opened, to apply translated texts, repack and focus the host field. Clicks on Next and Cancel
 * reach this class through two adapter listeners, and Escape is routed to Cancel. Next leaves
 * three ways: skip the proxy, show an error, or store a proxy that answered in GeneralProperties
 * and hand off to setProxy.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.communication.URLValidator;
import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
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

public class URLProxy extends JInternalFrame
{
    /**
     * Widgets are created with the object and configured in jbInit. The two text fields are read
     * again by jButtonNext_actionPerformed.
     */
    JTextField jTextFieldProxy = new JTextField();
    JLabel jLabelProxy = new JLabel();
    JLabel jLabelPort = new JLabel();
    JTextArea jTextAreaMsg = new JTextArea();
    JButton jButtonNext = new JButton();
    JButton jButtonCancel = new JButton();
    JTextField jTextFieldPort = new JTextField();

    /**
     * Construtor
     */
    public URLProxy()
    {
        try
        {
            jbInit();
            // The text fields have a fixed preferred size, so filling them after pack does not
            // change the frame size.
            this.pack();

            // Stored values overwrite the fields only when present. When both are null the fields
            // stay empty, which Next treats as "no proxy".
            if (GeneralProperties.PROXY_HOST != null)
            {
                jTextFieldProxy.setText(GeneralProperties.PROXY_HOST);
            }
            if (GeneralProperties.PROXY_PORT != null)
            {
                jTextFieldPort.setText(GeneralProperties.PROXY_PORT);
            }
        }
        catch(Exception e)
        {
           // A failure while building the layout is only printed, so the frame can still be shown
           // half built.
           e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Configura\u00e7\u00e3o Proxy");
        this.getContentPane().setLayout(new BorderLayout());



        // The read-only, non-opaque text area serves as a multi-line label over the container
        // background.
        jTextAreaMsg.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        jTextAreaMsg.setEnabled(true);
        jTextAreaMsg.setForeground(Color.black);
        jTextAreaMsg.setOpaque(false);
        jTextAreaMsg.setEditable(false);
        jTextAreaMsg.setText("Caso o acesso \u00e0 internet seja feito atrav\u00e9s" +
                             "\nde um proxy, especifique os dados abaixo:");
        this.getContentPane().add(jTextAreaMsg, BorderLayout.NORTH);
        jTextAreaMsg.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        JPanel jPanelTextFields = new JPanel();
        jPanelTextFields.setLayout(new GridBagLayout());
        jPanelTextFields.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        // One constraints object is reused for all four cells and its settings carry over. ipadx
        // 20 applies to every cell, and the HORIZONTAL fill set for the host field also applies to
        // the port label and field.
        GridBagConstraints aux = new GridBagConstraints();

        jLabelProxy.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabelProxy.setText("Proxy:");
        aux.gridx = 0;
        aux.gridy = 0;
        aux.ipadx = 20;
        aux.anchor = GridBagConstraints.CENTER;
        jPanelTextFields.add(jLabelProxy, aux);

        // Both fields share this 200x20 preferred size, so they line up in column 1.
        Dimension d = new Dimension(200,20);
        jTextFieldProxy.setPreferredSize(d);
        aux.gridx = 1;
        aux.fill = GridBagConstraints.HORIZONTAL;
        aux.anchor = GridBagConstraints.EAST;
        jPanelTextFields.add(jTextFieldProxy, aux);

        jLabelPort.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabelPort.setText("Porta:");
        aux.gridx = 0;
        aux.gridy = 1;
        aux.anchor = GridBagConstraints.CENTER;
        jPanelTextFields.add(jLabelPort, aux);

        jTextFieldPort.setText("");
        jTextFieldPort.setPreferredSize(d);
        aux.gridx = 1;
        aux.anchor = GridBagConstraints.EAST;
        jPanelTextFields.add(jTextFieldPort, aux);

        this.getContentPane().add(jPanelTextFields, BorderLayout.CENTER);

        JPanel jPanelButtons = new JPanel();
        jPanelButtons.setLayout(new BorderLayout());
        this.getContentPane().add(jPanelButtons, BorderLayout.SOUTH);
        jPanelButtons.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

        jButtonNext.setText("Pr\u00f3ximo");
        jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
        jButtonNext.addActionListener(new URLProxy_jButtonNext_actionAdapter(this));
        jButtonNext.setActionCommand("jButtonNext");
        jButtonNext.setDefaultCapable(true);
        jPanelButtons.add(jButtonNext, BorderLayout.EAST);
        // Pressing Enter anywhere in the frame triggers Next through the default button.
        getRootPane().setDefaultButton(jButtonNext);

        jButtonCancel.setText("Cancelar");
        jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
        jButtonCancel.addActionListener(new URLProxy_jButtonCancel_actionAdapter(this));
        jButtonCancel.setActionCommand("jButtonCancel");
        jPanelButtons.add(jButtonCancel, BorderLayout.WEST);


        // Escape is bound while the frame's window has focus. Its action calls doClick, so it
        // follows exactly the same path as pressing Cancel.
        this.rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
           KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
           "ESCAPE");

        this.rootPane.getActionMap().put("ESCAPE",
                                         new AbstractAction()
        {
          public void actionPerformed(
             ActionEvent event)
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
        // Without a resource bundle, the Portuguese texts set in jbInit remain.
        if (GeneralProperties.res != null)
        {
            jLabelPort.setText(GeneralProperties.res.getString("L121"));
            this.setTitle(GeneralProperties.res.getString("L122"));
            jTextAreaMsg.setText(GeneralProperties.res.getString("L123"));
            jButtonNext.setText(GeneralProperties.res.getString("L082"));
            jButtonCancel.setText(GeneralProperties.res.getString("L001"));
        }
        // Translated texts can have different lengths, so the frame is repacked.
        this.pack();
        jTextFieldProxy.requestFocus();
    }

    /**
     * mensagem de erro quando nao eh possivel conectar no host:port
     */
    private void showMessageError_jButtonNext()
    {
        MessageBox ms = new MessageBox();
        // The top-level ancestor must be a JFrame, or this cast throws ClassCastException.
        ms.setFrame((JFrame) getTopLevelAncestor());
        if (GeneralProperties.res == null)
        {
            ms.setTitle("spLinker - Erro na conexao");
            ms.setEnableDefaultCloseOperationFromWindow(true);
            ms.askOkay("N\u00e3o foi poss\u00edvel conectar-se aos par\u00e2metros URL e Porta informados.\n" +
                        "Verifique se:\n" +
                        "1) os par\u00e2metros est\u00e3o corretos.\n" +
                        "2) ou se a conex\u00e3o Internet est\u00e1 ok.");
        }
        else
        {
            ms.setTitle(GeneralProperties.res.getString("L124"));
            ms.setEnableDefaultCloseOperationFromWindow(true);
            ms.askOkay(GeneralProperties.res.getString("L125"));
        }
    }

    /**
     * segue para a configuracao do servidor central
     */
    public void jButtonNext_actionPerformedCallback()
    {
        // Tests the fixed portal URL, then opens URLCentral in the shared wizard window,
        // translates it, repacks and closes this frame. It is public so that code outside this
        // class can continue the wizard.
        URLValidator URLval = new URLValidator("http://www.portal.example");
        URLval.testConnection();
        URLCentral URLC = new URLCentral();
        FirstRunning.initWindow.OpenInternalFrame(URLC, true);
        URLC.initialize();
        FirstRunning.initWindow.rePack();
        this.dispose();
    }

    /**
     * lida com o botao 'Proximo'
     * @param e
     */
    public void jButtonNext_actionPerformed(ActionEvent e)
    {
        // The port stays 0 when the text is empty or not numeric, so the range check below rejects
        // it.
        int portaNum = 0;
        try
        {
            portaNum = Integer.parseInt(jTextFieldPort.getText());
        }
        catch (NumberFormatException ie)
        {
        }
        // Valid input needs a host and a port from 1025 to 65535. For example, "8080" passes,
        // while "80", "70000" or "abc" (read as 0) fail.
        if (jTextFieldProxy.getText().equals("") ||
            portaNum <= 1024 || portaNum >= 65536)
        {
            // Only an empty host and an empty port together mean "no proxy". Filling just one of
            // them leads to the error message.
            if (jTextFieldProxy.getText().equals("") &&
                jTextFieldPort.getText().equals(""))
            {
                //sem proxy pq usuario nao digitou nada
                this.dispose();
                // Same steps as jButtonNext_actionPerformedCallback, except that this frame is
                // disposed before the next one is opened rather than after.
                URLValidator URLval = new URLValidator("http://www.portal.example");
                URLval.testConnection();
                URLCentral URLC = new URLCentral();
                FirstRunning.initWindow.OpenInternalFrame(URLC, true);
                URLC.initialize();
                FirstRunning.initWindow.rePack();

                return;
            }
            else
            {
                showMessageError_jButtonNext();

                return;
            }
        }
        // The port probe blocks the event thread, so a wait cursor is shown. Both branches restore
        // the default cursor.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (URLValidator.isPortAvailable(jTextFieldProxy.getText(), portaNum))
        {
            this.setCursor(Cursor.getDefaultCursor());
            System.out.println("HOST: " + jTextFieldProxy.getText() + " PORT: " + portaNum +
                               "  VALID");
            //seta as configuracoes do proxy
            GeneralProperties.PROXY_HOST = jTextFieldProxy.getText();
            // The port is stored as the typed text, not as the parsed number.
            GeneralProperties.PROXY_PORT = jTextFieldPort.getText();
            // This frame and the wizard window are passed on, so the next step is left to
            // setProxy. This method does not open URLCentral itself.
            GeneralProperties.setProxy(this, FirstRunning.initWindow);
        }
        else
        {
            this.setCursor(Cursor.getDefaultCursor());
            showMessageError_jButtonNext();

            return;
        }
    }

    /**
     * lida com o botao 'Cancelar' acao de cancelar a operacao de configuracao
     * @param e
     */
    public void jButtonCancel_actionPerformed(ActionEvent e)
    {
        // Cancelling logs the event and then ends the whole program with exit status 0, not just
        // the wizard.
        GeneralProperties.logger.info(
                "-----------------Configuration Wizard Cancelled-----------------");
        System.exit(0);
    }
}
