package br.org.lanmelia.splinker.gui;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal login dialog. The caller reads the user name and password through the getters after
 * callWindow returns. Cancel ends the whole program instead of returning.
 */
public class LoginWindow extends JDialog {

    /**
     * retorno do cancelamento.
     */
    public static final int CANCEL = 0;

    /**
     * botão retorno para o OK.
     */
    public static final int OK = 1;
    final boolean shouldFill = true;
    final boolean shouldWeightX = true;
    /**
     * botão cancel. *
     */
    private JButton _cancelButton;
    /**
     * botão OK.*
     */
    private JButton _okButton;
    /**
     * rótulo espaco
     */
    private LoginCustomLabel _spaceLabel;
    /**
     * rótulo logo esquerda.
     */
    private JLabel _proxyLabelesq;
    /**
     * rótulo logo direita.
     */
    private JLabel _proxyLabeldir;
    /**
     * rótulo do título da janela.
     */
    private JLabel _titleApp;
    /**
     * rótulo do nome do usuário.*
     */
    private JLabel _userLabel;
    /**
     * rótulo da senha.*
     */
    private JLabel _passwordLabel;
    /**
     * rótulo vazio.*
     */
    private JLabel _emptyLabel;
    /**
     * campo da senha.*
     */
    private JPasswordField _passwordField;
    /**
     * campo do nome do usuário.*
     */
    private JTextField _userField;
    /**
     * variável de string que armazena o nome do usuário.
     */
    private String _userName;
    /**
     * variável de string que armazena a senha.
     */
    private String _password;
    /**
     * código de retorno da janela (OK ou CANCEL).
     */
    private int _response = CANCEL;

    /**
     * Construtora da Janela
     *
     * @param frame frame da janela.
     * @param title título da janela
     */
    public LoginWindow(Frame frame, String title) {
        // Modal, so setVisible(true) in callWindow blocks until the dialog is disposed.
        super(frame, title, true);

        _cancelButton = new LoginCustomButton(GeneralProperties.res.getString("L001"));
        _cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                CancelButtonActionPerformed(ev);
            }
        });

        _okButton = new LoginCustomButton("    OK    ");
        _okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                OkButtonActionPerformed(ev);
            }
        });

        Container container = getContentPane();

        GridBagLayout layout = new GridBagLayout();
        // A single constraints object is reused for every cell. Fields not set again, such as
        // anchor or insets, carry over from the previous component. GridBagLayout stores a copy,
        // so later changes do not move components already added.
        GridBagConstraints constraints = new GridBagConstraints();

        container.setLayout(layout);

        /**
         * insere o rótulo de imagem esquerdo no container
         */
        _proxyLabelesq = new JLabel(new ImageIcon("./images/proxy1.gif"));
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        layout.setConstraints(_proxyLabelesq, constraints);
        container.add(_proxyLabelesq, constraints);


        /**
         * insere o rótulo de imagem direito no container
         */
        _proxyLabeldir = new JLabel(new ImageIcon("./images/proxy2.gif"));
        constraints.anchor = GridBagConstraints.EAST;
        constraints.insets = new Insets(0, 0, 0, 0);
        constraints.gridx = 1;
        constraints.gridy = 0;
        layout.setConstraints(_proxyLabeldir, constraints);
        container.add(_proxyLabeldir, constraints);

        /**
         * insere o rótulo do título da janela no container
         */
        _titleApp = new JLabel(GeneralProperties.res.getString("L002"));
        constraints.insets = new Insets(0, 3, 0, 0);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 0;
        constraints.gridy = 2;
        layout.setConstraints(_titleApp, constraints);
        container.add(_titleApp, constraints);

        /**
         * insere o rótulo do campo do nome do usuário no container
         */
        _userLabel =
                new LoginCustomLabel(GeneralProperties.res.getString("L003") + ":");
        constraints.anchor = GridBagConstraints.WEST;
        // The 28 px top inset sets this row apart from the title row. The user field below repeats
        // it so both cells line up.
        constraints.insets = new Insets(28, 15, 0, 0);
        constraints.gridx = 0;
        constraints.gridy = 3;
        layout.setConstraints(_userLabel, constraints);
        container.add(_userLabel, constraints);


        /**
         * Cria o campo do nome do usuário
         */
        _userField = new JTextField(12);
        // Anchor WEST is inherited from the label setting above.
        constraints.insets = new Insets(28, 0, 0, 0);
        constraints.gridx = 1;
        constraints.gridy = 3;
        layout.setConstraints(_userField, constraints);
        container.add(_userField, constraints);

        /**
         * insere o rótulo do campo da senha no container
         */
        _passwordLabel =
                new LoginCustomLabel(GeneralProperties.res.getString("L004") + ":");
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(3, 15, 0, 0);
        constraints.gridx = 0;
        constraints.gridy = 4;
        layout.setConstraints(_passwordLabel, constraints);
        container.add(_passwordLabel, constraints);

        /**
         * Cria o campo da senha do usuário no container
         */
        _passwordField = new JPasswordField(19);
        // Masks typed characters. The real text is only read when OK is pressed.
        _passwordField.setEchoChar('*');
        constraints.insets = new Insets(3, 0, 0, 0);
        constraints.gridx = 1;
        constraints.gridy = 4;
        layout.setConstraints(_passwordField, constraints);
        container.add(_passwordField, constraints);

        /**
         * insere o botão ok no container
         */
        constraints.insets = new Insets(40, 0, 0, 0);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 0;
        constraints.gridy = 5;
        layout.setConstraints(_okButton, constraints);
        // Added without constraints, so the setConstraints call above is what places this button
        // in row 5.
        container.add(_okButton);


        /**
         * insere o botão de cancelamento no container
         */
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(40, 5, 0, 0);
        constraints.gridx = 1;
        constraints.gridy = 5;
        layout.setConstraints(_cancelButton, constraints);
        // Also placed only by the setConstraints call above.
        container.add(_cancelButton);

        // The empty label in row 6 only supplies the 5 px bottom margin below the buttons.
        _emptyLabel = new LoginCustomLabel("");
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(25, 0, 5, 0);
        constraints.gridx = 0;
        constraints.gridy = 6;
        layout.setConstraints(_emptyLabel, constraints);
        container.add(_emptyLabel, constraints);

        setResizable(false);
        pack();
        // ExitListener ends the program when the dialog is closed.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Enter in either field triggers OK.
        getRootPane().setDefaultButton(_okButton);
        addWindowListener(new ExitListener());
    }

    /**
     * Chama a janela.
     */
    public void callWindow() {
        // Blocks until OK disposes the dialog, because the dialog is modal.
        setVisible(true);
    }

    /**
     * Recupera a senha do usuário logado
     *
     * @return _password senha do usuário.
     */
    public String getPassword() {
        // Null until OK has been pressed.
        return _password;
    }

    /**
     * Recupera o nome do usuário logado.
     *
     * @return userName nome do usuário.
     */
    public String getUserName() {
        // Null until OK has been pressed.
        return _userName;
    }

    /**
     * checa se o usuário confirmou com OK.
     */
    public boolean isOk() {
        // True only after OK. Cancel exits, so a running caller never sees CANCEL from that
        // button.
        return (_response == LoginWindow.OK);
    }

    /**
     * ação do botão cancel.
     */
    private void CancelButtonActionPerformed(ActionEvent event) {
        _response = CANCEL;
        // Ends the JVM with status 0, so nothing after callWindow runs.
        System.exit(0);
    }

    /**
     * ação do botão ok.
     */
    private void OkButtonActionPerformed(ActionEvent event) {
        // JPasswordField returns a char array, which is copied into a String here.
        _password = new String(_passwordField.getPassword());
        _userName = _userField.getText();

        // The response is set before dispose, so the blocked callWindow returns with OK already
        // recorded.
        _response = OK;
        dispose();
    }
}
