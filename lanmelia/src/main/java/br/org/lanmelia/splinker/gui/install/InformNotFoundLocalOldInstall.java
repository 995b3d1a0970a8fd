/*
 * Shows a two-choice alert that no local spLinker installation was found, then routes the user's
 * choice back to the SearchLocalOldInstall window. OpenMessageBox takes its labels from
 * GeneralProperties.res, or from Portuguese defaults when that is null. actionPerformed matches
 * the chosen action command against the same labels: going back shows the search window again, and
 * proceeding calls runFoundModelsFromCentralServer.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * Popup for alert reporting that the old installation of spLinker was not found.
 *
 */
public class InformNotFoundLocalOldInstall implements ActionListener {

    private SearchLocalOldInstall searchLocalOldInstallREF;
    private JFrame frmParent;


    public InformNotFoundLocalOldInstall( SearchLocalOldInstall searchLocalOldInstallREF, JFrame caller ) {
        super();

        // Set before OpenMessageBox runs, because that method reads frmParent to decide whether to
        // attach the box to a parent frame.
        this.frmParent = caller;

        //
        // Construct and alert
        //
        OpenMessageBox( searchLocalOldInstallREF );
    }


    /**
     * With no caller frame, frmParent stays null, so the message box is given no parent frame.
     */
    public InformNotFoundLocalOldInstall( SearchLocalOldInstall searchLocalOldInstallREF ) {
        super();

        //
        // Construct and alert
        //
        OpenMessageBox( searchLocalOldInstallREF );
    }


    private void OpenMessageBox( SearchLocalOldInstall searchLocalOldInstallREF ) {

        String strMsg = "";
        String strTitle = "";
        String strOption1 = "";
        String strOption2 = "";

        this.searchLocalOldInstallREF = searchLocalOldInstallREF;
        // Passes this object, the ActionListener whose actionPerformed handles both choices, to
        // the box.
        MessageBox msgBox = new MessageBox( this );
        if ( frmParent != null )
            msgBox.setFrame( frmParent );

        //
        // Setting strings
        //
        if ( GeneralProperties.res == null ) {

            strMsg =    "Instalação do sistema spLinker não localizada localmente!\n" +
                        "Deseja prosseguir com o assistente de configuração?\n" ;
            strTitle = "spLinker - Instalação não localizada";

            strOption1 = "Voltar";
            strOption2 = "Prosseguir";

        } else {

            strMsg = GeneralProperties.res.getString( "L137" );
            strTitle = GeneralProperties.res.getString( "L138" );
            strOption1 = GeneralProperties.res.getString( "L146" );
            strOption2 = GeneralProperties.res.getString( "L139" );
        }

        //
        // Configuring options
        //
        msgBox.setTitle( strTitle );
        msgBox.addChoice( strOption1 );
        // Only the proceed choice gets the fixed literal "Prosseguir" as its second argument, the
        // same text actionPerformed matches for that branch.
        msgBox.addChoice( strOption2, "Prosseguir", true, true );

        msgBox.ask( strMsg );
    }


    public void actionPerformed( ActionEvent e ) {

        String strClick = e.getActionCommand();

        //
        // Setting default labels
        //
        String strOption1 = "Voltar";
        // Unlike option 1, this label is never read from the resource bundle, so the proceed
        // branch is matched against "Prosseguir" whatever the language.
        String strOption2 = "Prosseguir";

        if ( GeneralProperties.res != null )
            strOption1 = GeneralProperties.res.getString( "L146" );

        //
        // Cancel and re-starts search process
        //
        if ( strClick.equals( strOption1 ) ) {

            GeneralProperties.logger.info( "-----------------Configuration Wizard Cancelled-----------------" );
            searchLocalOldInstallREF.show();

        //
        // Go To next step
        //
        } else if ( strClick.equals( strOption2 ) ) {
            searchLocalOldInstallREF.runFoundModelsFromCentralServer();
        }
    }


    private static void print( String strMsg ) {
        System.out.println( strMsg );
    }
}
