/*
 * Wizard step that collects ODBC connection details, writes them to db.dat in the configuration
 * directory, then opens the field-mapping window and closes itself. The four key-release handlers
 * enable or disable Next from which fields are filled. Whether the table-name field is visible
 * decides both that rule and where the extraction query comes from. Two optional parallel arrays,
 * file names and in-memory buffers, let saveToFile and the Next handler read db.dat and map.dat
 * contents from memory instead of disk. Cancel, also reached through Escape, ends the whole
 * application.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.MapFieldsReaderWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

public class SelectDatabaseDSN extends JInternalFrame
{

    JTextField jTextFieldLogin = new JTextField();
    JLabel jLabelLogin = new JLabel();
    JTextArea jTextAreaMsg1 = new JTextArea();
    JButton jButtonNext = new JButton();
    JButton jButtonCancel = new JButton();
    JLabel jLabelPasswd = new JLabel();
    JLabel jLabelDSN = new JLabel();
    JLabel jLabelTableName = new JLabel();
    JTextField jTextFieldPasswd = new JPasswordField();
    JTextField jTextFieldDSN = new JTextField();
    JTextField jTextFieldTableName = new JTextField();
    JLabel jLabelRequired3 = new JLabel();
    JLabel jLabelRequired4 = new JLabel();
    /**
     * Names of files held in memory; entry i names the contents of baosList[i], so both arrays
     * must be the same length and in the same order. Entries must be non-null, because the lookup
     * calls equals on each one.
     */
    private String[] filenamesDownload = null;
    // Pode ser nulo
    private ByteArrayOutputStream[] baosList = null;

    /**
     * Builds and sizes the widgets. An exception from jbInit is only printed, so the frame is
     * still created, possibly half built.
     */
    public SelectDatabaseDSN()
    {
        try
        {
            jbInit();

            pack();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * this() runs first, so the widgets exist before the arrays are stored. Either array may be
     * null, in which case db.dat's query and map.dat are taken from disk instead.
     */
    public SelectDatabaseDSN(String[] filenamesDownload, ByteArrayOutputStream[] baosList)
    {
        this();
        this.filenamesDownload = filenamesDownload;
        this.baosList = baosList;
    }

    /**
     * Replaces the built-in Portuguese texts with strings from the resource bundle, but only when
     * one is loaded; pack() then resizes the frame to the new text widths.
     */
    public void initialize()
    {
        if (GeneralProperties.res != null)
        {
            this.setTitle(GeneralProperties.res.getString("L107"));

            this.jTextAreaMsg1.setText(GeneralProperties.res.getString("L108"));
            this.jButtonNext.setText(GeneralProperties.res.getString("L082"));
            this.jButtonCancel.setText(GeneralProperties.res.getString("L001"));

            this.jLabelPasswd.setText(GeneralProperties.res.getString("L109"));
            this.jLabelTableName.setText(GeneralProperties.res.getString("L110"));

            this.jLabelRequired3.setToolTipText(GeneralProperties.res.getString("L101"));
            this.jLabelRequired4.setToolTipText(GeneralProperties.res.getString("L101"));
        }

        pack();
    }

    /**
     * Switches the frame to DSN-only mode: the key handlers then require only the DSN, and
     * saveToFile takes the query from the in-memory db.dat instead of building one from a table
     * name. isVisible reads the component's own flag, so this works before the frame is shown.
     */
    public void disableJTextFieldTableName()
    {
        this.jLabelTableName.setVisible(false);
        this.jTextFieldTableName.setVisible(false);
        this.jLabelRequired4.setVisible(false);
        pack();
    }

    /**
     * Lays out a message at the top, a four-row form in the centre and the Cancel/Next buttons at
     * the bottom.
     */
    private void jbInit() throws Exception
    {
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Local do Arquivo Texto de Dados");
        this.getContentPane().setLayout(new BorderLayout());
        jTextAreaMsg1.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        jTextAreaMsg1.setEnabled(true);
        jTextAreaMsg1.setForeground(Color.black);
        jTextAreaMsg1.setOpaque(false);
        jTextAreaMsg1.setEditable(false);
        jTextAreaMsg1.setText("Preencha as informa\u00e7\u00f5es abaixo para acesso aos \ndados via ODBC:");
        jTextAreaMsg1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(jTextAreaMsg1, BorderLayout.NORTH);

        JPanel panel1 = new JPanel();
        panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel1.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        jLabelLogin.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelLogin.setText("Login:");
        jLabelLogin.setToolTipText("");
        // Grid columns: 0 holds right-aligned labels, 1 the required-field asterisks and 2 the
        // left-aligned inputs. Rows 0 to 3 are login, password, DSN and table name.
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(jLabelLogin, gbc);

        jTextFieldLogin.setEditable(true);
        jTextFieldLogin.addKeyListener(new SelectDatabaseDSN_jTextFieldLogin_keyAdapter(this));
        jTextFieldLogin.setPreferredSize(new Dimension(80, 18));
        // The same constraints object is reused, so gridy stays at the row set for the label; only
        // gridx and anchor change per cell.
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(jTextFieldLogin, gbc);

        jLabelPasswd.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelPasswd.setText("Senha:");
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(jLabelPasswd, gbc);

        jTextFieldPasswd.setText("");
        jTextFieldPasswd.addKeyListener(new SelectDatabaseDSN_jTextFieldPasswd_keyAdapter(this));
        jTextFieldPasswd.addMouseListener(new SelectDatabaseDSN_jTextFieldPasswd_mouseAdapter(this));
        jTextFieldPasswd.setPreferredSize(new Dimension(80, 18));
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(jTextFieldPasswd, gbc);

        jLabelDSN.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelDSN.setText("DSN:");
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(jLabelDSN, gbc);

        jLabelRequired3.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelRequired3.setToolTipText("Preenchimento Obrigat\u00f3rio");
        jLabelRequired3.setText("*");
        jLabelRequired3.setPreferredSize(new Dimension(10, 10));
        jLabelRequired3.setHorizontalAlignment(SwingConstants.CENTER);
        // Login and password get no asterisk, so column 1 is empty in rows 0 and 1.
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        panel1.add(jLabelRequired3, gbc);

        jTextFieldDSN.setText("");
        jTextFieldDSN.addKeyListener(new SelectDatabaseDSN_jTextFieldDSN_keyAdapter(this));
        jTextFieldDSN.setPreferredSize(new Dimension(200, 18));
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(jTextFieldDSN, gbc);

        jLabelTableName.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelTableName.setText("Nome da Tabela:");
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.anchor = GridBagConstraints.EAST;
        panel1.add(jLabelTableName, gbc);

        jLabelRequired4.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 11));
        jLabelRequired4.setToolTipText("Preenchimento Obrigat\u00f3rio");
        jLabelRequired4.setText("*");
        jLabelRequired4.setPreferredSize(new Dimension(10, 10));
        jLabelRequired4.setHorizontalAlignment(SwingConstants.CENTER);
        // gridy is still 3 from the table-name label, so the asterisk lands on the same row.
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.gridx = 1;
        panel1.add(jLabelRequired4, gbc);

        jTextFieldTableName.setText("");
        jTextFieldTableName.addKeyListener(new SelectDatabaseDSN_jTextFieldTableName_keyAdapter(this));
        jTextFieldTableName.setPreferredSize(new Dimension(200, 18));
        gbc.gridx = 2;
        gbc.anchor = GridBagConstraints.WEST;
        panel1.add(jTextFieldTableName, gbc);
        this.getContentPane().add(panel1, BorderLayout.CENTER);

        // Botão Próximo
        JPanel panel3 = new JPanel();
        panel3.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        panel3.setLayout(new BorderLayout());
        jButtonNext.setText("Pr\u00f3ximo");
        jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonNext.addActionListener(new SelectDatabaseDSN_jButtonNext_actionAdapter(this));
        // Next starts disabled because every input starts empty; only the key-release handlers
        // ever enable it.
        jButtonNext.setEnabled(false);
        jButtonNext.setActionCommand("jButtonNext");
        jButtonNext.setDefaultCapable(true);
        panel3.add(jButtonNext, BorderLayout.EAST);
        // Enter triggers Next through the root pane, but only while Next is enabled.
        getRootPane().setDefaultButton(jButtonNext);

        // Botão Cancelar
        jButtonCancel.setText("Cancelar");
        jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonCancel.addActionListener(new SelectDatabaseDSN_jButtonCancel_actionAdapter(this));
        jButtonCancel.setMaximumSize(new Dimension(73, 25));
        jButtonCancel.setMinimumSize(new Dimension(73, 25));
        jButtonCancel.setActionCommand("jButtonCancel");
        panel3.add(jButtonCancel, BorderLayout.WEST);


        //Map the escape button
        AbstractAction escapeAction = new AbstractAction()
        {

            public void actionPerformed(ActionEvent ae)
            {
                jButtonCancel.doClick();
            }
        };
        // Escape goes through Cancel's doClick, so it also disposes the frame, logs and exits the
        // JVM.
        this.rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
        this.rootPane.getActionMap().put("ESCAPE", escapeAction);

        this.getContentPane().add(panel3, BorderLayout.SOUTH);
    }

    // Salva os parâmetros de conexão com o banco de dados
    private void saveToFile()
    {
        // Builds the query first, then overwrites db.dat with five "key = value" lines separated
        // by CRLF. The query stays empty when nothing supplies one.
        String query = "";
        
        // Example: table name " Clientes " is trimmed, giving the line "query  = FROM Clientes". A
        // name of only spaces passes the key handlers' check but yields "FROM ".
        if (this.jTextFieldTableName.isVisible())
        {
            query = "FROM " + this.jTextFieldTableName.getText().trim();
        }
        else
        {
            // The buffer's text is parsed for its "query" property, which keeps the query from a
            // db.dat that was downloaded into memory. The index found in the name array is used
            // directly on baosList, which relies on the arrays being parallel.
            int pos = this.getFilePositionInMemory("db.dat", this.filenamesDownload);
            String aux = (pos > -1) ? 
                GeneralProperties.getPropertyValue(this.baosList[pos].toString(), "query") : 
                null;
            
            if (aux != null)
                query = aux;
        }

        // The file is replaced, not appended to. DSN, login and password are written untrimmed.
        try (BufferedWriter output = new BufferedWriter(new FileWriter(GeneralProperties.DIR_CONFIG + "db.dat")))
        {

            // Nome do Driver JDBC
            output.write("driver = sun.jdbc.odbc.JdbcOdbcDriver");
            output.write("\r\n");

            // Query de Extração dos dados
            output.write("query  = " + query);
            output.write("\r\n");

            // URL de Acesso ao ODBC
            output.write("url    = jdbc:odbc:" + this.jTextFieldDSN.getText());
            output.write("\r\n");

            // Usuário para login no banco via ODBC
            output.write("user   = " + this.jTextFieldLogin.getText());
            output.write("\r\n");

            // Senha do banco
            output.write("passwd = " + this.jTextFieldPasswd.getText());
            output.write("\r\n");

            output.close();
        } catch (IOException e)
        {
            // The failure is only printed, so the Next handler carries on and opens the mapping
            // window even if db.dat was not written.
            e.printStackTrace();
        }
    }
    
    /**
     * Verifica se um arquivo está em memória.
     * @param filename nome do arquivo a ser verificado
     * @param fileList lista de arquivos contidos em memória
     * @return posição que o arquivo ocupa em memória, ou -1 caso nenhum esteja
     */
    private int getFilePositionInMemory(String filename, String[] fileList)
    {
        // Linear search that stops at the first match. Example: list {"map.dat", "db.dat"} and
        // name "db.dat": i=0 fails and i becomes 1, i=1 matches and the loop stops, so 1 is
        // returned. A null or empty list leaves check false and returns -1.
        int result = -1;
        
        boolean check = false;
        int i = 0;
        if (fileList != null)
        {
            while ((!check) && (i < fileList.length))
            {
                check = fileList[i].equals(filename);
                if (!check)
                    i++;
            }
        }
        
        if (check)
            result = i;
        
        return (result);
    }

    /**
     * The steps run in order: save db.dat, load the field map, release the buffers, open the
     * mapping window, then dispose this frame. The mapping window is created before the map is
     * read and receives the fields only after it is opened.
     */
    public void jButtonNext_actionPerformed(ActionEvent e)
    {
        // Salva os dados informados em um arquivo
        saveToFile();

        // Abrindo a janela para ajuste dos campos
        SettingMapFields settingMapFields = new SettingMapFields(true);

        MapFieldsReaderWriter mapFieldsReaderWriter = new MapFieldsReaderWriter();
        // Without in-memory buffers, or when map.dat is not among them, the map is read from its
        // default source on disk.
        if (baosList == null)
        {
            mapFieldsReaderWriter.read();
        }
        else
        {
            int pos = this.getFilePositionInMemory("map.dat", this.filenamesDownload);
            if (pos > -1)
            {
                mapFieldsReaderWriter.read(baosList[pos].toString());
            }
            else
            {
                mapFieldsReaderWriter.read();
            }
            
            // Fechando os buffers
            for (int i = 0; i < this.baosList.length; i++)
            {
                // Every non-null buffer is closed once the map has been read. A close failure is
                // ignored so the remaining buffers are still processed.
                try
                {
                    if (this.baosList[i] != null)
                        this.baosList[i].close();
                }
                catch (IOException ioe)
                {
                }
            }
        }

        // Relies on FirstRunning.initWindow having been set before this button is pressed.
        FirstRunning.initWindow.OpenInternalFrame(settingMapFields, true);
        settingMapFields.initialize(mapFieldsReaderWriter.fields);
        FirstRunning.initWindow.rePack();

        // Fecha este formulario
        this.dispose();
    }

    /**
     * Disposes the frame, logs the end marker and terminates the JVM, so no later wizard step
     * runs.
     */
    public void jButtonCancel_actionPerformed(ActionEvent e)
    {
        this.dispose();
        GeneralProperties.logger.info("-----------------End of Configuration Wizard-----------------");
        System.exit(0);
    }

    /**
     * Same check in all four handlers: Next is enabled only when the DSN is non-empty and, while
     * the table field is visible, the table name is too. A field holding only spaces counts as
     * filled.
     */
    public void jTextFieldLogin_keyReleased(KeyEvent e)
    {
        if (this.jTextFieldTableName.isVisible())
        {
            // Com o campo da tabela visível, DSN e nome da tabela são obrigatórios
            if (jTextFieldDSN.getText().equals("") ||
                jTextFieldTableName.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
        else
        {
            // Sem o campo da tabela, somente o DSN é obrigatório
            if (jTextFieldDSN.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
    }

    /**
     * Re-evaluated on each key release in the DSN field, e.g. deleting its last character disables
     * Next.
     */
    public void jTextFieldDSN_keyReleased(KeyEvent e)
    {
        if (this.jTextFieldTableName.isVisible())
        {
            // Com o campo da tabela visível, DSN e nome da tabela são obrigatórios
            if (jTextFieldDSN.getText().equals("") ||
                jTextFieldTableName.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
        else
        {
            // Sem o campo da tabela, somente o DSN é obrigatório
            if (jTextFieldDSN.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
    }

    /**
     * Typing in the table name can enable Next only if the DSN is already filled.
     */
    public void jTextFieldTableName_keyReleased(KeyEvent e)
    {
        if (this.jTextFieldTableName.isVisible())
        {
            // Com o campo da tabela visível, DSN e nome da tabela são obrigatórios
            if (jTextFieldDSN.getText().equals("") ||
                jTextFieldTableName.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
        else
        {
            // Sem o campo da tabela, somente o DSN é obrigatório
            if (jTextFieldDSN.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
    }

    /**
     * The password is never required; this handler only re-applies the rule so Next reflects the
     * other fields.
     */
    public void jTextFieldPasswd_keyReleased(KeyEvent e)
    {
        if (this.jTextFieldTableName.isVisible())
        {
            // Com o campo da tabela visível, DSN e nome da tabela são obrigatórios
            if (jTextFieldDSN.getText().equals("") ||
                jTextFieldTableName.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
        else
        {
            // Sem o campo da tabela, somente o DSN é obrigatório
            if (jTextFieldDSN.getText().equals(""))
            {
                jButtonNext.setEnabled(false);
            }
            else
            {
                jButtonNext.setEnabled(true);
            }
        }
    }
}
