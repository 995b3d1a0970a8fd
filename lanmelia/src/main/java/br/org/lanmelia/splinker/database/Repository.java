package br.org.lanmelia.splinker.database;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

import org.apache.log.Logger;

// Classe para manipulacao do repositorio local de arquivos
// Cada linha do arquivo deve conter o registro separado do seu ID pelo separador informado
public class Repository
{
    BufferedReader  f_rep;
    PrintWriter     f_tmp;
    File         f_frep;
    File         f_ftmp;
    String       f_sep;
    String       f_cur;
    String       f_cur_id;
    protected Logger f_logger;

    /**
     * fn1 is the repository and fn2 the temporary file that replaces it when close() runs.
     */
    public Repository(Logger logger,String fn1,String fn2,String separator)
    {
        f_logger = logger;
        f_sep = separator;
        f_frep = new File(fn1);
        f_ftmp = new File(fn2);
    }

    /**
     * On success the first record is already loaded into f_cur/f_cur_id and the temp file is
     * truncated. Both streams use ISO-8859-1, so every byte maps to one char and back.
     */
    public boolean open()
    {
        try
        {
            // Cria automaticamente o repositorio, caso nao exista
            if(f_frep.exists()==false)
                f_frep.createNewFile();

            String charSet = "ISO-8859-1";

            FileInputStream fis = new FileInputStream(f_frep);
            InputStreamReader isr = new InputStreamReader(fis, charSet);
            f_rep = new BufferedReader(isr);

            readNext();

            FileOutputStream fos = new FileOutputStream(f_ftmp);
            OutputStreamWriter osw = new OutputStreamWriter(fos, charSet);
            f_tmp = new PrintWriter(new BufferedWriter(osw));
        }
        catch(IOException e){ return false; }
        return true;
    }

    /**
     * Copies every record not yet consumed to the temp file unchanged, so the swap in close()
     * loses none of them.
     */
    public boolean abnormalClose()
    {
        // Copia todos os dados locais para o temp
        while(f_cur != null)
        {
            insert(f_cur,f_cur_id);
            readNext();
        }
        return(close(null));
    }

    /**
     * When lst is given, the IDs of unconsumed records go into the list and those records are not
     * copied. They are therefore absent from the repository after the swap.
     */
    public boolean close(List lst)
    {
        if(lst != null)
        {
            // Guarda na lista os IDs dos registros locais restantes
            while(f_cur != null)
            {
                lst.add(f_cur_id);
                readNext();
            }
        }

        try
        {
            // The temp file is flushed and closed before the repository is deleted and the temp
            // file renamed over it.
            f_tmp.flush();
            f_tmp.close();
            f_rep.close();

            // Apaga o repositorio antigo
            f_frep.delete();

            // O temp passa a ser o repositorio
            f_ftmp.renameTo(f_frep);
        }
        catch(IOException e){ return false; }
        f_logger.debug("Local Repository closed.");
        return true;
    }

    // Reseta o repositorio, apagando todos os dados que ele contém
    public boolean reset()
    {
        f_logger.debug("Local Repository reset.");
        f_ftmp.delete();
        f_frep.delete();
        return true;
    }

    // Retorna o ID do registro apontado
    public String getID(){ return f_cur_id; }

    // Compara o registro informado com o registro apontado
    // Retorna o ID do registro igual, caso ele exista
    public String compare(String id,List noDelete)
    {
        String r;
        int f;
        // Assumes incoming ids arrive in the same ascending String.compareTo order as the file.
        // Smaller local records are skipped, their IDs added to noDelete, and they are not written
        // to temp. Example: file a,c,e and compare("c") adds a's ID, returns c's ID and leaves the
        // cursor at e.
        while(true)
        {
            f_logger.debug("\nComparing:");
            f_logger.debug("  (" + id + ")");
            f_logger.debug("  (" + f_cur + ")");

            // O registro local eh null ou maior
            if(f_cur == null || (f = id.compareTo(f_cur)) < 0)
            {
                f_logger.debug("reg < f_cur\n");
                return null;
            }

            // reg local eh menor, guarda o seu ID na lista
            else if(f > 0) 
            {
                f_logger.debug("reg > f_cur\n");
                noDelete.add(f_cur_id);
            }

            r = f_cur_id;
            readNext();

            // So retorna se tiver encontrado algo
            if(f == 0)
            {
            	f_logger.debug("reg == f_cur\n");
                return r;
            }
        }
    }

    // Copia o registro para dentro do repositorio temporario (f_tmp)
    public void insert(String record, String ID)
    {
    	// Removes control characters except tab (0x09). CR and LF fall in the removed range, so a
    	// record always stays on one line.
    	record = record.replaceAll("[\\x00-\\x08\\x0A-\\x1F\\x7F]","");
        // The ID goes after the last separator, which is where readNext() looks for it.
        f_tmp.println(record+f_sep+ID);
    }

    public void flushTmp()
    {
    	f_tmp.flush();
    }
    
    // Aponta para o proximo registro do repositorio
    // Retorna falso se nao tem mais registros no arquivo original
    public boolean readNext()
    {
        // At end of file f_cur becomes null while f_cur_id keeps its previous value, so callers
        // test f_cur.
        try
        {
            if((f_cur = f_rep.readLine()) == null)
                return false;
        }
        catch(IOException e)
        {
            f_cur_id = null;
            f_cur = null;
            return false;
        }

        // Splits at the last separator, so the record may contain the separator but the ID may
        // not. With "|", the line "x|y|42" gives record "x|y" and ID "42".
        int n = f_cur.lastIndexOf(f_sep);
        f_cur_id = f_cur.substring(n+1);
        f_cur = f_cur.substring(0,n);
        return true;
    }

    
    /**
     * Verifica se o último registro do repositório está de acordo com o lastID físico do servidor
     * Ele trunca o último bloco de registros, de acordo com o LastID físico do servidor, deixando o
     * repositório consistente (mesmo último registro) com os dados do servidor.
     * 
     * @return true se o repositório foi corrigido
     * 
     */
    public boolean repair(long lastID)
    {
    	// If a temp file exists, its lines with client id <= lastID are kept, repository lines
    	// sorting after the last kept line are appended, and the result becomes the repository.
    	// Without a temp file the repository itself is filtered by lastID.
    	try 
    	{    		
    		// The count restarts because it is rebuilt from the lines that are kept.
    		GeneralProperties.REPOSITORY_NUM_RECORDS = 0;
    		
    		String lastLine = null;  	//guarda o dado do último registro do repositório corrigido (sem o id)    		    		
    		
    		if (f_ftmp.exists())
    		{    			    			
    			//--------------------------------------------------------
    			//trata o repositorio temporario corrigindo o repositório objetivando
    			//ficar com o último registro de acordo com o lastID recebido
    			//--------------------------------------------------------
    			
    	    	File inFile  = f_ftmp;
    			File tempFile = File.createTempFile("~splinker.",".tmp", f_ftmp.getAbsoluteFile().getParentFile());
    					
    			//BufferedReader eh responsavel por realizar a leitura de dado do arquivo, linha por linha
    			BufferedReader reader = new BufferedReader(new FileReader(inFile, ISO_8859_1));    		
    			    		
    			//PrintWriter eh responsavel por escrever uma linha (declaracao "println") no arquivo temporario
    			PrintWriter writer = new PrintWriter(new FileWriter(tempFile, ISO_8859_1));
    			
    			//--------------------------
    			//Copia para o arquivo temporario o repositorio original, respeitando o lastID recebido
    			
    			String line;	//guarda temporariamente o dado de cada registro lido do repositório normal
    			
    			//Verifica arquivo temporario (realiza a leitura de todos seus dados)
    			while((line = reader.readLine()) != null) 
    			{ 		
    				//verifica se o registro esta de acordo com o lastID recebido
    				if (returnClientId(line) <= lastID)
    				{
    					lastLine = line;	//guarda a string do último registro do repositório... o qual está de acordo com o lastID recebido
    					writer.println(line);  //copia a linha para o arquivo temporario
    					
    					GeneralProperties.REPOSITORY_NUM_RECORDS++; //incrementa o numero de registros no repositório
    				}
    			} 
    			
    			// The client id is stripped here so lastLine compares like returnRecordData() of
    			// repository lines.
    			if (lastLine != null)
    				lastLine = returnRecordData(lastLine);		//retira o clientID do registro (pois será comparado com registros já retirados de seus clientIDs)
    			
    			//--------------------------------------------------------
    			
    			// Descarrega o conteudo do arquivo temporario para o arquivo fisico
    			writer.flush();    			
    			// Fecha os arquivos
    			writer.close();
    			reader.close();     			
    			// Apaga o arquivo antigo
    			f_ftmp.delete();
    			// O arquivo temporario eh renomeado
    			tempFile.renameTo(f_ftmp);    			
    			    			
    			//--------------------------------------------------------
    			// trata o repositorio comparando ele com o repositório temporario objetivando
    			// acrescentar ao temporario os registros posteriores ao seu último registro
    			//--------------------------------------------------------
    	    	    	    		
    			//BufferedReader eh responsavel por realizar a leitura de dado do arquivo, linha por linha
    			BufferedReader reader2 = new BufferedReader(new FileReader(f_frep, ISO_8859_1));
    					    
    			//Pula os registros que nao sao posteriores ao lastLine
    			if (lastLine != null)
    			{
    				// This relies on the repository being sorted. Lines at or before lastLine are
    				// already in the temp file.
    				do
    				{
    					line = reader2.readLine();
    				}
    				while (line != null && returnRecordData(line).compareTo(lastLine) <= 0);
    			}
    			else
    				line = reader2.readLine();
    			
    			PrintWriter writer2 = null;
    			
    			if (line != null)
    			{    			
    				// Adiciona os registros restantes ao final do arquivo temporario
    				writer2 = new PrintWriter(new FileWriter(f_ftmp, ISO_8859_1, true));
    			
    				//'line' ja contem o primeiro registro posterior ao lastLine
    				do
    				{				
    					// line is never null inside this loop. Empty lines are neither copied nor
    					// counted.
    					if(!(""+line).equals("")  )
    					{    		    				
    						writer2.println(line);  		//copia a linha para o arquivo temporario    					
    	    				GeneralProperties.REPOSITORY_NUM_RECORDS++; //incrementa o numero de registros no repositório
    					}    					
    				}
    				while ( (line = reader2.readLine()) != null) ;
    													
    				// descarrega o conteudo do arquivo temporario para o arquivo fisico
    				writer2.flush();
    				writer2.close();
    			}
    			//Fecha o reader
    			reader2.close();
    			    			
    			// Apaga o repositorio antigo
    			f_frep.delete();    			
    			// O temp passa a ser o repositorio
    			if (!f_ftmp.renameTo(f_frep))
    				return false;
    		}
    		else   			
    		{    				
    			//--------------------------------------------------------
    			//sem o arquivo temporario, a rotina verifica o repositório local e
    			//mantém apenas os registros de acordo com o lastID recebido, deixando
    			//o repositório local consistente com o do servidor.
    			//--------------------------------------------------------
    		
    			File inFile  = f_frep;
    			File tempFile = File.createTempFile("~splinker.",".tmp", f_frep.getAbsoluteFile().getParentFile());
    			
    			//BufferedReader eh responsavel por realizar a leitura de dado do arquivo, linha por linha
    			BufferedReader reader = new BufferedReader(new FileReader(f_frep, ISO_8859_1));    		
    			    		
    			//PrintWriter eh responsavel por escrever uma linha (declaracao "println") no arquivo temporario
    			PrintWriter writer = new PrintWriter(new FileWriter(tempFile, ISO_8859_1));
    			
    			String line;
    			
    			//Verifica o repositorio (realiza a leitura de todos seus dados)
    			while((line = reader.readLine()) != null) 
    			{ 
    				if (returnClientId(line) <= lastID)
    				{
    					writer.println(line);  						//copia a linha para o arquivo temporario    					
        				GeneralProperties.REPOSITORY_NUM_RECORDS++; 	//incrementa o numero de registros no repositório
    				}
    			} 
    									
    			// descarrega o conteudo do arquivo temporario para o arquivo fisico
    			writer.flush();    			
    			// Fecha os arquivos
    			writer.close();
    			reader.close();     			
    			// Apaga o repositorio antigo
    			f_frep.delete();
    			// O temp passa a ser o repositorio
    			if (!tempFile.renameTo(f_frep))
    				return false;
    					
    		}
    		
    		// Updated only after the files were swapped, so control.dat describes the repaired
    		// repository.
    		GeneralProperties.REPOSITORY_LAST_ID = lastID;
    		GeneralProperties.REPOSITORY_STATUS = 0;
    		    		
    		String filesFullPath = GeneralProperties.DIR_CONFIG+"control.dat";
    		
			// Each key is written in its own call.
			GeneralProperties.writePropertyInFile(filesFullPath,

					new String[]{"repository.num.records"},
		    		new String[]{String.valueOf(GeneralProperties.REPOSITORY_NUM_RECORDS)});
			
			GeneralProperties.writePropertyInFile(filesFullPath,

					new String[]{"repository.last.id"},
		    		new String[]{String.valueOf(GeneralProperties.REPOSITORY_LAST_ID)});
			
			GeneralProperties.writePropertyInFile(filesFullPath,

					new String[]{"repository.status"},
					new String[]{String.valueOf(GeneralProperties.REPOSITORY_STATUS)});
            
    		return true;   //alterado com sucesso   		    
    	}
    	catch(IOException ex)
		{   		
			return false;  //se não conseguiu alterar...     		
		}
	    		    	
    }//repair
    
    
    /**
     * Returns the Client identifier kept at the end of the registry.
     * 
     * @param line  Registry read from a file
     * @return Code of system client generator of the file, 999999999 if it can't find it
     */
    public long returnClientId(String line)
    {    	
    	// split takes a regex, so the separator is escaped to match a character such as '|'
    	// literally. Trailing empty fields are dropped, so "a|5|" yields 5.
    	String[] retorno = line.split("\\" + f_sep);
    	
    	// A non-numeric last field yields 999999999. repair() then keeps that line only when
    	// lastID >= 999999999.
    	long clientID = 999999999;
    	
    	try 
    	{    		
    		clientID = Long.parseLong(retorno[retorno.length-1]);
		}
		catch (NumberFormatException ex) 
		{			
		}
    
    	return clientID;
    }
    
    
    
    /**
     * Retira o clientID do registro (no final da string do registro)
     * 
     * @param line String que será retirada
     * @return string alterada
     */
    public String returnRecordData(String line)
    {    	
    	// Drops the last field and rejoins the rest. A line with one field is returned as is. Both
    	// sides of the comparison in repair() pass through here, so they are joined the same way.
    	String[] spLine = line.split("\\" + f_sep);    	
    	StringBuffer bdLine = new StringBuffer();
    	
    	bdLine.append(spLine[0]);
    	for (int i = 1; i < spLine.length -1; ++i)
    	{ 		
    		bdLine.append(f_sep);    		
    		bdLine.append(spLine[i]);
    	}
    	    
    	return bdLine.toString();
    }
    
    
    /**
     * Returns the number of records 
     * @return the number of records, or -1 on read error
     */
    public int countRecords()
    { 
    	BufferedReader fileReader = null;
    	int numRecords = 0;
    	
    	try 
		{
    		//If the file doesn't exist, return 0, because the file is created when the adapter is executed
    		if (f_frep.exists() == false)
    			return 0;
    		
    		fileReader = new BufferedReader(new FileReader(f_frep));
			    		 
			// Counts every line, empty ones included.
			while ( (fileReader.readLine()) != null)
				numRecords++;
						
			fileReader.close();
		}
		catch (IOException ex) {			
			return -1;
		}
		
		return numRecords;
	}
}
