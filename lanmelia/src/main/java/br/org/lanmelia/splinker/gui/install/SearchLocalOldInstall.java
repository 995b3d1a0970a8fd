package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.communication.ICommMirror;
import br.org.lanmelia.splinker.communication.MirrorAxis;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.install.SearchLocalOldInstall_impl;
import br.org.lanmelia.splinker.install.xml.XML;
import br.org.lanmelia.splinker.install.xml.message.MappingProfile;
import br.org.lanmelia.splinker.install.xml.parser.ParserResponseXMLMappingProfiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class SearchLocalOldInstall extends JInternalFrame {
	JTextField jTextFieldSearchIn = new JTextField();
  JLabel jLabelSearchIn = new JLabel();
  JTextArea jTextAreaMsg1 = new JTextArea();
  JButton jButtonNext = new JButton();
  JButton jButtonCancel = new JButton();
  JButton jButtonDirectoryChooser = new JButton();
  protected JFileChooser z_chooser;
  private String[] oldInstallDirectories=null;
  JTextArea jTextAreaMsg2 = new JTextArea();
  JList jListPath = new JList();
  private DefaultListModel listModelPath = new DefaultListModel();
  private JScrollPane  jScrollPane1 = new JScrollPane();
  public SearchLocalOldInstall() {
    try {
      jbInit();
      this.pack();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  
  public void initialize(){
	  this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	  oldInstallDirectories = readPropertyFileSplinkerOldInstall();
	  this.setCursor(Cursor.getDefaultCursor());
	  
	  if (oldInstallDirectories != null && oldInstallDirectories.length>0){
		  for (int i=0; i<oldInstallDirectories.length; i++){
			  listModelPath.addElement(oldInstallDirectories[i]);
		  }
		  jListPath.setModel(listModelPath);
		  jListPath.setLayoutOrientation(JList.VERTICAL);
	  }

	  if (GeneralProperties.res != null){
		  setTitle(GeneralProperties.res.getString("L103"));
		  jTextAreaMsg1.setText(GeneralProperties.res.getString("L104"));
		  jButtonNext.setText(GeneralProperties.res.getString("L082"));
		  jButtonCancel.setText(GeneralProperties.res.getString("L001"));
		  
		  
		  jTextAreaMsg2.setText(GeneralProperties.res.getString("L105"));

		  jLabelSearchIn.setText(GeneralProperties.res.getString("L106"));
	  }
  this.pack();
  }
  
 public  String[] readPropertyFileSplinkerOldInstall(){
	 Vector v = new Vector();
	 String[] pathOldInstall=null;
	 //vou colocar todas as propriedades do tipo splinker_old_install.path em um vector
	 //através da classe properties
	 Properties propConfig = new Properties();

	 try (FileInputStream fis = new FileInputStream("."+System.getProperty("file.separator")+"config"+System.getProperty("file.separator")+"oldinstall.dat")) {
		 propConfig.load(fis);

		 for (Enumeration e = propConfig.propertyNames() ; e.hasMoreElements() ;) {
			 String nameProperty = (String)e.nextElement();
			 //minhas propriedades estão assim: splinker_old_install.path.i
			 // sendo i - o numero da instalacao
			 // entao preciso "tirar" o sufixo, este numero incrementado (i)
			 if ((nameProperty.substring(0,nameProperty.length()-2)).equals("splinker_old_install.path.")){
				 String val = (String)propConfig.get(nameProperty);
				 v.addElement(val);
			 }
		 }
	 } catch (IOException ex) {
		 System.err.println(ex.getMessage());
	 }


	 //neste ponto tenho todos os caminhos da instalacao anterior a ser buscado os modelos
	 //devolvo um vetor com estes caminhos
	 if (v.size()>0){
		 pathOldInstall = new String[v.size()];
		 for (int m=0; m<v.size(); m++){
			 pathOldInstall[m]=(String) v.elementAt(m);
		 }
	 }
	 return pathOldInstall;



 } 
  private void jbInit() throws Exception {
    this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Busca de Versões Instaladas");
    this.getContentPane().setLayout(new BorderLayout());
    jTextAreaMsg1.setBackground(UIManager.getColor("TextField.inactiveBackground"));
    jTextAreaMsg1.setEnabled(true);
    jTextAreaMsg1.setForeground(Color.black);
    jTextAreaMsg1.setOpaque(false);
    jTextAreaMsg1.setEditable(false);
    jTextAreaMsg1.setText("O programa irá verificar se existe alguma \nconfiguração prévia nos seguintes locais:\n");
  	jTextAreaMsg1.setBorder(BorderFactory.createEmptyBorder(5,5,0,5));
    
  	this.getContentPane().add(jTextAreaMsg1, BorderLayout.NORTH);
  	JPanel northPanel = new JPanel();
  	northPanel.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));

  	northPanel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
				
		jListPath.setAutoscrolls(true);
		jListPath.setBorder(BorderFactory.createLineBorder(Color.black));
		jListPath.setModel(listModelPath);
		jListPath.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		jListPath.setVisibleRowCount(-1);
	

		
		jScrollPane1.setViewportView(jListPath);
		jScrollPane1.setPreferredSize(new Dimension(270, 110));
		c.gridy=0;
		c.anchor=GridBagConstraints.WEST;
	
		northPanel.add(jScrollPane1, c);
		
  	
  	jTextAreaMsg2.setBackground(UIManager.getColor("TextField.inactiveBackground"));
  	jTextAreaMsg2.setText("Caso queira acrescentar outro diretório na busca,\nindique abaixo:");
		c.gridy=1; c.ipadx=0;c.ipady=0;
  	northPanel.add(jTextAreaMsg2, c);
  	
  	jLabelSearchIn.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
  	jLabelSearchIn.setText("Buscar em:");
    c.gridy=2; 
    northPanel.add(jLabelSearchIn, c);
    
    JPanel s = new JPanel();
    s.setLayout(new BorderLayout());
    Dimension d = new Dimension(220, 20);
    jTextFieldSearchIn.setSize(d);
    jTextFieldSearchIn.setPreferredSize(d);
    s.add(jTextFieldSearchIn,BorderLayout.WEST);
    
    jButtonDirectoryChooser.setFont(new java.awt.Font("Dialog", Font.BOLD, 11));
    jButtonDirectoryChooser.setBorder(BorderFactory.createCompoundBorder(
            new BevelBorder(BevelBorder.RAISED),
            BorderFactory.createEmptyBorder(2,15,2,15)));
    jButtonDirectoryChooser.setToolTipText("");
    jButtonDirectoryChooser.setText("...");
    jButtonDirectoryChooser.addActionListener(new SearchLocalOldInstall_jButtonDirectoryChooser_actionAdapter(this));
    s.add(jButtonDirectoryChooser,BorderLayout.EAST);
    
    c.gridy=3;

    northPanel.add(s, c);
    

    
  	this.getContentPane().add(northPanel, BorderLayout.CENTER);
  	
  	JPanel southPanel = new JPanel();
  	southPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
  	southPanel.setLayout(new BorderLayout());
  	
  	jButtonNext.setText("Próximo");
  	jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
  	jButtonNext.addActionListener(new SearchLocalOldInstall_jButtonNext_actionAdapter(this));
  	jButtonNext.setActionCommand("jButtonNext");
  	jButtonNext.setDefaultCapable(true);
  	southPanel.add(jButtonNext, BorderLayout.EAST);
  	
  	this.getRootPane().setDefaultButton(jButtonNext);
  	
//		3.0 - BUTTON - Cancelar
  	jButtonCancel.setText("Cancelar");
  	jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
  	jButtonCancel.addActionListener(new SearchLocalOldInstall_jButtonCancel_actionAdapter(this));
  	jButtonCancel.setMaximumSize(new Dimension(73, 25));
  	jButtonCancel.setMinimumSize(new Dimension(73, 25));
  	jButtonCancel.setActionCommand("jButtonCancel");
  	southPanel.add(jButtonCancel, BorderLayout.WEST);

		AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel.doClick();
			}
		};
  	
		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

  	this.getContentPane().add(southPanel, BorderLayout.SOUTH);
  }
  /**
   * Pede ao WebService (getMappingProfiles) a lista de modelos.
   * Retorna um Vector com os modelos (MappingProfile) - Se não encontrar ou em caso de erro, retorna null
   * @return
   */
  public static Vector getModelsFromServer(){
  	Vector vModels = null;
      try {
      
          ICommMirror request = new MirrorAxis(GeneralProperties.logger,null);         
          String args[] = new String[1];
          args[0] = "";
          String serviceText = "getMappingProfiles";
          
          System.out.println("WebService request... "+serviceText);

          String xmlModels = request.call(GeneralProperties.CENTRAL_URL, GeneralProperties.CENTRAL_URI, serviceText, args);
          
          
					if (xmlModels !=null && !xmlModels.equals("0")){
						// com bloco de conteudo dos modelos
						// parser na resposta
	          XMLReader parser = XML.makeXMLReader();
	          ParserResponseXMLMappingProfiles profiles = new ParserResponseXMLMappingProfiles();
	          parser.setContentHandler(profiles);
	          parser.parse(new InputSource(new ByteArrayInputStream(xmlModels.getBytes())));
	          System.out.println("List size = "+profiles.getVMappingProfile().size());
	          for (int i=0; i<profiles.getVMappingProfile().size(); i++){ 
	  	    	  ((MappingProfile)profiles.getVMappingProfile().elementAt(i)).print();
	          }
	          vModels=profiles.getVMappingProfile();
					}
      } catch (Exception e) { e.printStackTrace(); }  
  	return vModels;
  }
  /**
   * Método que realiza a busca de locais da versão anterior 
   * utilizando a classe SearchLocalOldInstall_impl
   * Class que executa a classe de busca 
   * O resultado dessa classe é um array de string 
   * este array pode ou não estar nulo
   * se não estiver nulo, devemos abrir a janela DetectedOldInstall, 
   * extraindo e passando o array para ela instanciar 
   * Quando o array estiver nulo - NOT FOUND - abrimos a janela InformNotFoundLocalOldInstall
   * @param e
   */
  public void jButtonNext_actionPerformed(ActionEvent e) {
  	// agora vamos buscar a distribuicao anterior
  	// passando o array "oldInstallDirectories" - resultado da leitura 
  	// do arquivo de propriedades - criando o objeto
  		   	SearchLocalOldInstall_impl slocalOldInstall_impl;
  			 	  	if (jTextFieldSearchIn.getText().equals("")){
  			 	  		System.out.println(jTextFieldSearchIn.getText());
  			 	  		slocalOldInstall_impl = new SearchLocalOldInstall_impl(oldInstallDirectories);
  			 	  	}
  			 	  	else {
  			 	  		boolean verify_dir = (new File(jTextFieldSearchIn.getText())).exists();
  			 	  		System.out.println(jTextFieldSearchIn.getText());
  			 	  		if (verify_dir){
  			 	  			
  			 	  			//vou acrescentar o diretorio indicado no oldInstallDirectories
  			 	  			int oldCount = (oldInstallDirectories == null) ? 0 : oldInstallDirectories.length;
  			 	  			String [] path2 = new String[oldCount+1];
  			 	  			for (int i=0; i < oldCount; i++){
  			 	  				path2[i] = oldInstallDirectories[i];
  			 	  			}
  			 	  			
  			 	  			path2[oldCount]=jTextFieldSearchIn.getText();
  			 	  			slocalOldInstall_impl = new SearchLocalOldInstall_impl(path2);
  			 	  		}
  			 	  		else{ // não existe esse diretório
  			 	  			slocalOldInstall_impl = new SearchLocalOldInstall_impl(oldInstallDirectories);
  			 	  		}
  			 	  	}
  			 	  	// aqui vamos verificar se o resultado é null:
  				 	 //                        null: não tem instalacao anterior
  				 	 //                        não null: tem instalacao anterior
  				 	    
  			 	  	String[] pathOldFilesInstalled= slocalOldInstall_impl.getPathOldFilesInstalled();
  			 	  	if (pathOldFilesInstalled!=null) // temos instalacao anterior proxima janela é: DetectedOldInstall
  			 	  	{
  	    		    		//invoca a próxima janela
  			 	  			this.dispose();
  	    		    		GeneralProperties.logger.debug("Showing previous installations...");
  	    		    		DetectedOldInstall dob = new DetectedOldInstall();
  	    		    		FirstRunning.initWindow.OpenInternalFrame(dob,true);
  	    		    		// chama metodo da nova instancia setando pathOldFilesInstalled
  	    		    		dob.initialize(pathOldFilesInstalled);
  	    		    		FirstRunning.initWindow.rePack();
  			 	  	}
  			 	  	else { // NAO temos instalacao anterior proxima janela é: InformNotFoundLocalOldInstall
  	    		    		GeneralProperties.logger.info("No previous installations detected");
  	    		    		// chama metodo q abre o proximo frame: InformNotFoundLocalOldInstall
  	    		    		new InformNotFoundLocalOldInstall(this);
  			 	  	}
  			 	  	
  	
  }
  /**
   * chama proxima frame: FoundModelsFromCentralServer
   * executa o comando que pega os modelos do CentralServer
   * recebe um vetor de models - MappingProfile - e pára passar pra frame seguinte
   *
   */
  public void runFoundModelsFromCentralServer(){
	  this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		Vector vModels_aux = SearchLocalOldInstall.getModelsFromServer();
		this.setCursor(Cursor.getDefaultCursor());
		FoundModelsFromCentralServer f = new FoundModelsFromCentralServer();
		FirstRunning.initWindow.OpenInternalFrame(f,true);
		f.initialize(vModels_aux);
		FirstRunning.initWindow.rePack();
  }
  public void jButtonCancel_actionPerformed(ActionEvent e) {
	  GeneralProperties.logger.info("-----------------End of Configuration Wizard-----------------");
  	System.exit(0);  
  }
  /**
   * Esse metodo abre uma janela de busca no diretorio
   * onde o usuario indica se conhecer a localizacao
   * que deve ser buscado
   * @param e
   */
  public void jButtonDirectoryChooser_actionPerformed(ActionEvent e) {
  	System.out.println("jButtonDirectoryChooser clicked!");
  	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  	z_chooser = new JFileChooser();
  	z_chooser.setCurrentDirectory(new File("."));
  	z_chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY); 
  	z_chooser.setDialogTitle("Selecione o diretorio desejado");
  	this.setCursor(Cursor.getDefaultCursor());
  	if(z_chooser.showOpenDialog(this)!=JFileChooser.APPROVE_OPTION) return;
  	System.out.println(z_chooser.getSelectedFile().toString());
		jTextFieldSearchIn.setText(z_chooser.getSelectedFile().toString());
  }
}
