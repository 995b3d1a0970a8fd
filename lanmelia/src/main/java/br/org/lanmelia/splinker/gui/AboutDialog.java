/*
 * Builds and fills a modal About dialog from a resource bundle, a version and revision pair, and
 * an InfoKeeper holding institution, collection and contact details. The constructor runs
 * initComponents, which lays out placeholder labels in two GridBagLayout panels, then sets the
 * title and fills the labels through setLabelValues. setLabelValues ends with pack so the window
 * fits the new text. The parent frame and InfoKeeper sit in static fields shared by all instances,
 * and main reads them back.
 */
package br.org.lanmelia.splinker.gui;

import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoKeeper;

import javax.swing.JFrame;

 
public class AboutDialog extends javax.swing.JDialog 
{
    /**
     * This field is static, so every construction overwrites it and main sees the parent of the
     * most recently built dialog.
     */
    public static JFrame frmParent;
    private static InfoKeeper infok;
    /**
     * Read once when the class loads, so later changes to GeneralProperties.VERSION or REVISION do
     * not reach the title.
     */
    private static String strVersion=GeneralProperties.VERSION;
    private static String strRevision=GeneralProperties.REVISION; 
            
       
    public AboutDialog(JFrame parent,InfoKeeper infokeeper) 
    {     
    	// The dialog is modal: setVisible(true) blocks the caller until OK hides the dialog or it
    	// is closed.
    	super(parent, true);
        
        this.frmParent=parent;
        infok=infokeeper;
          
        
        initComponents();
 		// Runs after initComponents so this localized title replaces the fixed one set there.
 		setTitle(GeneralProperties.res.getString("LAbout"));   
        
        // ajusta os labels
		setLabelValues(infok);
        
    }//AboutDialog
       
    
    
    //Atualiza os labels com os valores do InfoKeeper
    public void setLabelValues(br.org.lanmelia.splinker.config.InfoKeeper infok)
    {                   
    	// The fixed texts from initComponents never show once the constructor ends; only the
    	// license caption, spacer and logo keep what initComponents gave them.
    	lblDescription.setText(GeneralProperties.res.getString("LAppDescription"));	
        // Code and name are joined with a dash, so a code 'X1' and a name 'Main' give 'X1 - Main'.
        jLabelInstitution.setText(infok.get("institution_code")+" - "+infok.get("institution_name"));
        jLabelCollection.setText(infok.get("colection_code")+" - "+infok.get("colection_name"));
        jLabelContact.setText(infok.get("contact_name"));		
        jLabelEmail.setText(infok.get("contact_email"));
        jLabelURL.setText(infok.get("url"));
        // With a version of 4 and a revision of 2, the title is the application name followed by '
        // v.4.2'.
        lblTitle.setText(GeneralProperties.res.getString("LAppName")+" v."+AboutDialog.strVersion+"."+AboutDialog.strRevision);
        lblCopyright.setText(GeneralProperties.res.getString("LCopyright"));
        
        // The new texts change label widths; without this pack the dialog keeps the size computed
        // for the placeholders.
        pack();
    
    }//setLabelValues
    

    private void initComponents()//GEN-BEGIN:initComponents
    {        
        jPanelMid = new javax.swing.JPanel();
        jLabelInstitution = new javax.swing.JLabel();
        jLabelCollection = new javax.swing.JLabel();
        jLabelContact = new javax.swing.JLabel();
        jLabelEmail = new javax.swing.JLabel();
        jLabelLicense = new javax.swing.JLabel();
        jLabelURL = new javax.swing.JLabel();
        lblDescription = new javax.swing.JLabel();
        buttonOK = new javax.swing.JButton();
        jPanelUp = new javax.swing.JPanel();
        lblTitle = new javax.swing.JLabel();
        lblImage = new javax.swing.JLabel();
        lblCopyright = new javax.swing.JLabel();
        lblEmpty = new javax.swing.JLabel();

        // The window close box disposes the dialog, unlike OK, which only hides it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About");
        setResizable(false);
        jPanelMid.setLayout(new java.awt.GridBagLayout());

        jPanelMid.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        jLabelInstitution.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        // Institution takes row 3 and collection row 2, so collection shows above institution even
        // though institution is added first; GridBagLayout orders by gridy, not by add order.
        gridBagConstraints2.gridy = 3;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints2.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMid.add(jLabelInstitution, gridBagConstraints2);

        jLabelCollection.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints;
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMid.add(jLabelCollection, gridBagConstraints);

        jLabelContact.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 4;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints3.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMid.add(jLabelContact, gridBagConstraints3);

        jLabelEmail.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 5;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints4.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMid.add(jLabelEmail, gridBagConstraints4);

        jLabelLicense.setText("licenciado para:");
        java.awt.GridBagConstraints gridBagConstraints1;
        gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 1;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The 150 pixels of internal padding widen this label and so set a minimum width for
        // column 0, which the other rows share.
        gridBagConstraints1.ipadx = 150;
        gridBagConstraints1.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMid.add(jLabelLicense, gridBagConstraints1);

        jLabelURL.setText("jLabel1");
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 0;
        gridBagConstraints5.gridy = 6;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints5.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMid.add(jLabelURL, gridBagConstraints5);

        lblDescription.setText("<html>Programa para envio de dados biológicos à rede speciesLink</html>");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        // No gridx or gridy is set, so this label's cell is chosen relative to the components
        // added before it; it spans two columns.
        gridBagConstraints6.gridwidth = 2;
        gridBagConstraints6.anchor = java.awt.GridBagConstraints.WEST;
        jPanelMid.add(lblDescription, gridBagConstraints6);

        buttonOK.setText("OK");
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 5;
        gridBagConstraints7.gridheight = 2;
        // Column 1, rows 5 and 6, anchored to the lower right, places OK beside the email and URL
        // lines.
        gridBagConstraints7.anchor = java.awt.GridBagConstraints.SOUTHEAST;
        jPanelMid.add(buttonOK, gridBagConstraints7);

        getContentPane().add(jPanelMid, java.awt.BorderLayout.CENTER);

        jPanelUp.setLayout(new java.awt.GridBagLayout());

        jPanelUp.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // The fixed text here is replaced in setLabelValues; only the font and position remain.
        lblTitle.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 11)); // NOI18N
        lblTitle.setText("spLinker v.4");
        lblTitle.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 2;
        gridBagConstraints8.gridy = 0;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints8.anchor = java.awt.GridBagConstraints.WEST;
        jPanelUp.add(lblTitle, gridBagConstraints8);
        lblTitle.getAccessibleContext().setAccessibleName("");

        // The path is resolved against the working directory, so the logo shows only when the
        // program starts in the folder that holds images.
        lblImage.setIcon(new javax.swing.ImageIcon("./images/logocria30.gif"));
        lblImage.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        // Equal minimum, preferred and maximum sizes of 72 by 30 keep the logo cell fixed whatever
        // the icon's real size.
        lblImage.setMaximumSize(new java.awt.Dimension(72, 30));
        lblImage.setMinimumSize(new java.awt.Dimension(72, 30));
        lblImage.setPreferredSize(new java.awt.Dimension(72, 30));
        java.awt.GridBagConstraints gridBagConstraints9 = new java.awt.GridBagConstraints();
        gridBagConstraints9.gridx = 0;
        gridBagConstraints9.gridy = 0;
        gridBagConstraints9.gridheight = 2;
        gridBagConstraints9.anchor = java.awt.GridBagConstraints.WEST;
        jPanelUp.add(lblImage, gridBagConstraints9);

        lblCopyright.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 11)); // NOI18N
        lblCopyright.setText("Copyright CRIA 2006");
        lblCopyright.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        java.awt.GridBagConstraints gridBagConstraints10 = new java.awt.GridBagConstraints();
        gridBagConstraints10.gridx = 2;
        gridBagConstraints10.gridy = 1;
        gridBagConstraints10.anchor = java.awt.GridBagConstraints.WEST;
        jPanelUp.add(lblCopyright, gridBagConstraints10);

        lblEmpty.setFont(new java.awt.Font("MS Sans Serif", java.awt.Font.BOLD, 11)); // NOI18N
        lblEmpty.setHorizontalTextPosition(javax.swing.SwingConstants.LEADING);
        java.awt.GridBagConstraints gridBagConstraints11 = new java.awt.GridBagConstraints();
        gridBagConstraints11.gridx = 1;
        gridBagConstraints11.gridy = 0;
        gridBagConstraints11.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // This textless label is a spacer: its 50 by 10 pixel padding holds column 1 open between
        // the logo and the title.
        gridBagConstraints11.ipadx = 50;
        gridBagConstraints11.ipady = 10;
        gridBagConstraints11.anchor = java.awt.GridBagConstraints.WEST;
        jPanelUp.add(lblEmpty, gridBagConstraints11);

        getContentPane().add(jPanelUp, java.awt.BorderLayout.NORTH);

        pack();
        
         }//initComponents

    
    /**
     * Hiding leaves the dialog and its components alive, so the same instance can be shown again
     * with setVisible(true).
     */
    private void buttonOKActionPerformed(java.awt.event.ActionEvent evt)//GEN-BEGIN:buttonOKActionPerformed
    { 
       this.setVisible(false);
    }//GEN-LAST:buttonOKActionPerformed
    
    
    /**
     * Builds the dialog on the event thread from the static parent and InfoKeeper, so it relies on
     * a dialog having been constructed earlier in this JVM to set them.
     */
    public static void main(String args[]) 
    { 
      java.awt.EventQueue.invokeLater(new Runnable() 
            {
              public void run() 
              {
                new AboutDialog(AboutDialog.frmParent, AboutDialog.infok).setVisible(true);
              }//run()
            });
    }
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonOK;
    private javax.swing.JLabel jLabelCollection;
    private javax.swing.JLabel jLabelContact;
    private javax.swing.JLabel jLabelEmail;
    private javax.swing.JLabel jLabelInstitution;
    private javax.swing.JLabel jLabelLicense;
    private javax.swing.JLabel jLabelURL;
    private javax.swing.JPanel jPanelMid;
    private javax.swing.JPanel jPanelUp;
    private javax.swing.JLabel lblCopyright;
    private javax.swing.JLabel lblDescription;
    private javax.swing.JLabel lblEmpty;
    private javax.swing.JLabel lblImage;
    private javax.swing.JLabel lblTitle;
    // End of variables declaration//GEN-END:variables
    
}//class AboutDialog
