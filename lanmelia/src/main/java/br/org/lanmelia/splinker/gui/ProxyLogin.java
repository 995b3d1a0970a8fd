package br.org.lanmelia.splinker.gui;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.gui.install.URLProxy;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

/**
 * Graphical interface (user interface)
 */
public class ProxyLogin extends JDialog {
    JButton jButtonOk = new JButton();
    JButton jButtonCancel = new JButton();
    JTextArea jTextArea1 = new JTextArea();
    JLabel jLabelLogin = new JLabel();
    JLabel jLabelPassword = new JLabel();
    JTextField jTextFieldLogin = new JTextField();
    JPasswordField jTextFieldPassword = new JPasswordField();
    JLabel jLabelImgLeft = new JLabel(new ImageIcon("./images/proxy1.gif"));
    JLabel jLabelImgRigth = new JLabel(new ImageIcon("./images/proxy2.gif"));

    public String login;
    public String password;
    private Object objREF=null;


    /**
     * With no owner frame, modality has to be set explicitly.
     */
    public ProxyLogin() {
        this.setModal(true);

		initDialog();
    }
    public ProxyLogin(JFrame parent) {
    	
    	super(parent,true);
    	
    	initDialog();
    }

    
    /**
     * Layout errors are only printed, and the dialog still opens, possibly partly built.
     */
    private void initDialog()
    {
    	try {
			jbInit();
			pack();
			centerWindow(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
    } 
    /**
     * obj is handed to setProxyCallback when OK is pressed. Localized texts replace the Portuguese
     * defaults, and focus moves to the login field, only when a resource bundle is loaded.
     */
    public void initialize(Object obj)
    {
    	objREF=obj;
    	if(GeneralProperties.res!=null)
    	{
    		this.setTitle(GeneralProperties.res.getString("L076"));
    		jTextArea1.setText(GeneralProperties.res.getString("L077"));
    		jLabelLogin.setText(GeneralProperties.res.getString("L078"));
    		jLabelPassword.setText(GeneralProperties.res.getString("L079"));
    		jButtonCancel.setText(GeneralProperties.res.getString("L001"));
    		jTextFieldLogin.requestFocus();
    	}
    }

    /**
     * The texts set here are defaults that initialize() may overwrite, so this must run before it;
     * the constructors ensure that.
     */
    private void jbInit() throws Exception {
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setResizable(false);
        this.setTitle(" spLinker - Autenticação de Usuário no Servidor Proxy");
        this.getContentPane().setLayout(new BorderLayout());
        //
        // Panel containing logo on the left and rigth sides of window dialog
        //
        JPanel jPanelImgHeader = new JPanel();
        jPanelImgHeader.setLayout(new BorderLayout());
        jPanelImgHeader.add(jLabelImgLeft, BorderLayout.WEST);
        jPanelImgHeader.add(jLabelImgRigth, BorderLayout.EAST);
        getContentPane().add(jPanelImgHeader, BorderLayout.NORTH);
        //
        // Panel containing the text and fields to enter the login and password
        //
        JPanel jPanelEdit = new JPanel();
        jPanelEdit.setLayout(new BorderLayout());
        jPanelEdit.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));  // top, left, bottom, rigth

        //
        // Just a text
        //
        jTextArea1.setFont(new Font("Dialog", Font.BOLD, 12));
        jTextArea1.setEditable(false);
        jTextArea1.setText("Informe o Login e a Senha para autenticação do \nusuário no servidor proxy:");
        jPanelEdit.add(jTextArea1, BorderLayout.NORTH);

        //
        // Panel containing the fields (login and password)
        //
        JPanel jPanel5 = new JPanel();
        jPanel5.setLayout(new GridBagLayout());
        jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));  // top, left, bottom, rigth
        GridBagConstraints gbc = new GridBagConstraints();

        jLabelLogin.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabelLogin.setText("Login do usuário:");
        gbc.gridx = 0;
        gbc.gridy = 0;
        jPanel5.add(jLabelLogin, gbc);

        // Both fields share one Dimension so they line up at 150x20.
        Dimension d = new Dimension(150, 20);
        jTextFieldLogin.setText("");
        jTextFieldLogin.setPreferredSize(d);
        gbc.gridx = 1;
        jPanel5.add(jTextFieldLogin, gbc);

        jLabelPassword.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabelPassword.setText("Senha do usuário:");
        gbc.gridx = 0;
        gbc.gridy = 1;
        jPanel5.add(jLabelPassword, gbc);

        jTextFieldPassword.setText("");
        jTextFieldPassword.setPreferredSize(d);
        gbc.gridx = 1;
        jPanel5.add(jTextFieldPassword, gbc);

        jPanelEdit.add(jPanel5, BorderLayout.CENTER);
        getContentPane().add(jPanelEdit, BorderLayout.CENTER);

        //
        // Panel containing the buttons (cancel and ok)
        //
        JPanel jPanelButtonPanel = new JPanel();
        jPanelButtonPanel.setLayout(new BorderLayout());
        jPanelButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));  // top, left, bottom, rigth

        jButtonCancel.addActionListener(new br.org.lanmelia.splinker.gui.ProxyLogin_jButtonCancel_actionAdapter(this));
        jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonCancel.setText("Cancelar");
        jPanelButtonPanel.add(jButtonCancel, BorderLayout.WEST);

        jButtonOk.setText("OK");
        jButtonOk.setDefaultCapable(true);
        jButtonOk.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonOk.addActionListener(new br.org.lanmelia.splinker.gui.ProxyLogin_jButtonOk_actionAdapter(this));
        // Enter anywhere in the dialog triggers OK.
        this.getRootPane().setDefaultButton(jButtonOk);
        jPanelButtonPanel.add(jButtonOk, BorderLayout.EAST);

        getContentPane().add(jPanelButtonPanel, BorderLayout.SOUTH);

        //
        // For ESCAPE = Cancel
        //

		/**
		 * This is one way to make the escape button exit from the dialog.
		 * This code allows to invoke the "clic" in the cancel button when
		 * a ESCAPE key is pressed.
		 * 
		 * Another possibility is to handle the little "X" close button. 
		 * Not so simple...
		 */        
		AbstractAction escapeAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				jButtonCancel.doClick();
			}
		};
		// ESC is bound at window level so it works whichever field has focus. It clicks Cancel, so
		// it takes the same path as the button.
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
		getRootPane().getActionMap().put("ESCAPE", escapeAction);
    }


    /**
     * Used to make the window appear in the screen center
     */
    private void centerWindow(Window window)
    {
		// Clamps the size to the screen before centring so the location never goes negative. On a
		// 1024x768 screen a 400x300 dialog lands at (312, 234).
		Dimension screenSize;
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		if (screenSize.width < window.getSize().width)	window.setSize(screenSize.width, window.getSize().height);
		if (screenSize.height < window.getSize().height)	window.setSize(window.getSize().width, screenSize.height);
		window.setLocation((screenSize.width - window.getSize().width)/2,
							(screenSize.height - window.getSize().height)/2);
    }


    /**
     * Action performed when the ok button is pressed
     * - stores the values entered by the user and notifies the caller
     */
    public void jButtonOk_actionPerformed(ActionEvent e) {
        login = jTextFieldLogin.getText();
        // getPassword returns a char array, which is turned into a String to be stored.
        password = new String(jTextFieldPassword.getPassword());

        if (login != null)
            GeneralProperties.PROXY_LOGIN = login;
        if (password != null)
            GeneralProperties.PROXY_PASSWORD = password;
        // Credentials are stored before the callback so the callee already sees them.
        GeneralProperties.setProxyCallback(objREF);
        dispose();
    }


    /**
     * Action performed when the cancel button is pressed
     * - The application must be closed
     */
    public void jButtonCancel_actionPerformed(ActionEvent e) {
        System.out.println("jButtonCancel clicked !");

        //
        // The software should be closed here, or the software could
        // try to run with an incorrect configuration
        //
        GeneralProperties.logger.info("-----------------Configuration Wizard Cancelled-----------------");
        // Cancelling ends the whole process, so the program never continues without proxy
        // credentials.
        System.exit(0);
        
        if(objREF!=null)
        {
        	if(objREF instanceof URLProxy)
            	((URLProxy)objREF).show();
        }
        	
    }

}
