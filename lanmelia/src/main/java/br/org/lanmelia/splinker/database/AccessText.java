package br.org.lanmelia.splinker.database;

import br.org.lanmelia.splinker.communication.ICommandEvents;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoKeeper;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Vector;

import org.apache.log.Logger;
import org.apache.regexp.RE;

/**
 * AccessText specializes the access to text files operations.
 */
public class AccessText extends AccessBase {
    /**
     * All filtered records, sorted, loaded by openCollection and handed out by getRecord.
     */
    Object recArray[];
    int f_nfields;
    InfoKeeper f_info; //Properties associated with Mirror Tab

    /**
     * Constructor
     * 
     * @param logr Logger
     * @param field String
     * @param ik InfoKeeper
     */
    public AccessText(Logger logr, String field, InfoKeeper ik) {
        super(logr, field);
        f_info = ik;
    }

    /**
     * returns the field index based on the header line.
     * 
     * @param field String
     * @param header String[]
     * @return int
     */
    public int getFieldIndex(String field, String header[]){
       // Exact, case-sensitive match against the header. Returns -1 for a null or absent name.
       int len = Array.getLength(header);
       if(field == null) return -1;
       for(int i=0; i<len; i++){
           if(field.equals(header[i]))
               return i;
       }
       return -1;
    }

    /**
     * open the mirror files and let all 
     * records, processed and stored into variables
     * of AccessBase class. Records are filled 
     * with DarwinCore format.
     * 
     * @return int number of fields
     */
    public int openCollection() throws Exception{
        f_logger.debug("AccessText openCollection\n");

        f_info.readFile();
        Vector vRecords = new Vector(10000, 10000);
        String charset = f_info.get("encoding");
        if (charset == null)
            charset = "ISO-8859-1";
                                                // No file name validation yet
        String files[] = (f_info.get("file")).split("\\s*,\\s*");
        // The header is taken from the first file only. The order indices built from it are
        // applied to every file, so all files must share its tab-separated columns.
        FileInputStream fis = new FileInputStream(files[0]);
        InputStreamReader isr = new InputStreamReader(fis, charset);
        BufferedReader br = new BufferedReader(isr);

        String aux = br.readLine();
        br.close(); 
        String header[] = aux.split("\t");                   
        int order[] = f_darwin.getFieldIndices(header);
        int filterField = getFieldIndex(f_info.get("filter_field"), header);
        String filterRegExp = f_info.get("filter_regexp");
         // The pattern must be wrapped in one delimiter character on each side and be at least two
         // characters long. "/^x$/" becomes "^x$".
         if(filterRegExp == null || filterRegExp.equals("")) filterRegExp = null;
         else{
             // strip the enclosing delimiters, e.g. /expr/
             filterRegExp = filterRegExp.substring(1, filterRegExp.length()-1);
         }
         RE filterRE = null;
         if(filterField >= 0 && filterRegExp != null){
             try{
                 // A bad pattern logs a warning and disables filtering rather than failing the
                 // open.
                 filterRE = new RE(filterRegExp);
             }
             catch(Exception ex){
                 f_logger.warn("Sintax error in regular expression: (" + filterRegExp + ")... ignoring.");
                 filterRE = null;
                 filterRegExp = "";
             }
         }

        String index[];
        f_nfields = Array.getLength(order);
        String line;

        int numfiles = Array.getLength(files);
        f_logger.debug("Number of files: "+numfiles);          
        for(int i=0; i<numfiles; i++){
           f_logger.debug("File: "+files[i]);
           fis = new FileInputStream(files[i]);
           isr = new InputStreamReader(fis, charset);
           br = new BufferedReader(isr);

           // Each file's first line is skipped as its header.
           line = br.readLine();  //skip the header
           String filterValue = "";
           while ((line = br.readLine()) != null) {
               index = line.split("\t", -1);
               // A matching record is dropped. filterValue keeps the last tested value for the
               // log.
               if(filterRE!=null && filterRE.match( filterValue = index[filterField])){
                   f_logger.debug("Record match (don't send). Field value: (" + filterValue + ");" +
                                   " Expr: (" + filterRegExp + ")");
               }
               else{
                   f_logger.debug("Record did not match (ind: " + filterField + "). Field value: (" + filterValue + "); Expr:(" + filterRegExp + ")");
                   vRecords.add(f_darwin.changeOrder(index, order));
               }
           }
           br.close();     
        }
        
        recArray = vRecords.toArray();
        // Sorted as whole strings, so the output order does not depend on file order.
        Arrays.sort(recArray);
        f_numRecords = Array.getLength(recArray);
        // Reset so getRecord starts from the first record.
        f_currRecordNum = 0;
        return f_nfields;
    }

    /**
     * get a record of mirror files
     * filling it in DarwinCore format.
     * 
     * @param repoSep String Separator
     * @param iface_comm ICommandEvents commands
     * @param begin int beginning of progress bar
     * @param end int end of progress bar
     * @param recLimit int records limit to send
     * @return String
     */
    public final String getRecord(String repoSep, ICommandEvents iface_comm,
                                  int begin, int end, int recLimit) {
        String record;

        // Returns null once every record has been returned. Progress is still reported in that
        // case.
        if(f_currRecordNum != f_numRecords) {
            record = (String)recArray[f_currRecordNum++];
        } else {
            record = null;
        }

        int prog;
        if ((prog = getRecordProgress(begin, end, recLimit)) >= 0) {
            iface_comm.progress(prog,
                                GeneralProperties.res.getString("L069")+" "+f_currRecordNum+
                                GeneralProperties.res.getString("L070")+f_numRecords,
                                0);
        }
        return record;
    }
}
