package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.communication.URLValidator;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.install.xml.message.MappingProfile;
import br.org.lanmelia.updater.ExtendedURL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

/**
 * Wizard step that lists the mapping profiles found on the central server. The user can import one
 * by downloading its files, or start a new model.
 */
public class FoundModelsFromCentralServer extends JInternalFrame {

	JTextArea jTextAreaMsg1 = new JTextArea();
	JButton jButtonNext = new JButton();
	JButton jButtonNewModel = new JButton();	
	JTextArea jTextAreaMsg2 = new JTextArea();
	/**
	 * The combo starts with one empty item at index 0, and profile names are appended after it, so
	 * index 0 means nothing is chosen.
	 */
	String [] items = {""};
	JComboBox jComboBoxModels = new JComboBox(items);
	JButton jButtonCancel = new JButton();
	Vector vMappingProfile;
	
	//Constructor
	public FoundModelsFromCentralServer() {
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * A null vector is treated as empty. Names are appended in vector order and never cleared, so
	 * a second call lists them twice.
	 */
	public void initialize(Vector vMappingProfile){
		
		if (vMappingProfile != null) this.vMappingProfile = vMappingProfile; 
		else this.vMappingProfile = new Vector();
		
		for(int i = 0 ; i < this.vMappingProfile.size(); i++){
			jComboBoxModels.addItem(((MappingProfile)this.vMappingProfile.elementAt(i)).getProfileName());
		}
		
		// Bundle texts replace the defaults set in jbInit only when a bundle is loaded.
		if (GeneralProperties.res != null){
			setTitle(GeneralProperties.res.getString("L096"));
			jTextAreaMsg1.setText(GeneralProperties.res.getString("L095"));
			jButtonNext.setText(GeneralProperties.res.getString("L094"));
			jTextAreaMsg2.setText(GeneralProperties.res.getString("L093"));
			jButtonCancel.setToolTipText(GeneralProperties.res.getString("L092"));
			jButtonCancel.setText(GeneralProperties.res.getString("L001"));
			jButtonNewModel.setText(GeneralProperties.res.getString("L131"));
		}	
		pack();
	}
	
	private void jbInit() throws Exception {
		
		this.setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);
		this.setTitle("Modelos detectados no Servidor Central");
		getContentPane().setLayout( new BorderLayout() );			
		
		jTextAreaMsg1.setBackground(UIManager.getColor( "TextField.inactiveBackground" ));
		jTextAreaMsg1.setEnabled(true);
		jTextAreaMsg1.setForeground(Color.black);
		jTextAreaMsg1.setOpaque(false);
		jTextAreaMsg1.setEditable(false);
		jTextAreaMsg1.setText("Foi detectado os seguintes modelos " +
							  "no servidor Central:");
		
		getContentPane().add( jTextAreaMsg1, BorderLayout.NORTH);
				
		JPanel p = new JPanel();
		p.setLayout( new BorderLayout() );
		p.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
				
		jComboBoxModels.setMaximumRowCount(6);
		jComboBoxModels.setBackground(Color.WHITE);
		jComboBoxModels.setSelectedItem(null);
		jComboBoxModels.addActionListener(new FoundModelsFromCentralServer_jComboBoxModels_actionAdapter(this));	
		p.add( jComboBoxModels, BorderLayout.NORTH );		
		
		jTextAreaMsg2.setBackground(UIManager.getColor( "TextField.inactiveBackground" ));
		jTextAreaMsg2.setText("Selecione o modelo desejado se desejar a importação \n" +
							  "de algum dos modelos disponíveis no servidor.");		
		p.add( jTextAreaMsg2, BorderLayout.CENTER);		
		
		getContentPane().add( p, BorderLayout.CENTER );

		//Cancel, New Model and Import buttons
		JPanel pBtns = new JPanel();
		pBtns.setLayout( new GridBagLayout() );
        pBtns.setBorder( BorderFactory.createEmptyBorder(5,5,5,5));
        GridBagConstraints c = new GridBagConstraints();                  	
        
		jButtonCancel.setToolTipText("Cancelar Instalação");
		jButtonCancel.setBorder(BorderFactory.createCompoundBorder(
				  new BevelBorder(BevelBorder.RAISED),
				    BorderFactory.createEmptyBorder(2, 15, 2, 15)));
		jButtonCancel.setText("Cancelar");
		jButtonCancel.addActionListener(new FoundModelsFromCentralServer_jButtonCancel_actionAdapter(this));				
		c.gridx = 0;
        pBtns.add( jButtonCancel, c );
        
        //ESC triggers the Cancel button
        AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent ev) {
				jButtonCancel.doClick();
			}
		};
		// Escape works anywhere in the window and clicks Cancel, which exits the application.
		rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", escapeAction);        
        
        // Empty label with 50 px of padding that spaces the buttons apart.
        c.gridx = 1;
        c.ipadx = 50;
        pBtns.add( new JLabel(), c );		
        
		jButtonNewModel.setText("Novo Modelo");
		jButtonNewModel.setBorder(
				BorderFactory.createCompoundBorder(
				  new BevelBorder(BevelBorder.RAISED),
				    BorderFactory.createEmptyBorder(2, 15, 2, 15)));		
		jButtonNewModel.addActionListener(new FoundModelsFromCentralServer_jButtonNewModel_actionAdapter(this));		
		jButtonNewModel.setMaximumSize(new Dimension(73, 25));
		jButtonNewModel.setMinimumSize(new Dimension(73, 25));
		jButtonNewModel.setActionCommand("jButtonNewModel");
		jButtonNewModel.setDefaultCapable(true);
		
		c.gridx = 2;	
		c.ipadx = 0;
		pBtns.add( jButtonNewModel, c );
		// New Model stays the default button until a profile is chosen; the combo handler swaps
		// it.
		getRootPane().setDefaultButton(jButtonNewModel);
        
        c.gridx = 3;
        c.ipadx = 50;
        pBtns.add( new JLabel(), c );		
       
		jButtonNext.setText("Importar Modelo");
		jButtonNext.setBorder(
				BorderFactory.createCompoundBorder(
				  new BevelBorder(BevelBorder.RAISED),
				    BorderFactory.createEmptyBorder(2, 15, 2, 15)));		
		jButtonNext.addActionListener(new FoundModelsFromCentralServer_jButtonNext_actionAdapter(this));
		// Import stays disabled until a profile after the empty first item is selected.
		jButtonNext.setEnabled(false);
		jButtonNext.setActionCommand("jButtonNext");
		jButtonNext.setDefaultCapable(true);
		
		c.gridx = 4;	
		c.ipadx = 0;
		pBtns.add( jButtonNext, c );        
        getContentPane().add( pBtns, BorderLayout.SOUTH );	
}
	/**
	 * Transfer the data contained on an input stream to 
	 * another output stream.
	 * @param in the input stream with the data at the beginning of the operation
	 * @param out the output stream that will have the data after the operation is complete
	 * @param bs buffer size
	 * @exception IOException when occurs failure in the stream transfer.
	 */
	private void transfer(InputStream in,OutputStream out,int bs) throws IOException {
		if((in == null) || (out == null)) new NullPointerException();
		BufferedOutputStream bout = new BufferedOutputStream(out,bs);
		byte[] buffer = new byte[bs];
		int c;
		while((c = in.read(buffer)) != -1) bout.write(buffer,0,c);
		// Closing the buffered wrapper flushes the last bytes and closes out too; in is left for
		// the caller to close.
		bout.close();
	}
	
    
	/**
	 * Carrega o arquivo da URL passada e descarrega-o em um lugar de memória 
	 * apontado por um ByteArrayOutputStream, que será o retorno da função.
	 * @param defaultUrl: String URL default para acesso aos arquivos
	 * @return ByteArrayOutputStream of downloaded file 
	 */
	private ByteArrayOutputStream download(String defaultUrl) throws Exception{
		
		// A URL that fails validation or has no file name throws instead of returning null.
		ByteArrayOutputStream out = null;
		
		//Verify url
		URLValidator urlValidator = new URLValidator(defaultUrl);
		
		if(urlValidator.isValid()) {
			//Url to download files 
			URL url = urlValidator.getUrl();

			//Checking if url is null
			if(url == null) new NullPointerException();
			
			InputStream in = null;
			
			//Open an input stream from the url
			in = url.openStream();
			  
			//Get the file name
			String file = new ExtendedURL(url).getFile();
			
			//Checking the url for downloadfile
			if(file == null){
				System.err.println("File name is null in the download url: "+url);
				in.close();
				throw new NullPointerException("File name is NULL in url!");
			}
			else {
				out = new ByteArrayOutputStream();
				
				// Copies in 4096-byte chunks; the input stream is closed in finally whatever
				// happens.
				try {
					//Download file
					transfer(in,out,4096);
				} catch(IOException e) {
					System.err.println(e.getMessage());
					throw e;
				} catch(NullPointerException ne) {
					System.err.println(ne.getMessage());
					throw ne;
				} finally {
					try {
						if (in != null) in.close();
					} catch(IOException un) {
						System.err.println(un.getMessage());
						new IOException();
					}
				}
			}
		} else {
				throw new Exception("URL is not valid !");
			}
		return out;
	}
	
	/**
	 * The actions that will be made after the download of the central server
	 * models files.
	 * @param fileName names of the downloaded files
	 * @param out output streams with the downloaded files
	 */
	private void jButtonNext_actionPerformed_ProcessAfterDownload(String[] fileName,
																  ByteArrayOutputStream[] out) {
		//Content of file 'access.dat' loaded in memory
		ByteArrayOutputStream access = null;
		
		//Checking if file 'access.dat' was included in download 
		boolean foundAD = false;
		// If the file is found, this ends on its index and is used to pick its stream from out.
		int iAD = 0;
		
		if((fileName != null) && (out != null)) {
			while((!foundAD) && (iAD < fileName.length)) {
				// The match is exact and case-sensitive on the file name taken from the URL.
				if(fileName[iAD].equals("access.dat")) {
					foundAD = true;
				}
				else iAD++;
			}
		}
		
		//Default access type value
		String types = GeneralProperties.ACCESS_TYPE;
		
		//When a file 'access.dat' was found it is need to check its content
		if(foundAD) {
			System.out.println("Found file 'access.dat'. Checking content...");
			//Get the output stream corresponding to 'access.dat'
			access = out[iAD];
			//Get the property 'type' from 'access.dat' loaded in memory.
			System.out.println("Searching property 'type' in file 'access.dat' loaded in memory ...");
			// toString decodes the bytes with the platform default charset. A found value also
			// goes to the static ACCESS_TYPE, so later steps see it.
			String type = GeneralProperties.getPropertyValue(access.toString(),"type");
			System.out.println(access.toString());
			
			if (type != null) {
				types = type;
				//Assign property 'type' value found to static variable
				GeneralProperties.ACCESS_TYPE = types;
			}
		}
		
		//Database access by Text file
		if(types.equals("Text")) {
			SelectDatabaseFile si = new SelectDatabaseFile(fileName,out);
			FirstRunning.initWindow.OpenInternalFrame(si,true);
			si.initialize();
			FirstRunning.initWindow.rePack();
		} 
		//Database access by DB file
		else if (types.equals("DB")) {
			SelectDatabaseDSN si = new SelectDatabaseDSN(fileName,out);
			FirstRunning.initWindow.OpenInternalFrame(si,true);
			si.initialize();
			si.disableJTextFieldTableName();
			FirstRunning.initWindow.rePack();
		} 
		//Unknown access type
		else {
			MessageBox errTp = new MessageBox();
			errTp.setFrame((JFrame)this.getTopLevelAncestor());
			errTp.setTitle("spLinker - Erro no conteúdo recebido do servidor");
			errTp.setEnableDefaultCloseOperationFromWindow(true);
			String msg = "Não foi possível identificar o valor '" +
						 types+"'\n"+
						 " para a propriedade 'type' no arquivo 'access.dat' \n" +
						 " recebido do servidor.";
			errTp.askOkay(msg);			
		}
	}
	
	/**
	 * Downloads every URL of the selected profile in order. The first failure shows a message,
	 * stops the loop and skips the next step.
	 */
	public void jButtonNext_actionPerformed(ActionEvent e) {
		String file      = "";
		String urlAux    = "";
	
		int sizeVector = vMappingProfile.size();
		System.out.println("Number of Profiles: " + sizeVector);
		
		String[] fileName = null;
		ByteArrayOutputStream[] out = null;
		ByteArrayOutputStream baos = null;
		// If no profile name matches, fileName and out stay null and the next step runs with the
		// default access type.
		boolean downloadOK = true;
		
		for(int i = 0; i < vMappingProfile.size(); i++){
			String p = ((MappingProfile)vMappingProfile.elementAt(i)).getProfileName();
		
			// Import is enabled only for index above 0, so the selected item is a profile name
			// here. With duplicate names the first one wins.
			if (jComboBoxModels.getSelectedItem().equals(p)){ 
				System.out.println("Selected Profile: "+p+" ENCONTRADO!");
				Vector vUrl = ((MappingProfile)vMappingProfile.elementAt(i)).getVUrl();

				out = new ByteArrayOutputStream[vUrl.size()];
				fileName = new String[vUrl.size()];
				
				//Realiza o download do modelo
				System.out.println("Downloading Profile...");
					
				for(int j = 0; j < vUrl.size(); j++){
					urlAux = (String)vUrl.elementAt(j);
					
					try{
						//Colocando cursor de espera
						setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						baos = download(urlAux);
						System.out.println("Download of "+urlAux+" OK!");
						// The file name from the URL is the key later searched for "access.dat";
						// fileName[j] pairs with out[j].
						fileName[j] = new ExtendedURL(new URL(urlAux)).getFile();
						//Voltando cursor normal
						setCursor(Cursor.getDefaultCursor());
					}catch(Exception ex){
						//Voltando cursor normal
						setCursor(Cursor.getDefaultCursor());
						System.err.println("Download error for "+urlAux);
						System.err.println(ex.getMessage());
						MessageBox dwErr = new MessageBox();
						dwErr.setFrame((JFrame)this.getDesktopPane().getRootPane().getParent());
						if (GeneralProperties.res == null){
							dwErr.setTitle("spLinker - Erro no download de arquivos do modelo selecionado");
							dwErr.setEnableDefaultCloseOperationFromWindow(true);
							dwErr.askOkay("Não foi possível localizar arquivos do modelo \n" +
										  "selecionado durante o download do servidor.");
						}
						else {
							dwErr.setTitle(GeneralProperties.res.getString("L090"));
							dwErr.setEnableDefaultCloseOperationFromWindow(true);
							dwErr.askOkay(GeneralProperties.res.getString("L091"));
							
						}
						downloadOK= false;
						break;
					} finally{
						// This also runs on failure, when baos still holds the previous file. That
						// is harmless because downloadOK is false and out goes unused.
						out[j] = baos;
					}
				}
				break;
			}
		}
		
		//OK -> Carrega proximo form. 
		// 	 -> Determina o tipo de base de dados (Text, DB) em arquivo access.dat
		if(downloadOK) jButtonNext_actionPerformed_ProcessAfterDownload(fileName,out);	
		
		// Runs on every path, so this step closes whether or not a next step opened.
		this.dispose();
	}

	/**
	 * Replaces this step with the source type choice: text file or ODBC database.
	 */
	public void jButtonNewModel_actionPerformed(ActionEvent e) {
	
		this.dispose();
		SelectSourceDataType si = new SelectSourceDataType();
		String itemsSource[] = null;
		
		if (GeneralProperties.res != null){
			itemsSource = new String[] {GeneralProperties.res.getString("L134"),GeneralProperties.res.getString("L135")};
		} else {
			itemsSource = new String[] {"Texto (Txt)","Banco de Dados ODBC (Access, Excel, DBase, SqlServer)"};
		}
		
		FirstRunning.initWindow.OpenInternalFrame(si,true);
		si.initialize(itemsSource);
		FirstRunning.initWindow.rePack();
	}

	public void jComboBoxModels_actionPerformed(ActionEvent e) {
		// Index 0 is the empty placeholder item.
		if (jComboBoxModels.getSelectedIndex() > 0){
			jButtonNext.setEnabled(true);
			getRootPane().setDefaultButton(jButtonNext);
		}
		else{
			jButtonNext.setEnabled(false);
			getRootPane().setDefaultButton(jButtonNewModel);		
		}
	}

	/**
	 * Cancel ends the whole application, not just this step.
	 */
	public void jButtonCancel_actionPerformed(ActionEvent e) {
		this.dispose();
		GeneralProperties.logger.info("-----------------Configuration Wizard Cancelled-----------------");
		System.exit(0);
	}

}
