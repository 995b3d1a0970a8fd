/*
 * Copies the configuration data files to a central server and brings them back. BackupConfig reads
 * each named file from the configuration directory as text and sends it, with the accession code,
 * in one remote call per file. RestoreConfig first asks the server for a backup code, then
 * downloads each file listed in GeneralProperties.R_FILES over HTTP and overwrites the local copy.
 * Both methods take paths, proxy settings and codes from the static GeneralProperties state, and
 * both report failure by returning false rather than throwing.
 */
package br.org.lanmelia.splinker.config;

import br.org.lanmelia.splinker.communication.ICommMirror;
import br.org.lanmelia.splinker.communication.MirrorAxis;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

public class BackupRestore {
	

	/**
	 * Returns true only when all ten files are accepted; the first rejected or failed call ends
	 * the loop, so the files after it are not sent.
	 */
	public boolean BackupConfig(){
		
			try {
			    // ReadConfigBackup turns each name into DIR_CONFIG + name + ".dat", so "db" is
			    // read from db.dat.
			    String[] list_config = {"map","db","access","central","control","info",
			    								"mirror","oldinstall","proxy","text"};			
				
				// The same array is reused for every call: slot 0 holds the file name, slot 1 its
				// content and slot 2 the accession code.
				String Parameters[] = new String[3];
				String AccessionCode;
				AccessionCode = GeneralProperties.ACCESSION_CODE;			
				
				GeneralProperties.logger.info("Connecting the central server to backup spLinker configuration files...");
	            
	            for(int i=0;i<list_config.length;i++){
	            	ICommMirror mirror = new MirrorAxis(GeneralProperties.logger, null);
	            	Parameters[0] = list_config[i];
	            	Parameters[1] = this.ReadConfigBackup(list_config[i]);
	            	Parameters[2] = AccessionCode;
	            
	            	String aux = mirror.call( GeneralProperties.CENTRAL_URL,GeneralProperties.CENTRAL_URI, "BackupConfigCentral", Parameters);
	            	GeneralProperties.logger.debug("BackupConfigCentral = "+aux);
	            	// MirrorAxis answers "0" when the call fails; the central service a negative code
	            	if(aux.equals("0") || aux.startsWith("-")) throw new Exception(aux);
	    		}
		    }	catch(Exception e){	    		    
		    	// Any exception ends here with the localized failure message, including the one
		    	// thrown for a rejected answer.
		    	System.out.println(GeneralProperties.res.getString("L156"));
		    	GeneralProperties.logger.debug(GeneralProperties.res.getString("L156"));
		    	return false;
		    }
			
		return true;
	}
	
	/**
	 * Ends every line with a newline, so lines "a" and "b" give "a\nb\n". A missing or unreadable
	 * file is only logged, and the text read so far is still returned and sent; for a missing file
	 * that text is empty.
	 */
	private  String ReadConfigBackup(String file) {
		String inText = "";
		
		try {
			FileReader arquivo = new FileReader(new File(GeneralProperties.DIR_CONFIG+file+".dat"));
			BufferedReader leitor = new BufferedReader(arquivo);
			String linha = "";			

			while ((linha = leitor.readLine()) != null) {
				inText = inText+linha+"\n";
			}

			leitor.close();
			arquivo.close();
		} catch (FileNotFoundException e) {			
			System.out.println(GeneralProperties.res.getString("LRestoreFileNotFound"));
			GeneralProperties.logger.info(GeneralProperties.res.getString("LRestoreFileNotFound")); 	      
		} catch (IOException e) {
			System.out.println("Erro -> "+e);
			GeneralProperties.logger.info("Erro -> "+e);
		}

		return inText;
	}

	/**
	 * Returns true only if the server confirms a backup and every file downloads without an I/O
	 * error; a failed file sets the result to false, but the loop still tries the remaining files.
	 */
	public boolean RestoreConfig() {
		boolean http_status=false;

        String[] str = null;
        
		try {
			ICommMirror mirror = new MirrorAxis(GeneralProperties.logger, null);
			String Parameters[] = new String[1];
			Parameters[0] = GeneralProperties.ACCESSION_CODE;
			GeneralProperties.logger.info("WebService request to regional server... getConfiguration");            
            // A failed call that answers "0" splits into a one-element array.
            str = mirror.call( GeneralProperties.CENTRAL_URL,GeneralProperties.CENTRAL_URI, "verifyBackup", Parameters).split(";");
		} catch (Exception e) {
			e.printStackTrace();
			GeneralProperties.logger.info("Is not possible restore the spLinker configuration files...");
			return false;
        }			
		
		// Server answer: "<backup code>;<true|false>", or "0" when the call failed
		String backup_cod = str[0];
		// For "42;true", backup_cod is "42" and the flag is true; for "0", the length check gives
		// false, so nothing is downloaded.
		http_status = str.length > 1 && str[1].equals("true");		

        
		if(http_status){
			
			String[] r_files = GeneralProperties.R_FILES;
		
			for(int i=0;i<r_files.length;i++){
				String def_config = r_files[i];
		
				try{
					URL urlConfig = null;
		
					// The backup code and the file name form the last two path segments.
					urlConfig = new URL("http://config-server.example/central/backupConfig/"+backup_cod+"/"+def_config);
		
					// The proxy is set through JVM-wide system properties, so it also applies to
					// other HTTP connections the process opens later.
					if (GeneralProperties.PROXY_HOST != null && GeneralProperties.PROXY_PORT != null) {
		 		   	
						Properties systemSettings = System.getProperties();
						systemSettings.setProperty("http.proxyHost",GeneralProperties.PROXY_HOST);
						systemSettings.setProperty("http.proxyPort", GeneralProperties.PROXY_PORT);
		 		    
						if (GeneralProperties.PROXY_LOGIN != null && GeneralProperties.PROXY_PASSWORD != null) {
							// Installs the process-wide default authenticator, which answers proxy
							// challenges with the configured login.
							Authenticator.setDefault(new ProxyAuthenticator());
			        
							systemSettings.setProperty("http.proxyUser",GeneralProperties.PROXY_LOGIN);
							systemSettings.setProperty("http.proxyPassword", GeneralProperties.PROXY_PASSWORD);				
						}
					} 				
		   
					System.out.println("Restaurando: "+urlConfig);				
		   
					URLConnection urlConnectionConfig = urlConfig.openConnection();
					// The download overwrites the file of the same name in the configuration
					// directory; try-with-resources closes the stream, the reader and the file
					// even when an error occurs.
					try (InputStream inputStreamConfig = urlConnectionConfig.getInputStream();
							BufferedReader bufferedReaderConfig = new BufferedReader(new InputStreamReader(inputStreamConfig));
							FileOutputStream fileConfig = new FileOutputStream(GeneralProperties.DIR_CONFIG+def_config)) {
						// Text is written as ISO-8859-1 with the platform line separator, whatever
						// encoding or line endings the server sent.
						OutputStreamWriter streamWriterConfig = new OutputStreamWriter(fileConfig,"ISO-8859-1");
						BufferedWriter bufferedWriterConfig = new BufferedWriter(streamWriterConfig);
						PrintWriter printWriterConfig = new PrintWriter(bufferedWriterConfig);		 
		  
						GeneralProperties.logger.info("Restore config["+def_config+"] from server");				
		  
						String inputLineConfig;
						while ((inputLineConfig = bufferedReaderConfig.readLine()) != null) {
							printWriterConfig.println(inputLineConfig);
						}
						// Closing the writer chain flushes the buffered text before the resource
						// block closes the file.
						printWriterConfig.close();
						bufferedWriterConfig.close();
					}
				}catch (MalformedURLException e) {
					e.printStackTrace();
					http_status = false;
				}catch (IOException e) {
					e.printStackTrace();
					http_status = false;
				}
			}		
		}else
			return false;
		
		return http_status;
	}

    /**
     * A non-static inner class, so it can only be created through a BackupRestore instance.
     */
    public class ProxyAuthenticator extends java.net.Authenticator {
        
    	public String username;
    	public String password;
    	
    	public ProxyAuthenticator() {
    		
    		this.username = GeneralProperties.PROXY_LOGIN;
    		this.password = GeneralProperties.PROXY_PASSWORD;    		
		}
    	
        /**
         * Supplies the login and password captured at construction, so later changes to
         * GeneralProperties are not seen.
         */
        protected PasswordAuthentication getPasswordAuthentication() {
            return new PasswordAuthentication (this.username, this.password.toCharArray());
        }
    }

}
