package br.org.lanmelia.splinker.database;

import br.org.lanmelia.splinker.communication.ICommandEvents;
import br.org.lanmelia.splinker.config.DarwinCore;
import br.org.lanmelia.splinker.config.GeneralProperties;

import java.util.List;

import org.apache.log.Logger;

/**
 * AccessBase abstract class models database access. 
 * <p/>
 * Objects of this type use values stored into a connection object to access 
 * databases in a generic model.
 */
public abstract class AccessBase {
    protected int f_numRecords;      //Num de reg da tabela
    protected int f_currRecordNum;   //Num da linha corrente
    protected Logger f_logger;         //Log
    DarwinCore f_darwin;     //Conversao de campos com Darwin Core

    /**
     * Constructor
     * 
     * @param logr Logger
     * @param field String
     */
    public AccessBase(Logger logr, String field) {
        f_logger = logr;
        f_darwin = new DarwinCore(f_logger, field, "|");
        f_numRecords = 0;
        f_currRecordNum = 0;
    }

    /**
     * compare each new record with the ones already stored on repository.
     * 
     * @param repo Repository specialized repository to each connection
     * @param newRecords List new records that should be sent
     * @param delRecords List deleted records
     * @param recLimit int maximum number of records to send at a time
     * @param iface_comm ICommandEvents communication
     * @param begin int beginning of progress bar
     * @param end int end of progress bar
     * @return String last record id that wasn't sent
     */
    public String findDifferences(Repository repo, List newRecords,
                                  List delRecords, int recLimit,
                                  ICommandEvents iface_comm,
                                  int begin, int end) {
        // Pulls records until the source runs out or a limit is hit. Returns null when the source
        // ran out, otherwise the last known id seen ("" if none was seen).
        String record;
        String retID = "";
        // As a regex, sep matches a tab followed by "|". As replacement text it produces a tab
        // followed by "|". getRecord receives it as repoSep.
        String repoFields[] = {"\t","\\|"};
        String sep = repoFields[0] + repoFields[1];

        while ((record = getRecord(sep,iface_comm,begin,end,recLimit)) != null) {
        
        	f_logger.debug("\nBefore: (" + record + ")"); //testes

			String encoded;
			// troca caracteres de controle e tracos unicode por #?#
			encoded = record.replaceAll("[\\p{Cntrl}\\u2010-\\u2015]", "\\#\\?\\#");

			// troca variacoes de apostrofo por #?#
			encoded = encoded.replaceAll("[\\u02B9\\u02C8\\u0301\\u2018\\u275C\\u02BC\\u2019\\u00B4]", "\\#\\?\\#");
			
			// troca variacoes de aspas duplas por #?#
			encoded = encoded.replaceAll("[\\u201C\\u201D\\u201E\\u201F\\u02BA\\u030B\\u02DD\\u275D\\u275E\\u2033\\u2036]", "\\#\\?\\#");

			// Used only to log the change.
			if (encoded.compareTo(record) != 0) {
				f_logger.debug("\nEncodding:\t(" + record + ")\nem\t(" + encoded + ")");
			}
			record = encoded;

			// campos vazios recebem um tab antes da comparacao com o repositorio
			String compared = record.replaceAll("^\\||(?<=\\|)\\|", sep);

        	f_logger.debug("\nAfter : (" + compared + ")\n"); //testes

            String grab;
            // An unknown record gets the next global id, appended after "|". newRecords keeps the
            // record without the tab markers, while the repository stores the compared form.
            if ((grab = repo.compare(compared,delRecords)) == null) {
                grab = String.valueOf(++GeneralProperties.REPOSITORY_LAST_ID);
                newRecords.add(record + "|" + grab);
            } else {
                retID = grab;
            }
            repo.insert(compared, grab);            
            // The check runs after the current record is handled, so a batch holds at most
            // recLimit new or deleted records.
            if (newRecords.size() >= recLimit ||
                delRecords.size() >= recLimit ||
                GeneralProperties.Command_Interrupt) {
                break;
            }
        }
        // null tells the caller the source is exhausted.
        if (record == null) {
            return null;
        }
        return retID;
    }

    /**
     * Opens connection and counts the number of records to be sent.
     * <p/>
     * <BR/>
     * <B>Precondition:</B> A opened InfoKeeper must be properly 
     * initialized and given to the specialized constructor, the 
     * properties on it must also be mapped to DarwinCore format; <BR/>
     * <B>Poscondition:</B> If completed successfully, the number
     * of records and the number of fields to be sent are filled.
     * 
     * @return int number of fields to be sent
     */
    public abstract int openCollection() throws Exception;

    /**
     * close the connection.
     * 
     */
    public void closeCollection() {
    }

    /**
     * get the next record information 
     * and return it as a single formatted string.
     * 
     * @param repoSep String separator 
     * @param iface_comm ICommandEvents communication interface
     * @param begin int beginning of progress bar
     * @param end int end of progress bar
     * @param recLimit int limit of records to be sent
     * @return String 
     */
    public abstract String getRecord(String repoSep,
                                     ICommandEvents iface_comm,
                                     int begin, int end, int recLimit);
    
	public int getNumRecords() { 
		return f_numRecords; 
	}
	
	public int getCurrRecordNum() { 
		return f_currRecordNum; 
	}

	/**
	 * Returns -1 except on every recLimit-th record and near the last one, which throttles
	 * progress updates. recLimit must not be zero. Example: begin 10, end 90, record 50 of 200
	 * gives 50/200*80+10 = 30.
	 */
	public int getRecordProgress(int begin, int end, int recLimit) {
		int prog = -1; 
		if (f_currRecordNum % recLimit == 0 || f_currRecordNum >= (f_numRecords - 1)) {
			prog = (int)(((double)f_currRecordNum / (double)f_numRecords) * (end - begin) + begin);
		}
		return prog;
	}
}
