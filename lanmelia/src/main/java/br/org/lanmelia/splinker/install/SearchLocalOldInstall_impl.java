/*
 * Finds directories that hold a previous installation, meaning their "Collection" subfolder
 * contains all four required configuration files. getPathOldFilesInstalled tests each candidate
 * with existFilesInPath and collects the matches. It returns null, not an empty array, when
 * nothing matches.
 */
package br.org.lanmelia.splinker.install;

import br.org.lanmelia.splinker.config.GeneralProperties;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Searches the given directories for configuration files of a previous
 * installation of the harvester (Splinker).
 */

public class SearchLocalOldInstall_impl {

    private String[] directoryNameList = null;
    /**
     * Only these four files decide a match; text.dat and db.dat are not required.
     */
    private String[] fileNameList = { "access.dat", "info.dat", "map.dat", "mirror.dat" };

    public SearchLocalOldInstall_impl(String[] directoryNameList) {
        this.directoryNameList = directoryNameList;
    }


    /**
     * Every listed file is checked without stopping early; one missing file makes the result
     * false.
     */
    private boolean existFilesInPath(String fileNamePath) {
        boolean flagFilesExists = true;
        for (int i=0; i<fileNameList.length; i++) {
            String file = fileNamePath + System.getProperty("file.separator") + "Collection" + System.getProperty("file.separator") + fileNameList[i];
            File fa = new File(file);
            if (!fa.exists()) {
                flagFilesExists = false;
            }
        }
        return flagFilesExists;
    }

    public String[] getPathOldFilesInstalled() {
        GeneralProperties.logger.debug("Searching for old installations...");
        // The HashSet drops duplicate paths and does not keep input order. flagArraySize counts
        // every match, duplicates included, and is used only to choose between null and the array.
        Set set = new HashSet();
        String[] aux;
        int flagArraySize = 0;
        if (directoryNameList != null && directoryNameList.length > 0) {
            for (int j=0; j<directoryNameList.length; j++) {
                if (existFilesInPath(directoryNameList[j])) {
                    set.add(directoryNameList[j]);
                    flagArraySize++;
                    GeneralProperties.logger.info("Found old splinker installation at: " + directoryNameList[j]);
                }
            }
        }
        aux = new String[set.size()];
        // Returns null for null input, empty input, or no matching directory.
        return (flagArraySize > 0) ? (String[])set.toArray(aux) : null;
    }
}
