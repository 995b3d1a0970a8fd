/*
 * Starts the application by showing a splash window with a wait cursor, loading the general
 * properties, and then branching on RUN_COUNT. A count of zero opens the configuration wizard, a
 * positive count tests the connection to the update host and runs the updater, and a negative
 * count is reported as an error. reLoadSpLinker repeats this sequence with the arguments that main
 * saved in mArgs, so main must run first.
 */
package br.org.lanmelia.splinker;

import br.org.lanmelia.splinker.communication.URLValidator;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.gui.install.FirstRunning;
import br.org.lanmelia.splinker.gui.install.InitialWindow;
import br.org.lanmelia.updater.Updater;

import java.awt.Cursor;

/**
 * The main class from SPLinker
 *
 */
public class SpLinker {

    public static InitialWindow initW;
    /**
     * Stores main's arguments for reLoadSpLinker to reuse; it stays null until main has run.
     */
    public static String[] mArgs;

    public static void main(String[] pArgs) {
        mArgs = pArgs;

        //Start and wait
        initW = new InitialWindow(true);
        initW.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        initW.setVisible(true);

        //Load general application properties
        if (!GeneralProperties.loaded)
            new GeneralProperties(pArgs, initW);

        //Unconfigured application: run the configuration wizard
        if (GeneralProperties.RUN_COUNT == 0) {
            initW.setTitle("spLinker - Configuração");
            // The configuration manager is built from the command-line arguments before the wizard
            // window is opened.
            new ConfigurationManager(pArgs);
            GeneralProperties.logger.info("--------------------------------------------------------------------------------");
            GeneralProperties.logger.info("Application unconfigured. Configuration Wizard initiated.");
            new FirstRunning();
        }

        //Check for updates
        if (GeneralProperties.RUN_COUNT > 0) {
            //Check if there's connection
            new URLValidator("http://www.update-host.example").testConnection();

            //Check for updates
            new Updater(pArgs, initW).update();
        }

        // A negative count skips both the wizard and the update branches, so the splash window is
        // disposed here.
        if (GeneralProperties.RUN_COUNT < 0) {
            GeneralProperties.logger.error("Invalid RUN_COUNT: " + GeneralProperties.RUN_COUNT);
            System.err.println("Invalid RUN_COUNT: " + GeneralProperties.RUN_COUNT);
            System.err.println("Please contact the network support!");
            initW.dispose();
        }
    }

    public void reLoadSpLinker() {
        //Start and wait
        initW = new InitialWindow(true);
        initW.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        initW.setVisible(true);

        //Load general application properties
        new GeneralProperties(mArgs, initW);

        //Check for updates
        if (GeneralProperties.RUN_COUNT > 0) {
            //Check if there's connection
            new URLValidator("http://www.update-host.example").testConnection();

            //Check for updates
            new Updater(mArgs, initW).update();
        }

        if (GeneralProperties.RUN_COUNT < 0) {
            GeneralProperties.logger.error("Invalid RUN_COUNT: " + GeneralProperties.RUN_COUNT);
            System.err.println("Invalid RUN_COUNT: " + GeneralProperties.RUN_COUNT);
            System.err.println("Please contact the network support!");
        }
    }
}
