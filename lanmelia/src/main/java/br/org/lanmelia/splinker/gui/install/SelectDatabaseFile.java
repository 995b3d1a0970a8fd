/*
 * Runs the text-file step of the setup wizard. The user types or browses to a data file and picks
 * its character encoding. Next writes both into text.dat in the configuration directory. It then
 * loads a field mapping, either from a downloaded in-memory map.dat buffer when one was passed in
 * or through MapFieldsReaderWriter.read() with no argument, opens the mapping frame with those
 * fields and disposes this one. Next stays disabled until the path field holds text, and Cancel or
 * Escape exits the whole program.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.MapFieldsReaderWriter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * <p>Título: Interface - Configuração do Conector</p>
 * <p>Descrição: Esta janela solicita local do arquivo de dados.</p>
 */
public class SelectDatabaseFile extends JInternalFrame{
    /**
     * Holds the data file path: any text in it enables Next, and its trimmed value becomes the
     * file line of text.dat.
     */
    JTextField jTextFieldSearchIn=new JTextField();
    JTextArea jTextAreaMsg1=new JTextArea();
    JTextArea jTextAreaMsg2=new JTextArea();
    JButton jButtonNext=new JButton();
    JButton jButtonCancel=new JButton();
    JButton jButtonDirectoryChooser=new JButton();
    /**
     * Replaced by a new chooser on every click of the browse button.
     */
    protected JFileChooser z_chooser;
    /**
     * Built during field initialization, before the constructor body runs, and declared before the
     * combo on the next line because the combo is created from this array.
     */
    String[] items=getAvailableCharsets();
    /**
     * Index 0 is the empty entry added by getAvailableCharsets, so nothing is selected as an
     * encoding until initialize or the user picks one.
     */
    JComboBox jComboBoxFileFormat=new JComboBox(items);
    /**
     * Parallel to baosList: the name at index i labels the buffer at index i. Both stay null with
     * the no-argument constructor, which makes Next use the argument-free read().
     */
    private String[] filenamesDownload=null;
    private ByteArrayOutputStream[] baosList=null;
    JLabel jLabel1=new JLabel();

    /*
     * Método construtor
     */
    public SelectDatabaseFile() {
      try {
        // Failures while building the UI are only printed, so the frame is still created even if
        // it is incomplete.
        jbInit();
        this.pack();
      }
      catch(Exception e) {
        e.printStackTrace();
      }
    }

    //----------------------------------------------------------
    // Retorna vetor com os nomes (String[]) dos 'encodings'
    // disponíveis no sistema.
    //----------------------------------------------------------
    private String[] getAvailableCharsets(){
    	// Stays null when the platform reports no charsets. The loop then runs zero times and the
    	// fixed five-entry fallback below is used.
    	String[] charsets = null;
    	Object[] objects = Charset.availableCharsets().values().toArray();
		if (objects.length > 0){ 
	    	// One extra slot lets index 0 hold the empty entry; for example, 3 charsets give an
	    	// array of 4 with the names at indexes 1 to 3.
	    	charsets = new String[objects.length+1];
	    	charsets[0] = "";
		}
		for (int i = 0; i < objects.length; i++){
	    	// availableCharsets returns a sorted map, so the names keep the map's order, shifted
	    	// one slot to the right.
	    	charsets[i+1] = objects[i].toString();
	    }
		if (charsets == null){
			charsets = new String[5];
			charsets[0] = "";
			charsets[1] = "ISO-8859-1";
			charsets[2] = "windows-1250";
			charsets[3] = "US-ASCII";
			charsets[4] = "UTF-8";
		}
	    return charsets;
    }
    /*
     * Método construtor.
     */
    public SelectDatabaseFile(String[] filenamesDownload, ByteArrayOutputStream[] baosList){
       // Builds the whole UI first. The download arrays are only stored here and are not read
       // until Next is pressed.
       this();
       this.filenamesDownload=filenamesDownload;
       this.baosList=baosList;
    }
    /*
     * Método de inicialização de alguns componentes.
     */
    public void initialize(){
    	// Without a resource bundle, the Portuguese defaults set in jbInit stay in place.
    	if (GeneralProperties.res!=null){
    		this.setTitle(GeneralProperties.res.getString("L111"));
    		this.jTextAreaMsg1.setText(GeneralProperties.res.getString("L112"));
    		this.jButtonCancel.setText(GeneralProperties.res.getString("L001"));
    		this.jTextAreaMsg2.setText(GeneralProperties.res.getString("L113"));
    	}
    	// On this non-editable combo the selection changes only if the list holds this exact
    	// string; otherwise the current selection is kept.
    	this.jComboBoxFileFormat.setSelectedItem("ISO-8859-1");
        // Repacks because the localized texts can change the preferred sizes.
        this.pack();
    }
    /*
     * Constroi a interface.
     */
    private void jbInit() throws Exception {
        // Lays out three regions: the message at NORTH, a GridBag panel with the path, the browse
        // button and the encoding at CENTER, and Cancel/Next at SOUTH.
        this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        this.setTitle("Local do Arquivo Texto de Dados");
        this.getContentPane().setLayout(new BorderLayout());
        jTextAreaMsg1.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        jTextAreaMsg1.setEnabled(true);
        jTextAreaMsg1.setForeground(Color.black);
        jTextAreaMsg1.setOpaque(false);
        jTextAreaMsg1.setEditable(false);
        jTextAreaMsg1.setText("Informe o local (diret\u00f3rio) e nome do arquivo da \nbase de dados:");
        jTextAreaMsg1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(jTextAreaMsg1, BorderLayout.NORTH);
        //---
        JPanel _jPanelAux=new JPanel();
        _jPanelAux.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        _jPanelAux.setLayout(new GridBagLayout());
        GridBagConstraints _gridBagConstraints1=new GridBagConstraints();
        //---
        jTextFieldSearchIn.setEditable(true);
        jTextFieldSearchIn.setPreferredSize(new Dimension(250, 20));
        jTextFieldSearchIn.addKeyListener(new SelectDatabaseFile_jTextFieldSearchIn_keyAdapter(this));
        // One constraints object is reused for every cell, so settings made for an earlier cell
        // carry over unless changed before the next add.
        _gridBagConstraints1.gridx=0;
        _jPanelAux.add(jTextFieldSearchIn, _gridBagConstraints1);
        //---
        jLabel1.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel1.setToolTipText("Preenchimento Obrigat\u00f3rio");
        jLabel1.setText("*");
        jLabel1.setPreferredSize(new Dimension(10, 10));
        jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
        _gridBagConstraints1.gridx=1;
        _jPanelAux.add(jLabel1, _gridBagConstraints1);
        //---
        jButtonDirectoryChooser.setFont(new Font("Dialog", Font.BOLD, 11));
        jButtonDirectoryChooser.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonDirectoryChooser.setToolTipText("");
        jButtonDirectoryChooser.setText("...");
        jButtonDirectoryChooser.addActionListener(new SelectDatabaseFile_jButtonDirectoryChooser_actionAdapter(this));
        _gridBagConstraints1.gridx=2;
        _jPanelAux.add(jButtonDirectoryChooser, _gridBagConstraints1);
        //---------------------------------------------------------------------------
        // Texto explicativo sobre o tipo de codificação
        //---------------------------------------------------------------------------
        jTextAreaMsg2.setEnabled(true);
        jTextAreaMsg2.setForeground(Color.black);
        jTextAreaMsg2.setOpaque(false);
        jTextAreaMsg2.setEditable(false);
        jTextAreaMsg2.setText("Selecione o formato de codifica\u00e7\u00e3o do arquivo texto:");
        _gridBagConstraints1.gridx=0;
        _gridBagConstraints1.gridy=1;
        // The span of 3 columns and the horizontal fill set here also apply to the combo added at
        // row 2, through the shared constraints object.
        _gridBagConstraints1.gridwidth=3;
        _gridBagConstraints1.fill=GridBagConstraints.HORIZONTAL;
        _jPanelAux.add(jTextAreaMsg2, _gridBagConstraints1);
        //controle que possibilita escolha do 'encoding' do arquivo texto
        jComboBoxFileFormat.setMaximumRowCount(4);
        jComboBoxFileFormat.setBackground(Color.WHITE);
        _gridBagConstraints1.gridy=2;
        _jPanelAux.add(jComboBoxFileFormat, _gridBagConstraints1);
        //---------------------------------------------------------------------------
        //---------------------------------------------------------------------------
        this.getContentPane().add(_jPanelAux, BorderLayout.CENTER);
        //---
        JPanel _jPanelAux1=new JPanel();
        _jPanelAux1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        _jPanelAux1.setLayout(new BorderLayout());
        jButtonNext.setText("Pr\u00f3ximo");
        jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonNext.addActionListener(new SelectDatabaseFile_jButtonNext_actionAdapter(this));
        // Starts disabled. Only the key-release handler and the chooser handler enable it, once
        // the path field is non-empty.
        jButtonNext.setEnabled(false);
        jButtonNext.setActionCommand("jButtonNext");
        jButtonNext.setDefaultCapable(true);
        _jPanelAux1.add(jButtonNext, BorderLayout.EAST);
        // Pressing Enter in the frame triggers Next, but only while the button is enabled.
        this.getRootPane().setDefaultButton(jButtonNext);
        //---
        jButtonCancel.setText("Cancelar");
        jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonCancel.addActionListener(new SelectDatabaseFile_jButtonCancel_actionAdapter(this));
        jButtonCancel.setMaximumSize(new Dimension(73, 25));
        jButtonCancel.setMinimumSize(new Dimension(73, 25));
        jButtonCancel.setActionCommand("jButtonCancel");
        _jPanelAux1.add(jButtonCancel, BorderLayout.WEST);
        // Utilizado para que, quando a tecla 'esc' for digitada possa ser executado o mesmo procedimento do botão cancelar.
        AbstractAction acAbstract = new AbstractAction(){
            public void actionPerformed(ActionEvent e){
               jButtonCancel.doClick();
            }
        };
        // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child has focus. The action just
        // clicks Cancel, so both paths run the same exit.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", acAbstract);
	    //---
        this.getContentPane().add(_jPanelAux1, BorderLayout.SOUTH);
    }
    /*
     * Armazena em um arquivo texto as informações sobre a base (origem) de dados.
     */
    private void saveToFile(){
       // Overwrites text.dat with four CRLF-terminated key = value lines, writing the two filter
       // keys with no value. An IOException is only printed, and the caller carries on as if the
       // file were saved.
       BufferedWriter _bufferedWriter;
       try {
         //gera o arquivo 'text.dat' no diretório de configuração
         _bufferedWriter=new BufferedWriter(new FileWriter(GeneralProperties.DIR_CONFIG+"text.dat"));
         //--------
         _bufferedWriter.write("file = "+this.jTextFieldSearchIn.getText().trim());
         _bufferedWriter.write("\r\n");
         //--------
         _bufferedWriter.write("encoding = "+this.jComboBoxFileFormat.getSelectedItem().toString());
         _bufferedWriter.write("\r\n");
         //--------
         _bufferedWriter.write("filter_field =");
         _bufferedWriter.write("\r\n");
         //--------
         _bufferedWriter.write("filter_regexp =");
         _bufferedWriter.write("\r\n");
         _bufferedWriter.close();
       }
       catch(IOException e) {
         e.printStackTrace();
       }
    }
    /*
     * Método utilizado para verificar se o nome do arquivo especificado se encontra ou não no vetor 'filenames'.
     */
    private int getFilePositionInMemory(String _filename,String[] filenames){
      // Does a linear search for the first exact, case-sensitive match, and a null array gives -1.
      // Example: with {"text.dat", "map.dat"} and "map.dat" the loop stops at _i = 1 and returns
      // 1. With "other" it ends at _i = 2 and returns -1.
      boolean _achou=false;
      int _i=0;
      int _return=-1;
      if (filenames!=null){
        while ((_achou==false)&&(_i<filenames.length)){
          if (filenames[_i].equals(_filename))
            _achou=true;
          else
            _i++;
        }
      }
      if (_achou)
        _return=_i;
      else
        _return=-1;
      return(_return);
    }
    /*
     * Solicita a criação do mapeamento
     */
    public void jButtonNext_actionPerformed(ActionEvent e) {
      // text.dat is saved before any mapping is read, so the file settings are written even if the
      // later steps fail.
      SettingMapFields _settingMapFields;
      MapFieldsReaderWriter _mapFieldsReaderWriter;
      int _posicao=-1;
      //-------------
      this.saveToFile();
      //-------------
      _settingMapFields=new SettingMapFields(true);
      _mapFieldsReaderWriter=new MapFieldsReaderWriter();
      // With no download arrays, the mapping comes from the argument-free read().
      if (this.baosList==null)
        _mapFieldsReaderWriter.read();
      else{
        // If a downloaded map.dat exists, its buffer's content, as returned by
        // ByteArrayOutputStream.toString() in the platform default charset, is parsed instead.
        _posicao=this.getFilePositionInMemory("map.dat",this.filenamesDownload);
        if (_posicao>-1)
          _mapFieldsReaderWriter.read(this.baosList[_posicao].toString());
        else
          _mapFieldsReaderWriter.read();
        // Every buffer is closed only after the mapping text has been taken from it; null entries
        // are skipped and close errors are ignored.
        for (int _i=0;_i<this.baosList.length;_i++){
      	  try {
            if (this.baosList[_i]!=null)
      		  this.baosList[_i].close();
		  } catch (IOException e1) {
		  }
        }
      }
      //-------------
      FirstRunning.initWindow.OpenInternalFrame(_settingMapFields,true);
      _settingMapFields.initialize(_mapFieldsReaderWriter.fields);
      FirstRunning.initWindow.rePack();
      this.dispose();
    }
    /*
     * Cancelar configuração.
     */
    public void jButtonCancel_actionPerformed(ActionEvent e){
      // Ends the whole JVM with status 0 after logging the end of the wizard, without writing
      // text.dat.
      this.dispose();
      GeneralProperties.logger.info("-----------------End of Configuration Wizard-----------------");
      System.exit(0);
    }
    /*
     * Solicitação de caminho para os arquivos do tipo texto.
     */
    public void jButtonDirectoryChooser_actionPerformed(ActionEvent e) {
      // Starts in the process working directory and accepts both files and directories.
      this.z_chooser = new JFileChooser();
      this.z_chooser.setCurrentDirectory(new File("."));
      this.z_chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
      String _title="Selecione o diretorio desejado";
      if (GeneralProperties.res!=null)
    	_title=GeneralProperties.res.getString("L136");
      this.z_chooser.setDialogTitle(_title);
      // If the dialog is cancelled or closed, the path field and Next stay as they were.
      if (z_chooser.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION)
        return;
      System.out.println(z_chooser.getSelectedFile().toString());
      this.jTextFieldSearchIn.setText(z_chooser.getSelectedFile().toString());
      // Same enable rule as the key handler, applied to the chosen path.
      if (!this.jTextFieldSearchIn.getText().equals(""))
        this.jButtonNext.setEnabled(true);
      else
        this.jButtonNext.setEnabled(false);
    }
    /*
     * Habilita/desabilita botão 'Seguinte'
     */
    public void jTextFieldSearchIn_keyReleased(KeyEvent e) {
		// Runs after each key release, so typing or deleting updates Next. A field holding only
		// spaces counts as non-empty here.
		if (!this.jTextFieldSearchIn.getText().equals(""))
            this.jButtonNext.setEnabled(true);
		else
            this.jButtonNext.setEnabled(false);
    }
}
