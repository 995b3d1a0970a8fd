/*
 * Writes the installation configuration files into GeneralProperties.DIR_CONFIG from values held
 * in GeneralProperties static fields. Each private writer builds parallel key and value arrays and
 * hands them to GeneralProperties.writePropertyInFile under a fixed file name. save runs the
 * writers in a fixed sequence and ends with control.dat, which records run and repository
 * counters. Those counters must already be set, for example by
 * RestoreLocalOldInstall_impl.migrateConfig, because control.dat copies whatever the static fields
 * hold when save is called.
 */
package br.org.lanmelia.splinker.install;

import br.org.lanmelia.splinker.config.GeneralProperties;

/**
 * Operations to finalize installation by initializing configurations.
 */
public class FinalizeInstall_impl {

    public FinalizeInstall_impl() {
    }

    /**
     * Writer results are not checked, so every writer runs even if an earlier one fails to write
     * its file.
     */
    public void save() {
        GeneralProperties.logger.debug("Starting to save files...");
        save_FILE_CENTRAL();
        save_FILE_MIRROR();
        save_FILE_ACCESS();
        save_FILE_TEXT_OR_DB();
        save_FILE_PROXY();
        save_FILE_CONTROL();
        GeneralProperties.logger.debug("Finished saving files!");
    }

    private void save_FILE_CONTROL() {
        GeneralProperties.logger.debug("Saving control.dat");

        // The counter is increased in memory before it is written, so a RUN_COUNT of 0 is stored
        // as "1", and calling save twice adds two.
        GeneralProperties.RUN_COUNT++;

        // Keys and values are parallel arrays: keys[i] is written with values[i], as the index
        // comments show, so adding a key also means resizing the values array below.
        String[] keys = { "datetime.first.run", //0
                          "run.count", //1
                          "datetime.last.run", //2
                          "config.files.status", //3
                          "config.filename.access.dat", //4
                          "config.filename.db.dat", //5
                          "config.filename.info.dat", //6
                          "config.filename.map.dat", //7
                          "config.filename.mirror.dat", //8
                          "config.filename.text.dat", //9
                          "repository.status", //10
                          "repository.last.id", //11
                          "repository.num.records", //12
                          "window.height", //13
                          "window.width"}; //14

        // The time is read once, so first and last run get the identical string.
        String currentDateTime = GeneralProperties.getCurrentDateTimeString();
        String[] values = new String[15];
        values[0] = currentDateTime;
        values[1] = String.valueOf(GeneralProperties.RUN_COUNT);
        values[2] = currentDateTime;
        // These flags are constants and are written as "1" whatever the other writers actually
        // did.
        values[3] = "1"; //files installed
        values[4] = "1"; //access.dat exists
        values[5] = "1"; //db.dat exists (whatever has been configured)
        values[6] = "1"; //info.dat exists
        values[7] = "1"; //map.dat exists
        values[8] = "1"; //mirror.dat exists
        values[9] = "1"; //text.dat exists (whatever has been configured)
        values[10] = String.valueOf(GeneralProperties.REPOSITORY_STATUS);
        values[11] = String.valueOf(GeneralProperties.REPOSITORY_LAST_ID);
        values[12] = String.valueOf(GeneralProperties.REPOSITORY_NUM_RECORDS);
        // Default window size, height 300 and width 400, is fixed here and replaces any stored
        // size.
        values[13] = "300";
        values[14] = "400";

        GeneralProperties.writePropertyInFile(GeneralProperties.DIR_CONFIG + "control.dat", keys, values);
    }

    private void save_FILE_CENTRAL() {
        GeneralProperties.logger.debug("Saving central.dat");

        String[] keys = { "uri", "url" };
        String[] values = { GeneralProperties.CENTRAL_URI, GeneralProperties.CENTRAL_URL };
        GeneralProperties.writePropertyInFile(GeneralProperties.DIR_CONFIG + "central.dat", keys, values);
    }

    private void save_FILE_MIRROR() {
        GeneralProperties.logger.debug("Saving mirror.dat");

        // batchsize is not taken from configuration; it is always written as "300".
        String[] keys = { "uri", "url", "accession_code", "batchsize" }; 
        String[] values = { GeneralProperties.MIRROR_URI,
                            GeneralProperties.MIRROR_URL,
                            GeneralProperties.ACCESSION_CODE,
                            String.valueOf(300) };

        GeneralProperties.writePropertyInFile(GeneralProperties.DIR_CONFIG + "mirror.dat", keys, values);
    }

    private void save_FILE_PROXY() {
        GeneralProperties.logger.debug("Saving proxy.dat");

        String[] keys = { "proxyhost", "proxyport" };
        String[] values = { "", "" };
        // A proxy is stored only when both host and port are set; if either is null, both entries
        // are written as empty strings.
        if (GeneralProperties.PROXY_HOST != null && GeneralProperties.PROXY_PORT != null) {
            values[0] = GeneralProperties.PROXY_HOST;
            values[1] = GeneralProperties.PROXY_PORT;
        }

        GeneralProperties.writePropertyInFile(GeneralProperties.DIR_CONFIG + "proxy.dat", keys, values);
    }

    private void save_FILE_ACCESS() {
        GeneralProperties.logger.debug("Saving access.dat");

        String[] keys = { "type" };
        String[] values = { GeneralProperties.ACCESS_TYPE };

        GeneralProperties.writePropertyInFile(GeneralProperties.DIR_CONFIG + "access.dat", keys, values);
    }

    private void save_FILE_TEXT_OR_DB() {
        // nothing is written here for text or database access
    }

}
