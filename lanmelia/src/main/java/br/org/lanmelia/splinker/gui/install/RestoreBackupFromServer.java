/*
 * A yes/no window that, on "Sim", downloads each backed-up configuration file for the code in
 * InformAccessCode.ACRONYM from the central server and writes it into the local config directory.
 * It then closes FirstRunning.initWindow and starts FInstalation. On "Não" it fetches the model
 * list through SearchLocalOldInstall.getModelsFromServer and opens FoundModelsFromCentralServer
 * inside FirstRunning.initWindow. ACRONYM must already be set before "Sim" is pressed, because it
 * becomes part of every download path.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;

public class RestoreBackupFromServer extends JFrame {

	/**
	 * The constructor builds the window and shows it, so callers only need to create an instance.
	 */
	public RestoreBackupFromServer() {
		JFrame frame = this;
		Container c = frame.getContentPane();
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage("./images/splink_logo.gif"));
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setTitle("Arquivos de configuração");

		c.setLayout(new BorderLayout());
		String s = GeneralProperties.res.getString("L083");
		msg = new JTextArea(4,60);
		msg.append(s + "\n");
		msg.setForeground(Color.black);
		msg.setOpaque(false);
		msg.setEditable(false);
		msg.setAlignmentX(JTextArea.CENTER_ALIGNMENT);
		c.add(msg,BorderLayout.NORTH);

		JPanel contentPanel = new JPanel();
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		contentPanel.setLayout(new GridBagLayout());
		GridBagConstraints c1 = new GridBagConstraints();
		c.add(contentPanel, BorderLayout.CENTER);

		JPanel southPanel = new JPanel();
		southPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		southPanel.setLayout(new BorderLayout());

		jButtonNext=new JButton();
		jButtonNext.setText("Sim");
		jButtonNext.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
		jButtonNext.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jButtonNextActionPerformed(e); } });
		jButtonNext.setEnabled(true);
		jButtonNext.setActionCommand("jButtonNext");
		jButtonNext.setDefaultCapable(true);
		southPanel.add(jButtonNext, BorderLayout.EAST);

		// Setting the default button lets Enter trigger the "Sim" handler.
		this.getRootPane().setDefaultButton(jButtonNext);

		//		3.0 - BUTTON - Cancelar
		jButtonCancel=new JButton();
		jButtonCancel.setText("Não");
		jButtonCancel.setBorder(BorderFactory.createCompoundBorder(new BevelBorder(BevelBorder.RAISED),BorderFactory.createEmptyBorder(2,15,2,15)));
		jButtonCancel.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { jButtonCancelActionPerformed(e); } });
		jButtonCancel.setActionCommand("jButtonCancel");
		southPanel.add(jButtonCancel, BorderLayout.WEST);

		// Escape goes through jButtonCancel.doClick so it runs exactly the same code as pressing
		// "Não".
		AbstractAction escapeAction = new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				jButtonCancel.doClick();
			}
		};
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		Dimension d = toolkit.getScreenSize();
		// The frame is centred on screen. For example, on a 1024x768 screen the bounds become
		// x=(1024-310)/2=357 and y=(768-130)/2=319.
		frame.setSize(310,130);
		int x = frame.getSize().width;
		int y = frame.getSize().height;
		frame.setBounds((d.width-x)/2, (d.height-y)/2, x, y);


		this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "ESCAPE");
		this.getRootPane().getActionMap().put("ESCAPE", escapeAction);

		c.add(southPanel, BorderLayout.SOUTH);

		// The window is made visible only after every panel has been added.
		frame.setVisible(true);
	}
	public JButton jButtonNext, jButtonCancel;
	public JTextArea msg;
	/**
	 * 
	 * @param arq   nome do arquivo, com extensão
	 * @param conteudo   conteudo do arquivo
	 * @throws IOException
	 */
	private void RestoreConfigFromBackup( String arq, String conteudo) throws IOException{
		String configDir = GeneralProperties.DIR_CONFIG;
		// The path is plain string concatenation, so DIR_CONFIG must end with a separator. Any
		// existing file with that name is overwritten.
		FileOutputStream fos = new FileOutputStream(configDir+arq);
		// The file is written in ISO-8859-1, the same charset used when reading the server
		// response, so characters keep their byte values.
		OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos,"ISO-8859-1");
		BufferedWriter bw = new BufferedWriter(outputStreamWriter);
		PrintWriter pw = new PrintWriter(bw);

		System.out.println("\n Gravando em ["+configDir+arq+"]:\n"+conteudo);
		GeneralProperties.logger.info("Restore config["+arq+"] from server");
		pw.write(conteudo);

		// Closing the PrintWriter flushes the buffered text to disk.
		pw.close();
		bw.close();    	
	}
	public void jButtonNextActionPerformed(ActionEvent e) {

		// The downloads run synchronously on the event thread, so the window stays unresponsive
		// until all ten requests have finished or failed.
		this.getConfigFromBackup();

		// The main install window is disposed before the installer opens; FirstRunning.initWindow
		// must not be null at this point.
		FirstRunning.initWindow.dispose();

		this.dispose();
		this.setVisible(false);
		new FInstalation();// roda instalador

	} public void jButtonCancelActionPerformed(ActionEvent e) {
		this.dispose();

		// This may be null if the server fails or answers "0"; the value is passed unchanged to
		// FoundModelsFromCentralServer.initialize.
		Vector vModels_aux = SearchLocalOldInstall.getModelsFromServer();
		FoundModelsFromCentralServer f = new FoundModelsFromCentralServer();
		FirstRunning.initWindow.OpenInternalFrame(f,true);
		f.initialize(vModels_aux);
		FirstRunning.initWindow.rePack();

	}
	/**
	 * Recupera as configurações que estão no backup e regrava(RestoreConfigFromBackup(...)) os arquivos em seus locais corretos.
	 * 
	 *
	 */
	private void getConfigFromBackup(){
		// Each base name gets ".dat" appended, so "db" becomes "db.dat". The order only decides
		// the sequence of requests.
		String[] config_names = {"map","db", "access","central",  "control", "info", "mirror", "oldinstall", "proxy", "text"};
		// The acronym is inserted as a path segment of each request URL.
		String acronym = InformAccessCode.ACRONYM;
		System.out.println(acronym+ "depois");
		for (int i=0; i<config_names.length; i++){
			String arq = config_names[i]+".dat";
			try {
				URL servlet = new URL("http://central-server.example/central/backupConfig/"+acronym+"/"+arq);
				System.out.println(servlet);

				URLConnection genericConnection = servlet.openConnection();        	
				InputStream is = genericConnection.getInputStream();

				BufferedReader in = new BufferedReader(new InputStreamReader(is, "ISO-8859-1"));

				String inputLine = "";
				String conteudo = "";
				// readLine strips line terminators, and each line is re-ended with '\n'. So CRLF
				// becomes LF, and a final line with no newline gains one. An empty response still
				// writes an empty file.
				while ((inputLine = in.readLine()) != null) {				
					conteudo+=inputLine+'\n';

				}
				in.close();
				RestoreConfigFromBackup(arq, conteudo);

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

}
