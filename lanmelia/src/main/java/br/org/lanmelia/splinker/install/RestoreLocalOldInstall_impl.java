/*
 * Migrates a previous installation, whose files sit in a "Collection" folder under the given
 * directory, into the current layout. restore copies seven known files into ./config/ or ./data/
 * and reports one result per file. migrateConfig reads the old persistent counters into
 * GeneralProperties static fields, then rewrites access.dat, info.dat, mirror.dat and text.dat in
 * place, swapping old key names for new ones. It works on the files that restore copied into the
 * config directory, so it gives useful results only after restore has run. The static fields it
 * sets are the ones FinalizeInstall_impl later writes to control.dat.
 */
package br.org.lanmelia.splinker.install;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoAccess;
import br.org.lanmelia.splinker.config.InfoKeeper;
import br.org.lanmelia.splinker.database.PersistentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Implementations to migrate the configuration of a previous version of the harvester (Splinker)
 * to the current configuration.
 */

public class RestoreLocalOldInstall_impl {

    /**
     * Root of the old installation; each source path appends the file separator, "Collection" and
     * another separator to it.
     */
    private String directoryToRestore = null;

    public RestoreLocalOldInstall_impl(String pathOldCollection) {
        directoryToRestore = pathOldCollection;
    }

    /**
     * Each file is copied on its own, so a missing or failing file does not stop the rest. The
     * LinkedHashMap keeps copy order, and each file name maps to its Boolean result, for example
     * "db.dat" to false when the old install has none.
     */
    public Map restore() {
        boolean success = false;
        Map vResults = new LinkedHashMap();

        String file = "";

        // 1- Access Properties
        file = "access.dat";
        // The destination is relative to the working directory and ends in "/", because copyTo
        // joins directory and file name with no separator.
        success = copyTo(file, directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator"), file, "./config/");
        vResults.put(file, new Boolean(success));

        // 2- Info. Access Properties
        file = "info.dat";
        success = copyTo(file, directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator"), file, "./config/");
        vResults.put(file, new Boolean(success));

        // 3- Map Access Properties
        file = "map.dat";
        success = copyTo(file, directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator"), file, "./config/");
        vResults.put(file, new Boolean(success));

        // 4- Mirror Access Properties
        file = "mirror.dat";
        success = copyTo(file, directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator"), file, "./config/");
        vResults.put(file, new Boolean(success));


        // 5- Text Access Properties
        file = "text.dat";
        success = copyTo(file, directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator"), file, "./config/");
        vResults.put(file, new Boolean(success));

        // 6- Database Access Properties
        file = "db.dat";
        success = copyTo(file, directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator"), file, "./config/");
        vResults.put(file, new Boolean(success));

        // 7- Persistent Control Properties
        file = "rep.txt";
        // rep.txt is the only file sent to ./data/ instead of ./config/.
        success = copyTo(file, directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator"), file, "./data/");
        vResults.put(file, new Boolean(success));

        return vResults;
    }

    /**
     * Renames fileInput to fileDestiny. If the destination already exists, the file gets a
     * trailing underscore instead, so "a.dat" becomes "a.dat_". If the source is missing, it
     * returns false without touching anything.
     */
    public boolean renameTo(String fileInput, String fileDestiny) {
        boolean success = false;
        File arquivo = new File(fileInput);
        File f= new File(fileDestiny);
        if (arquivo.exists() && !f.exists()) {
            success = arquivo.renameTo(f);
        } else if (arquivo.exists() && f.exists()) {
            success = arquivo.renameTo(new File(fileDestiny + "_"));
        }
        return success;
    }

    /**
     * Moves a file with File.renameTo. Both directory arguments are joined directly to the file
     * names, so they must end with a separator. An existing destination is first renamed to name +
     * ".bak" in the target directory, and the result of that rename is ignored.
     */
    private boolean moveTo(String fileNameInput, String directoryFrom, String fileNameDestiny, String directoryTo) {
        boolean success = false;
        File file = new File(directoryFrom + fileNameInput);
        File directory = new File(directoryTo);
        File previousFile = new File(directoryTo + fileNameDestiny);
        if (file.exists() && directory.exists()) {
            if (previousFile.exists()) previousFile.renameTo(new File(directory, previousFile.getName() + ".bak"));
            success = file.renameTo(new File(directory, fileNameDestiny));
        }
        return success;
    }

    /**
     * Copies a file and returns true only if the source and the target directory both exist and no
     * IOException occurs. An existing target such as ./config/access.dat is first renamed to
     * ./config/access.dat.bak, and that rename's outcome is ignored. Both channels are closed by
     * try-with-resources before success is set.
     */
    private boolean copyTo(String fileNameInput, String directoryFrom, String fileNameDestiny, String directoryTo) {
        boolean success = false;
        try {
            File file = new File(directoryFrom + fileNameInput);
            File directory = new File(directoryTo);
            File previousFile = new File(directoryTo + fileNameDestiny);
            if (file.exists() && directory.exists()) {
                if (previousFile.exists()) previousFile.renameTo(new File(directory, previousFile.getName() + ".bak"));
                try (FileChannel origemChannel = new FileInputStream(directoryFrom + fileNameInput).getChannel();
                     FileChannel fdestinoChannel = new FileOutputStream(directoryTo + fileNameDestiny).getChannel()) {
                    // A single transfer from position 0 for the full source size.
                    fdestinoChannel.transferFrom(origemChannel, 0, origemChannel.size());
                }
                success = true;
            }
        } catch (IOException e) {
            success = false;
        }
        return success;
    }

    /**
     * Each flag records one step, and the result is true only when all five are true. An
     * IOException in any step is logged and skips the remaining steps, leaving their flags false.
     */
    public boolean migrateConfig() {
        GeneralProperties.logger.debug("Starting migration of old configuration...");
        boolean t1 = false;
        boolean t2 = false;
        boolean t3 = false;
        boolean t4 = false;
        boolean t5 = false;

        String fileNamePersistent = "";

        try {
            InfoAccess ia = null;
            InfoKeeper ik = null;
            String prev = "";

            String value0 = "";
            String value1 = "";
            String value2 = "";
            String value3 = "";
            String value4 = "";
            String value5 = "";
            String value6 = "";
            String value7 = "";

            GeneralProperties.logger.debug("1- Persistent data...");
            String file1 = directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator") + "id.dat";
            String file2 = directoryToRestore + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator") + "data.dat";
            File fpd1 = new File(file1);
            File fpd2 = new File(file2);
            // id.dat takes precedence over data.dat. If neither exists, t1 stays false and the
            // repository fields keep their earlier values, so the method returns false even if
            // every later step succeeds.
            if (fpd1.exists()) {
                fileNamePersistent = file1;
                GeneralProperties.logger.debug("Found old file: " + fileNamePersistent);
                PersistentData pd = new PersistentData(GeneralProperties.logger, fileNamePersistent);
                GeneralProperties.REPOSITORY_LAST_ID = pd.getRegID();
                GeneralProperties.REPOSITORY_STATUS = pd.getState();
                GeneralProperties.REPOSITORY_NUM_RECORDS = pd.getNumRecords();
                t1 = true;
            } else if (fpd2.exists()) {
                fileNamePersistent = file2;
                GeneralProperties.logger.debug("Found old file for persistent data: " + fileNamePersistent);
                PersistentData pd = new PersistentData(GeneralProperties.logger, fileNamePersistent);
                GeneralProperties.REPOSITORY_LAST_ID = pd.getRegID();
                GeneralProperties.logger.debug("Repository last id = " + pd.getRegID());
                GeneralProperties.REPOSITORY_STATUS = pd.getState();
                GeneralProperties.logger.debug("Repository status = " + pd.getState());
                GeneralProperties.REPOSITORY_NUM_RECORDS = pd.getNumRecords();
                GeneralProperties.logger.debug("Repository Num records = " + pd.getNumRecords());
                t1 = true;
            }

            GeneralProperties.logger.debug("2- Access type...");
            // The old "Tipo" value becomes ACCESS_TYPE and its key is removed before the file is
            // written back; FinalizeInstall_impl later writes that value under "type".
            ia = new InfoAccess(GeneralProperties.logger, "./config/access.dat","|");
            prev = ia.get("Tipo");
            GeneralProperties.logger.debug("Tipo = " + prev);
            ia.removeKey("Tipo");
            GeneralProperties.ACCESS_TYPE = prev;
            t2 = ia.writeFile();

            GeneralProperties.logger.debug("3- Mirror properties...");
            // Old values are read from a fresh InfoKeeper on info.dat, but the key changes are
            // applied to the shared GeneralProperties.info object, and only that object is
            // written. "Subcoleção" is dropped without a replacement.
            ik = new InfoKeeper(GeneralProperties.logger,
                    GeneralProperties.DIR_CONFIG + "info.dat",
                            "|");
            ik.readFile();
            value0 = ik.get("Código da instituição");
            value1 = ik.get("Nome da instituição");
            value2 = ik.get("Código da coleção");
            value3 = ik.get("Nome da coleção");
            value4 = ik.get("Pessoa para contato");
            value5 = ik.get("E-mail");
            value6 = ik.get("URL");
            value7 = ik.get("Status");
            GeneralProperties.info.removeKey("Subcoleção");
            GeneralProperties.info.removeKey("Código da instituição");
            GeneralProperties.info.removeKey("Nome da instituição");
            GeneralProperties.info.removeKey("Código da coleção");
            GeneralProperties.info.removeKey("Nome da coleção");
            GeneralProperties.info.removeKey("Pessoa para contato");
            GeneralProperties.info.removeKey("E-mail");
            GeneralProperties.info.removeKey("URL");
            GeneralProperties.info.removeKey("Status");
            // Later readers of info.dat must use these exact new key names.
            GeneralProperties.info.addPair("institution_code", value0);
            GeneralProperties.info.addPair("institution_name", value1);
            GeneralProperties.info.addPair("colection_code", value2);
            GeneralProperties.info.addPair("colection_name", value3);
            GeneralProperties.info.addPair("contact_name", value4);
            GeneralProperties.info.addPair("contact_email", value5);
            GeneralProperties.info.addPair("url", value6);
            GeneralProperties.info.addPair("status_on_server", value7);
            t3 = GeneralProperties.info.writeFile();

            GeneralProperties.logger.debug("4- Proxy...");
            // Only the proxy keys are removed from mirror.dat; proxy settings are written to
            // proxy.dat by FinalizeInstall_impl.
            ik = new InfoKeeper(GeneralProperties.logger, "./config/mirror.dat", "|");
            ik.removeKey("proxyhost");
            ik.removeKey("proxyport");
            t4 = ik.writeFile();

            GeneralProperties.logger.debug("5- Text file properties...");
            ik = new InfoKeeper(GeneralProperties.logger, GeneralProperties.DIR_CONFIG + "text.dat", "|");
            ik.readFile();
            value1 = ik.get("arquivo");
            value2 = ik.get("filtro campo");
            // The Portuguese key is tried first and then the English one. If only "filter-field"
            // exists, its value is used; if neither exists, the value becomes "" after both keys
            // are removed.
            if (value2 == null) value2 = ik.get("filter-field");
            ik.removeKey("filtro campo");
            ik.removeKey("filter-field");
            if (value2 == null) value2 = "";
            value3 = ik.get("filtro regexp");
            if (value3 == null) value3 = ik.get("filter-expression");
            ik.removeKey("filtro regexp");
            ik.removeKey("filter-expression");
            if (value3 == null) value3 = "";
            ik.removeKey("arquivo");
            ik.addPair("file", value1);
            ik.addPair("filter_field", value2);
            ik.addPair("filter_regexp", value3);
            t5 = ik.writeFile();


            GeneralProperties.logger.debug("Finished migration!");

        } catch (IOException e) {
            GeneralProperties.logger.error(e.getMessage());
        }
        if ((t1 && t2 && t3 && t4 && t5))  {
            return true;
        } else {
            return false;
        }
    }

}
