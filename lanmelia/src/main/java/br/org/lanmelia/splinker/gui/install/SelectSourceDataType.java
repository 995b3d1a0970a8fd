/*
 * Shows the first choice of the setup wizard: a combo of data access models that starts blank,
 * with Next enabled only once a non-blank entry is picked. The caller must run initialize with the
 * model names, which are appended after the blank entry, so the combo index equals the array
 * position plus one. Next disposes this frame, sets the global access type by index and opens
 * either the text-file step or the database step. Cancel or Escape exits the program.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * <p>Título: Interface - Configuração do Conector</p>
 * <p>Descrição: Esta janela solicita o tipo de acesso aos dados.</p>
 */
public class SelectSourceDataType extends JInternalFrame{
    JTextArea jTextAreaMsg1=new JTextArea();
    JButton jButtonNext=new JButton();
    JTextArea jTextAreaMsg2=new JTextArea();
    /**
     * The single empty string fills index 0, so real choices start at index 1 and a blank choice
     * keeps Next disabled.
     */
    String[] items={""};
    JComboBox jComboBoxDataType=new JComboBox(items);
    JButton jButtonCancel=new JButton();
    /*
     * Método construtor
     */
    public SelectSourceDataType(){
      try {
        jbInit();
        this.pack();
      }
      catch(Exception e){
        e.printStackTrace();
      }
    }
    //---------------------------------------------------------
    // Acrescenta ao combo as opções de acesso aos dados
    // recebidas em 'models'
    //---------------------------------------------------------
	public void initialize(String[] models){
    	// Each call appends, so calling twice lists the models twice. A null array throws
    	// NullPointerException at models.length.
    	int _i=0;
		for (_i=0;_i<models.length;_i++){
          jComboBoxDataType.addItem(models[_i]);
        }
    	// Without a resource bundle, the Portuguese texts from jbInit remain.
    	if (GeneralProperties.res!=null){
    		this.setTitle(GeneralProperties.res.getString("L115"));
    		this.jTextAreaMsg1.setText(GeneralProperties.res.getString("L116"));
    		this.jTextAreaMsg2.setText(GeneralProperties.res.getString("L117"));
    		this.jButtonCancel.setToolTipText(GeneralProperties.res.getString("L114"));
    		this.jButtonCancel.setText(GeneralProperties.res.getString("L001"));

    	}
        // Repacks so the frame fits the new entries and the localized texts.
        this.pack();
    }
    /*
     * Constroi a interface.
     */
    private void jbInit() throws Exception {
        this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
        this.setTitle("Tipo de Acesso aos Dados");
        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints _gridBagConstraints1=new GridBagConstraints();
        // The WEST anchor on the shared constraints object applies to every row, since each add
        // changes only gridy.
        _gridBagConstraints1.anchor=GridBagConstraints.WEST;
        //---
        jTextAreaMsg1.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        jTextAreaMsg1.setEnabled(true);
        jTextAreaMsg1.setForeground(Color.black);
        jTextAreaMsg1.setOpaque(false);
        jTextAreaMsg1.setEditable(false);
        jTextAreaMsg1.setText("Selecione um dos meios de acesso aos dados:");
        jTextAreaMsg1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        _gridBagConstraints1.gridy=0;
        this.getContentPane().add(jTextAreaMsg1, _gridBagConstraints1);
        //----
        jComboBoxDataType.setMaximumRowCount(4);
        jComboBoxDataType.setBackground(Color.WHITE);
        // Clears the selection (index -1) before the listener is attached, so no event reaches the
        // handler here and Next stays disabled.
        jComboBoxDataType.setSelectedItem(null);
        jComboBoxDataType.addActionListener(new SelectSourceDataType_jComboBoxDataType_actionAdapter(this));
        _gridBagConstraints1.gridy=1;
        this.getContentPane().add(jComboBoxDataType, _gridBagConstraints1);

        jTextAreaMsg2.setBackground(UIManager.getColor("TextField.inactiveBackground"));
        jTextAreaMsg2.setText("Selecione o modelo desejado se desejar a importa\u00e7\u00e3o \nde algum dos modelos dispon\u00edveis no servidor.");
        jTextAreaMsg2.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        _gridBagConstraints1.gridy=2;
        this.getContentPane().add(jTextAreaMsg2, _gridBagConstraints1);
        //---
        JPanel _jPanelAux=new JPanel();
        _jPanelAux.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        _jPanelAux.setLayout(new BorderLayout());
        jButtonNext.setText("Pr\u00f3ximo");
        jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonNext.addActionListener(new SelectSourceDataType_jButtonNext_actionAdapter(this));
        jButtonNext.setEnabled(false);
        jButtonNext.setActionCommand("jButtonNext");
        jButtonNext.setDefaultCapable(true);
        _jPanelAux.add(jButtonNext, BorderLayout.EAST);
        // Enter triggers Next only while it is enabled.
        this.getRootPane().setDefaultButton(jButtonNext);
        //---
        jButtonCancel.setToolTipText("Cancelar Instala\u00e7\u00e3o");
        jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED), BorderFactory.createEmptyBorder(2, 15, 2, 15)));
        jButtonCancel.setText("Cancelar");
        jButtonCancel.addActionListener(new SelectSourceDataType_jButtonCancel_actionAdapter(this));
        _jPanelAux.add(jButtonCancel, BorderLayout.WEST);
        // Utilizado para que, quando a tecla 'esc' for digitada possa ser executado o mesmo procedimento do botão cancelar.
        AbstractAction acAbstract = new AbstractAction(){
            public void actionPerformed(ActionEvent e){
               jButtonCancel.doClick();
            }
        };
        // Escape anywhere in the focused frame clicks Cancel, so both paths run the same exit.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
        this.getRootPane().getActionMap().put("ESCAPE", acAbstract);
        //---
        _gridBagConstraints1.gridy=3;
        // Only the button row fills its whole cell, which lets the panel's BorderLayout push
        // Cancel and Next to opposite edges.
        _gridBagConstraints1.fill=GridBagConstraints.BOTH;
        this.getContentPane().add(_jPanelAux, _gridBagConstraints1);
    }
    /*
     * Abre a janela correspondente ao tipo de acesso escolhido
     */
    public void jButtonNext_actionPerformed(ActionEvent e){
      // The frame is disposed first; the next frame is then opened in the main window, initialized
      // and followed by a repack.
      this.dispose();
      // Index 1 is models[0] and selects text-file access; index 2 is models[1] and selects
      // database access. What each index means therefore depends on the order the caller passed.
      if (this.jComboBoxDataType.getSelectedIndex()==1){
        GeneralProperties.ACCESS_TYPE="Text";
        SelectDatabaseFile _selectDatabaseFile=new SelectDatabaseFile();
        FirstRunning.initWindow.OpenInternalFrame(_selectDatabaseFile,true);
        _selectDatabaseFile.initialize();
        FirstRunning.initWindow.rePack();
      }
      else if (this.jComboBoxDataType.getSelectedIndex()==2){
        GeneralProperties.ACCESS_TYPE="DB";
        SelectDatabaseDSN _selectDatabaseDSN=new SelectDatabaseDSN();
        FirstRunning.initWindow.OpenInternalFrame(_selectDatabaseDSN,true);
       	_selectDatabaseDSN.initialize();
        FirstRunning.initWindow.rePack();
      }
    }
    /*
     * Habilita/desabilita botão 'Next'.
     */
    public void jComboBoxDataType_actionPerformed(ActionEvent e){
      // A value greater than 0 excludes both the blank entry at index 0 and no selection at -1.
      if (this.jComboBoxDataType.getSelectedIndex()>0)
        this.jButtonNext.setEnabled(true);
      else
        this.jButtonNext.setEnabled(false);
    }
    /*
     * Cancelar configuração
     */
    public void jButtonCancel_actionPerformed(ActionEvent e){
      // Ends the whole JVM with status 0 after logging the end of the wizard.
      this.dispose();
      GeneralProperties.logger.info("-----------------End of Configuration Wizard-----------------");
      System.exit(0);
    }
}
