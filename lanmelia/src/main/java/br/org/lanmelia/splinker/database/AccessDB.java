/*
 * Reads records to send from a JDBC database, using the driver, url, user, passwd and query
 * properties of an InfoKeeper. openCollection must run first: it reloads those properties, counts
 * the rows and opens a result set whose columns come from the DarwinCore field list. Each
 * getRecord call then returns one escaped row and reports progress through getRecordProgress.
 * closeCollection releases the connection.
 */
package br.org.lanmelia.splinker.database;

import br.org.lanmelia.splinker.communication.ICommandEvents;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoKeeper;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.log.Logger;

/**
 * AccessDB specializes the access to databases operations.
 * <p/>
 * AccessDB opens connections to DB, sets query strings, sequential executes several 
 * queries on the first record to the last one, and get the records. 
 */
public class AccessDB extends AccessBase {
    Connection f_con; //Conexao com o banco
    Statement f_state; //StnJDBC
    ResultSet f_result; //Consulta correspondente a StnJDBC
    int f_nfields;
    InfoKeeper f_info; //Propriedades da conexao

    /**
     * Constructor
     * 
     * @param logr Logger
     * @param field String
     * @param ik InfoKeeper
     */
    public AccessDB(Logger logr, String field, InfoKeeper ik) {
        super(logr, field);
        f_info = ik;
        f_logger.debug("AccessDB object created");
    }

    /**
     * Inicializacao: abre conexao e informacoes sobre o mirror
     * 
     * @return int
     * @throws Exception
     */
    public int openCollection() throws Exception {
        f_logger.debug("AccessDB openCollection\n");
        f_info.readFile();
        // Builds the positional ORDER BY list "1, 2, ..., n" for the n mapped fields. With n = 3
        // it is "1, 2, 3", so rows are sorted by every selected column in turn.
        StringBuffer order = new StringBuffer("1");
        int len = f_darwin.numMapped();
        for(int i = 2; i<= len; i++){
            order.append(", "); 
            order.append(i); 
        }
        String fields = f_darwin.getFields(", ");
        try {
            Class.forName(f_info.get("driver"));
            f_con = DriverManager
                .getConnection(f_info.get("url"),
                               f_info.get("user"),
                               f_info.get("passwd"));
            // The query property is appended both after Count(*) and after the field list, so it
            // must hold the clause from FROM onward, e.g. "from t where x > 0".
            String countquery = "Select Count(*) " + f_info.get("query") + ";";
            f_logger.debug("Count Query: (" + countquery + ")");
            Statement state = f_con.createStatement();
            ResultSet rst = state.executeQuery(countquery);
            rst.next();
            // This total is the denominator that getRecordProgress divides by.
            f_numRecords = rst.getInt(1);
            state.close();
            f_currRecordNum = 0;
            String query = "Select " + fields + " " + f_info.get("query") +
                " Order by " + order + ";";
            f_logger.debug("Real Query: (" + query + ")");
            f_state = f_con.createStatement();
            f_result = f_state.executeQuery(query);
            f_nfields = f_result.getMetaData().getColumnCount();
            f_logger.debug("Executed query!");
        } catch (Exception ex) {
            // Any failure, from loading the driver to running either query, closes the connection
            // and returns -1 instead of the column count.
            f_logger.error("Erro: " + ex.getLocalizedMessage() + ": " + ex.getMessage());
            closeCollection();
            return -1;
        }

        return f_nfields;
    }

    public final String getRecord(String repoSep, ICommandEvents iface_comm,
                                  int begin, int end, int recLimit) {
        // A SQLException from next() or from any column read returns null, which the loop in
        // findDifferences takes as the end of records.
        try {
            f_result.next();
        } catch (SQLException ex) {
            return null;
        }
        String prefix = "^"+repoSep+"+";
        String s[] = new String[f_nfields];
        String t;
        String record;

        for (int i = 0; i < f_nfields; ++i) {
            try {
                t = f_result.getString(i + 1);
            } catch (SQLException ex1) {
                return null;
            }
            if (t == null) {
                s[i] = "";
            } else {
                // A trailing backslash is turned into "/" before backslashes are doubled, so "C:\"
                // becomes "C:/".
                s[i] = t.trim().replaceAll("\\\\$", "/");
                // Backslashes are doubled before '|' is escaped, so the backslash added for a pipe
                // is not doubled again: "a|b\c" becomes "a\|b\\c".
                s[i] = s[i].replaceAll("\\\\","\\\\\\\\");
                s[i] = s[i].replaceAll("\\|","\\\\|");
                s[i]=s[i].replaceAll("\r","");
                // Removing CR and replacing LF with "&nf;" keeps each record on one line.
                s[i]=s[i].replaceAll("\n","&nf;");
                if (repoSep != null) {            
                    // repoSep is used as a regular expression anchored at the start of the value,
                    // and the appended '+' repeats only its last element.
                    s[i] = s[i].replaceAll(prefix,"");
                }
            }
        }
        record = f_darwin.fillBlanks(s);
        // The counter is raised before the progress check, so getRecordProgress sees the rows read
        // so far. With begin 10, end 90, 50 of 200 rows read and recLimit 50, it reports
        // 50/200*80+10 = 30.
        ++f_currRecordNum;

        int prog;
        if ((prog = getRecordProgress(begin, end, recLimit)) >= 0) {
            iface_comm.progress(prog,
                                GeneralProperties.res.getString("L069")+" "+f_currRecordNum+
                                GeneralProperties.res.getString("L070")+f_numRecords,
                                0);
        }
        return record;
    }

    /**
     * close the JDBC connection.
     * 
     */
    public void closeCollection() {
        // Exceptions from close are ignored, including the one raised when no connection was made
        // and f_con is null. All three handles are cleared afterwards.
        try { 
        	f_con.close(); 
        }catch(Exception ex){ 
        	//Do nothing 
        }
        f_result = null;
        f_state = null;
        f_con = null;
    }

    /**
     * Prints the column labels, then every remaining row, comma-separated, to standard output,
     * which uses up the result set.
     */
    private static void dispResultSet(ResultSet rs) throws SQLException {
        int i;
        ResultSetMetaData rsmd = rs.getMetaData();
        int numberCols = rsmd.getColumnCount();
        for (i = 1; i <= numberCols; i++) {
            if (i > 1) System.out.print(", ");
            System.out.print(rsmd.getColumnLabel(i));
        }
        System.out.println("");
        boolean more = rs.next();
        while (more) {
            for (i = 1; i <= numberCols; i++) {
                if (i > 1) System.out.print(", ");
                System.out.print(rs.getString(i));
            }
            System.out.println("");
            more = rs.next();
        }
    }
}
