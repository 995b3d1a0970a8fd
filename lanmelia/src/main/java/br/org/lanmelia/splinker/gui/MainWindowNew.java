/*
 * Builds and runs the application's main window: a desktop pane for internal frames, a toolbar and
 * three menus. Their actions hand named commands to a Control object and show a shared progress
 * dialog while the commands run. Construction stores the logger and InfoKeeper objects in static
 * fields, builds the widgets, replaces their texts with resource-bundle strings and centres the
 * window. setControl must be called before any mirror, metadata, backup, restore or reset action,
 * because each of those calls f_control.execute. Progress arrives through the ICommandEvents
 * callbacks progress and terminated, which queue updates to the progress dialog on the Swing event
 * thread.
 */
package br.org.lanmelia.splinker.gui;

import br.org.lanmelia.splinker.Control;
import br.org.lanmelia.splinker.communication.ICommand;
import br.org.lanmelia.splinker.communication.ICommandEvents;
import br.org.lanmelia.splinker.config.GeneralProperties;
import br.org.lanmelia.splinker.config.InfoKeeper;
import br.org.lanmelia.splinker.config.MapFieldsReaderWriter;
import br.org.lanmelia.splinker.gui.install.SettingMapFields;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.apache.log.Logger;

/**
 * Implements ICommandEvents so the same window that starts a command can receive that command's
 * progress and completion callbacks.
 */
public class MainWindowNew extends BasicWindow implements ICommandEvents 
{
	
	private String filenamesDownload[]=null;
	private ByteArrayOutputStream[] baosList = null;
	/**
	 * Static and set to null by every constructor, so it holds whatever Control the last
	 * setControl call supplied; all command actions dereference it.
	 */
	private static Control f_control = null;

	private JPanel JPanel_copyright;
	private JButton jButtonUpdateMetaData;
	private JButton jButtonUpdateMirror;
	private JDesktopPane jDesktopPane;
	private JLabel jLabel2;
	private JMenuBar jMenuBar1;
	private JMenu jMenuConfig;
	private JMenuItem jMenuConfigBackup;
	private JMenuItem jMenuConfigRestore;
	private JMenuItem jMenuConfigMap;
	private JMenuItem jMenuMainUpdateMetaData;
	private JMenu jMenuHelp;
	private JMenuItem jMenuHelpAbout;
	private JMenuItem jMenuHelpQuestion;
	private JMenu jMenuMain;
	private JMenuItem jMenuMainClearMirror;
	private JMenuItem jMenuMainExit;
	private JMenuItem jMenuMainUpdateMirror;
	private JToolBar jToolBar1;
	
	/**
	 * These statics are shared by every instance; each constructor overwrites them, and main reads
	 * them back to build a new window.
	 */
	private static Logger f_logger = null;

	private static InfoKeeper f_info = null;
	private static InfoKeeper f_access = null;
	private static InfoKeeper f_mirror = null;
	/**
	 * One progress dialog is shared by all commands; it is created on first use by
	 * initProgressDialog and reused afterwards, and progress and terminated write to it.
	 */
	private static ProgressDialog f_progress= null;

	
	/**
	 * The title reads the colection_code and colection_name entries of info, so info must be
	 * non-null when the window is built.
	 */
	public MainWindowNew(Logger logger, InfoKeeper info, InfoKeeper access,InfoKeeper mirror) {
		
		setTitle(GeneralProperties.res.getString("LAppName") + " v."+ GeneralProperties.VERSION+ "."+ GeneralProperties.REVISION+ " --- " + info.get("colection_code")+ " - " + info.get("colection_name"));
		setIconImage(loadImage("./images/splink_logo.gif"));
		f_logger = logger;
		f_info = info;
		f_access = access;
		f_mirror = mirror;
		// Clears any Control left by an earlier instance; commands cannot run until setControl
		// supplies a new one.
		f_control = null;
		
		// Must run before setComponentsProperties, which sets texts on the widgets created here
		// and would otherwise meet null fields.
		initComponents();
		
    	setComponentsProperties();
    	// Runs after initComponents has called pack, so the size it checks is the packed size.
    	centerWindow();
		
	}
    
	/**
	 * Overwrites the placeholder texts set in initComponents with resource-bundle strings; the
	 * toolbar buttons use the HTML variants of the keys, which allow multi-line captions.
	 */
	private void setComponentsProperties() {

		this.jMenuMain.setText(GeneralProperties.res.getString("LMain"));
		this.jMenuMainUpdateMirror.setText(GeneralProperties.res.getString("LUpdateMirror"));
		this.jMenuMainUpdateMirror.setToolTipText(GeneralProperties.res.getString("LUpdateMirrorToolTip"));
		this.jMenuMainUpdateMetaData.setText(GeneralProperties.res.getString("LUpdateMetaData"));
		this.jMenuMainUpdateMetaData.setToolTipText(GeneralProperties.res.getString("LUpdateMetaDataToolTip"));
		this.jMenuMainClearMirror.setText(GeneralProperties.res.getString("LCleanMirror"));
		this.jMenuMainClearMirror.setToolTipText(GeneralProperties.res.getString("LCleanMirrorToolTip"));
		this.jMenuMainExit.setText(GeneralProperties.res.getString("LExit"));
		this.jMenuMainExit.setToolTipText(GeneralProperties.res.getString("LExitToolTip"));
		
		this.jMenuConfig.setText(GeneralProperties.res.getString("LConfiguration"));
		this.jMenuConfigBackup.setText(GeneralProperties.res.getString("LBackup"));
		this.jMenuConfigBackup.setToolTipText(GeneralProperties.res.getString("LBackupToolTip"));
		this.jMenuConfigRestore.setText(GeneralProperties.res.getString("LRestore"));
		this.jMenuConfigRestore.setToolTipText(GeneralProperties.res.getString("LRestoreToolTip"));
		this.jMenuConfigMap.setText(GeneralProperties.res.getString("LMap"));
		this.jMenuConfigMap.setToolTipText(GeneralProperties.res.getString("LMapToolTip"));

		this.jMenuHelp.setText(GeneralProperties.res.getString("LHelp"));
		this.jMenuHelpAbout.setText(GeneralProperties.res.getString("LAbout"));
		this.jMenuHelpAbout.setToolTipText(GeneralProperties.res.getString("LAboutToolTip"));
		this.jMenuHelpQuestion.setText(GeneralProperties.res.getString("LQuestion"));
		this.jMenuHelpQuestion.setToolTipText(GeneralProperties.res.getString("LQuestionToolTip"));
		
		this.jButtonUpdateMirror.setToolTipText(GeneralProperties.res.getString("LUpdateMirrorToolTip"));		
		this.jButtonUpdateMirror.setText(GeneralProperties.res.getString("LUpdateMirrorHTML"));		 				
		this.jButtonUpdateMetaData.setToolTipText(GeneralProperties.res.getString("LUpdateMetaDataToolTip"));		
		this.jButtonUpdateMetaData.setText(GeneralProperties.res.getString("LUpdateMetaDataHTML"));
		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		this.addWindowListener
        ( new WindowAdapter()
        { public void windowClosing( WindowEvent e )
          {
          }
        });
		    
	}
	
    /**
     * Blocks the calling thread until the image under tracker ID 1 has finished loading or failed,
     * so the image is complete when it is set as the frame icon.
     */
    private Image loadImage(String imageFile) {
    	
        MediaTracker tracker = new MediaTracker(this);
        Image im = Toolkit.getDefaultToolkit().getImage(imageFile); 
        tracker.addImage(im, 1);
        try {
            // If the wait is interrupted, the image is returned as it stands and may not be fully
            // loaded.
            tracker.waitForID(1);
        } catch (InterruptedException e) {
        	
        }
        return im;
    }

	/**
	 * Enforces a minimum size of 400 by 300 and then centres the window on the screen.
	 */
	public void centerWindow() 
	{
		final Dimension f_screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        Dimension f_dim = getSize();
		// Example: a packed size of 300 by 200 becomes 400 by 300; on a 1280 by 1024 screen the
		// location is then ((1280 - 400) / 2, (1024 - 300) / 2) = (440, 362).
		if (f_dim.width < 400)
			f_dim.width = 400;
	    if (f_dim.height < 300)
	    	f_dim.height = 300;
	    
        setSize(f_dim);
        
        int x = (f_screenSize.width  - getSize().width)  / 2;
        int y = (f_screenSize.height - getSize().height) / 2;
        setLocation(x, y);		
	}
	
	/**
	 * On the first call it creates the dialog and registers cmd as its caller. Later calls only
	 * reset the existing dialog, so the dialog keeps the caller it was given first.
	 */
	private void initProgressDialog(ICommand cmd) {

		if (f_progress == null) {
			f_progress = new ProgressDialog(this, GeneralProperties.res.getString("L032"), true);
			f_progress.setCaller(cmd);
			f_progress.pack();
		} else {
			f_progress.reset();
		}
		
	}
	
	/**
	 * The command is started before the dialog is shown, so progress callbacks can already target
	 * f_progress; initProgressDialog has to come first so that f_progress exists.
	 */
	private void UpdateMirror() {
		
		initProgressDialog(f_control);
        f_control.execute(GeneralProperties.res.getString("L033")); 
        f_progress.show();

	}
	
	/**
	 * Runs the GetCollectionData command, refreshes the title and then opens the About dialog with
	 * the current collection info.
	 */
	private void UpdateMetaData() {

		initProgressDialog(f_control);
        f_control.execute("GetCollectionData"); 
        f_progress.show();
		// Rebuilt from f_info after the command call, so any change to the collection code or name
		// held there shows up in the title.
		setTitle(GeneralProperties.res.getString("LAppName") + 
				" v."+ GeneralProperties.VERSION+ "."+ GeneralProperties.REVISION+ " --- " + 
				f_info.get("colection_code")+ " - " + 
				f_info.get("colection_name"));

		final AboutDialog f_win = new AboutDialog(this,f_info);
		f_win.setVisible(true);
        
	}
	
	/**
	 * Sets the shared static Control that every command action uses; without it those actions
	 * throw on f_control.execute.
	 */
	public void setControl(Control userControl) {
		f_control = userControl;
		
	}   	
        
    /**
     * Adds an internal frame to the desktop, grows the main window when it is not maximised so the
     * frame fits, then shows the frame maximised inside the desktop.
     */
    public void OpenInternalFrame(JInternalFrame internal) 
    {
	    jDesktopPane.add(internal);
	    // Un-maximising and packing first makes the size compared below the frame's packed size
	    // rather than the desktop's size.
	    if(internal.isMaximum()) 
	    {
		    try 
		    {
		    	internal.setMaximum(false);
		    	internal.pack();
		    } catch (java.beans.PropertyVetoException e) 
		    {
		    	e.printStackTrace();
		    }
	    }
        
		internal.setVisible(true);
		internal.setResizable(true);
		internal.setMaximizable(true);
		internal.setFrameIcon(null);

		// Resizing is skipped when the main window is maximised, because it cannot grow further.
		if(getExtendedState() != JFrame.MAXIMIZED_BOTH)
		{
			final Dimension f_mainFrame = getSize();
			final Dimension f_internalFrame = internal.getSize();
			
			// Width grows to the internal frame's width when narrower, and height grows to the
			// internal height plus 100. Example: main 600x400 with internal 800x500 gives 800x600;
			// main 900x400 with internal 800x500 gives 900x600.
			if (f_mainFrame.width < f_internalFrame.width)
				if (f_mainFrame.height < (f_internalFrame.height + 100))
					setSize(f_internalFrame.width,f_internalFrame.height + 100);
				else
				    setSize(f_internalFrame.width,f_mainFrame.height);
			else
			    if (f_mainFrame.height < (f_internalFrame.height + 100))
					 setSize(f_mainFrame.width,f_internalFrame.height + 100);
		}
			
		try 
		{
			// A veto from a listener leaves the frame at its packed size; the stack trace is
			// printed and the method goes on.
			internal.setMaximum(true);
		} catch (java.beans.PropertyVetoException e) 
		{
		    e.printStackTrace();
		}
		
		internal.setClosable(true);
   	    internal.moveToFront();
    	    
    }
    
	/*****************************************************************************
 	 * Asks the user for the administrator access code and checks it.
 	 *****************************************************************************/	
	private boolean AskAcessionCode() {
		
		// Returns null when the user cancels the dialog.
		String accessCode = JOptionPane.showInputDialog(this,GeneralProperties.res.getString("LAccessCodeInsert"));
		
		// The constant is the receiver of equals, so a null from a cancelled dialog compares as
		// false and shows the invalid-code message instead of throwing.
		if( ! GeneralProperties.ACCESSION_CODE.equals(accessCode) )
		{
			JOptionPane.showMessageDialog(this, GeneralProperties.res.getString("LAccessCodeInvalid"));
			return false;
		}
		else
			return true;
		
	}
	
    private void initComponents()
    {//GEN-BEGIN:initComponents

        this.jDesktopPane = new JDesktopPane();
        this.jToolBar1 = new JToolBar();
        this.jButtonUpdateMirror = new JButton();
        this.jButtonUpdateMetaData = new JButton();
        this.JPanel_copyright = new JPanel();
        this.jLabel2 = new JLabel();
        this.jMenuBar1 = new JMenuBar();
        this.jMenuMain = new JMenu();
        this.jMenuMainUpdateMirror = new JMenuItem();
        this.jMenuMainClearMirror = new JMenuItem();
        this.jMenuMainExit = new JMenuItem();
        this.jMenuConfig = new JMenu();
        this.jMenuMainUpdateMetaData = new JMenuItem();
        this.jMenuConfigBackup = new JMenuItem();
        this.jMenuConfigRestore = new JMenuItem();
        this.jMenuConfigMap = new JMenuItem();
        this.jMenuHelp = new JMenu();
        this.jMenuHelpAbout = new JMenuItem();
        this.jMenuHelpQuestion = new JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        this.jDesktopPane.setBackground(new Color(212, 208, 200));
        getContentPane().add(this.jDesktopPane, BorderLayout.CENTER);

        this.jToolBar1.setFocusable(false);
        this.jToolBar1.setMaximumSize(new Dimension(100, 45));
        this.jToolBar1.setMinimumSize(new Dimension(100, 45));
        this.jButtonUpdateMirror.setIcon(new ImageIcon("./images/db_update.png"));
        this.jButtonUpdateMirror.setText("<HTML><B>Atualizar <BR> Servidor</B></HTML>");
        this.jButtonUpdateMirror.setMaximumSize(new Dimension(120, 40));
        this.jButtonUpdateMirror.setMinimumSize(new Dimension(40, 40));
        this.jButtonUpdateMirror.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent evt) {
                jButtonUpdateMirrorActionPerformed(evt);
            }
       });

        this.jToolBar1.add(this.jButtonUpdateMirror);

        this.jButtonUpdateMetaData.setIcon(new ImageIcon("./images/metadata.png"));
        this.jButtonUpdateMetaData.setText("<HTML><B>Atualizar <BR> Metadados</B></HTML>");
        this.jButtonUpdateMetaData.setMaximumSize(new Dimension(120, 40));
        this.jButtonUpdateMetaData.setMinimumSize(new Dimension(40, 40));
        this.jButtonUpdateMetaData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	jButtonUpdateMetaDataActionPerformed(evt);
            }
        });
        this.jButtonUpdateMetaData.addMouseListener(new MouseAdapter() {
        });

        this.jToolBar1.add(this.jButtonUpdateMetaData);

        getContentPane().add(this.jToolBar1, BorderLayout.NORTH);

        this.JPanel_copyright.setLayout(new FlowLayout(FlowLayout.LEFT));

        this.jLabel2.setHorizontalAlignment(SwingConstants.LEFT);
        this.jLabel2.setText("Copyright © 2002-2008 Sample Institute");
        this.jLabel2.setHorizontalTextPosition(SwingConstants.LEFT);
        this.JPanel_copyright.add(this.jLabel2);

        getContentPane().add(this.JPanel_copyright, BorderLayout.SOUTH);

        this.jMenuMain.setText("Main");

        this.jMenuMainUpdateMirror.setText("Update Mirror");
        this.jMenuMainUpdateMirror.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuMainUpdateMirrorActionPerformed(evt);
            }
        });

        this.jMenuMain.add(this.jMenuMainUpdateMirror);

        this.jMenuMain.add(this.jMenuMainUpdateMetaData);

        this.jMenuMainClearMirror.setText("Clean Mirror");
        this.jMenuMainClearMirror.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuMainClearMirrorActionPerformed(evt);
            }
        });

        this.jMenuMain.add(this.jMenuMainClearMirror);

        this.jMenuMainExit.setText("Exit");
        this.jMenuMainExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuMainExitActionPerformed(evt);
            }
        });

        this.jMenuMain.add(this.jMenuMainExit);

        this.jMenuBar1.add(this.jMenuMain);

        this.jMenuConfig.setText("Configuration");

        this.jMenuMainUpdateMetaData.setText("Atualizar Meta-Dados");
        this.jMenuMainUpdateMetaData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuMainUpdateMetaDataActionPerformed(evt);
            }
        });

        this.jMenuConfigBackup.setText("Item");
        this.jMenuConfigBackup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuConfigBackupActionPerformed(evt);
            }
        });

        this.jMenuConfigRestore.setText("Item");
        this.jMenuConfigRestore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuConfigRestoreActionPerformed(evt);
            }
        });

        this.jMenuConfigMap.setText("Item");
        this.jMenuConfigMap.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuConfigMapActionPerformed(evt);
            }
        });

        this.jMenuConfig.add(this.jMenuConfigMap);

        this.jMenuConfig.add(this.jMenuConfigBackup);

        this.jMenuConfig.add(this.jMenuConfigRestore);

        this.jMenuBar1.add(this.jMenuConfig);

        this.jMenuHelp.setText("Help");
        this.jMenuHelp.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuHelpActionPerformed(evt);
            }
        });

        this.jMenuHelpAbout.setText("About");
        this.jMenuHelpAbout.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuHelpAboutActionPerformed(evt);
            }
        });

        this.jMenuHelpQuestion.setText("Qustion");
        this.jMenuHelpQuestion.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jMenuHelpQuestionActionPerformed(evt);
            }
        });
        // Question is added before About, so it is the first entry under Help.
        this.jMenuHelp.add(this.jMenuHelpQuestion);
        this.jMenuHelp.add(this.jMenuHelpAbout);

        this.jMenuBar1.add(this.jMenuHelp);

        setJMenuBar(this.jMenuBar1);

        // Packs to preferred sizes; centerWindow later applies its minimum size to this packed
        // result.
        pack();
    }//GEN-END:initComponents
    
    /**
     * Saves the current window height and width as window.height and window.width in control.dat
     * under the config directory.
     */
    private void formWindowClosing(WindowEvent evt) 
    {//GEN-FIRST:event_formWindowClosing
        GeneralProperties.writePropertyInFile(GeneralProperties.DIR_CONFIG+"control.dat" , 
		    		                  			     new String[]{"window.height", "window.width"},
		                  			     new String[]{String.valueOf(getSize().height), String.valueOf(getSize().width)});            		    
    }//GEN-LAST:event_formWindowClosing

    /**
     * Uses the same sequence as the other commands: prepare the dialog, run BackupConfig through
     * the Control, then show progress.
     */
    private void jMenuConfigBackupActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuConfigBackupActionPerformed
        initProgressDialog(f_control);
        f_control.execute("BackupConfig"); 
        f_progress.show();    	
    }//GEN-LAST:event_jMenuConfigBackupActionPerformed

    private void jMenuConfigRestoreActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuConfigRestoreActionPerformed
    	ActionRestoreConfig();    	
    }//GEN-LAST:event_jMenuConfigRestoreActionPerformed
    
    /**
     * Public so restore can also be started outside the menu; it needs setControl to have been
     * called, and it prints the current Control to standard output before running RestoreConfig.
     */
    public void ActionRestoreConfig()
    {
        initProgressDialog(f_control);
        System.out.println(f_control);
        f_control.execute("RestoreConfig"); 
        f_progress.show();    
    }

    /**
     * Only after a correct access code is the map editor built from the fields read from storage
     * and opened as an internal frame in the desktop.
     */
    private void jMenuConfigMapActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuConfigMapActionPerformed
    	
    	if(AskAcessionCode()) {

    		SettingMapFields f_win = new SettingMapFields(false);
    		MapFieldsReaderWriter mapfieldsReaderWriter = new MapFieldsReaderWriter(); 
    		// read must run before fields is used, so the editor is initialised with the stored
    		// mapping.
    		mapfieldsReaderWriter.read();
        	f_win.initialize(mapfieldsReaderWriter.fields);
        	OpenInternalFrame(f_win);
    	}
    }//GEN-LAST:event_jMenuConfigMapActionPerformed

    /**
     * Runs the Reset command, asking for confirmation only when REPOSITORY_STATUS is 0.
     */
    private void jMenuMainClearMirrorActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuMainClearMirrorActionPerformed
    	int answear = 0;
    	
		// When the status is not 0, answear keeps its initial 0, which equals OK_OPTION, so Reset
		// runs without a prompt.
		if (GeneralProperties.REPOSITORY_STATUS == 0)
		{
		Object[] options = {"Ok", GeneralProperties.res.getString("L001")};
		   answear= JOptionPane.showOptionDialog(this,
		                                         GeneralProperties.res.getString("L034"),
		                                         GeneralProperties.res.getString("L035"),
		                                         JOptionPane.OK_CANCEL_OPTION,
		                                         JOptionPane.QUESTION_MESSAGE,
		                                         null,
		                                         options,
		                                         options[1]);
		   
				}
		// Choosing the first button returns 0 and runs Reset. The second button returns 1 and
		// closing the dialog returns -1, and either leaves the mirror untouched.
		if (answear == JOptionPane.OK_OPTION) 
		{
	        initProgressDialog(f_control);
	        f_control.execute("Reset"); 
	        f_progress.show();
        }
    }//GEN-LAST:event_jMenuMainClearMirrorActionPerformed

    private void jButtonUpdateMetaDataActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jButtonUpdateMetaDataActionPerformed
        UpdateMetaData();    	
    }//GEN-LAST:event_jButtonUpdateMetaDataActionPerformed

    private void jButtonUpdateMirrorActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jButtonUpdateMirrorActionPerformed
		UpdateMirror();    	
    }//GEN-LAST:event_jButtonUpdateMirrorActionPerformed

    private void jMenuMainUpdateMetaDataActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuMainUpdateMetaDataActionPerformed
    	UpdateMetaData();
    }//GEN-LAST:event_jMenuMainUpdateMetaDataActionPerformed

    private void jMenuMainExitActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuMainExitActionPerformed
        System.exit(0);    	    	
    }//GEN-LAST:event_jMenuMainExitActionPerformed

    private void jMenuHelpActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuHelpActionPerformed
       
    }//GEN-LAST:event_jMenuHelpActionPerformed

    private void jMenuHelpAboutActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuHelpAboutActionPerformed
		final AboutDialog f_win = new AboutDialog(this,f_info);
		f_win.setVisible(true);
		
    }//GEN-LAST:event_jMenuHelpAboutActionPerformed

    private void jMenuHelpQuestionActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuHelpQuestionActionPerformed
    	GetQuestionForm();
    	
    }//GEN-LAST:event_jMenuHelpQuestionActionPerformed

    /**
     * Builds a new, fixed-size 800 by 600 frame on each call, showing the contents of the
     * questions file in a read-only, line-wrapping text area inside a scroll pane.
     */
    public void GetQuestionForm()
    {
	    JFrame frame = new JFrame();
	    frame.setSize(800, 600);
	    frame.setResizable(false);
	    // Closing this frame only hides it, unlike the main window, whose close operation exits
	    // the application.
	    frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);	
	    frame.setIconImage(Toolkit.getDefaultToolkit().getImage("images/splink_logo.gif"));
	    frame.setTitle(GeneralProperties.res.getString("LQuestionTitle"));

	    String questions = getQuestion();

		Dimension dimension = new Dimension(770, 500);
	    JPanel panel = new JPanel();
	    panel.setPreferredSize(dimension);
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        
        JLabel label = new JLabel(GeneralProperties.res.getString("LQuestionLabel"));
        
	    JPanel panel2 = new JPanel();
	    JPanel panel3 = new JPanel();
	    panel2.setPreferredSize(new Dimension(50, 1));
	    panel2.setLayout(new FlowLayout(FlowLayout.LEFT)); 
	    panel3.setLayout(new FlowLayout(FlowLayout.LEFT));
	    panel3.setPreferredSize(new Dimension(500, 500));
	    // 30 rows by 108 columns sets the area's preferred size; line wrap keeps long lines inside
	    // that width.
	    JTextArea textArea = new JTextArea(questions, 30, 108);
	    textArea.setLineWrap(true); 
	    textArea.setForeground(Color.black);
	    textArea.setOpaque(true);
	    textArea.setEditable(false);
	    
	    JScrollPane scroll = new JScrollPane(textArea);
	    
        panel2.add(label);
        panel3.add(scroll);
        panel.add(panel2);        
        panel.add(panel3);        

	    frame.getContentPane().add(new JScrollPane(panel), BorderLayout.CENTER);
	    frame.setVisible(true);
    	
	    GeneralProperties.logger.info( "Show frequent questions about spLinker" );

    }
    
	/**
	 * Reads perguntasFrequentes.txt from the working directory line by line, ending each line with
	 * a newline character. If the file is missing or unreadable, a message is printed and whatever
	 * was read so far is returned, which is an empty string when the file is not found.
	 */
	private static String getQuestion() {
		String nomeArquivo = "perguntasFrequentes.txt";
		String content = "";
		String line;
		
		try
		{
		   FileReader arquivo = new FileReader(new File(nomeArquivo));
		   BufferedReader reader = new BufferedReader(arquivo);
		   
		   // readLine strips line terminators, so each line gets a newline appended; a two-line
		   // file "a" and "b" yields "a\nb\n".
		   while((line = reader.readLine()) != null)
		   {
			   content = content + line + "\n";
		   }

		   reader.close();
		   arquivo.close();
		   
		}catch(FileNotFoundException exceptionFile)
		{
		      System.out.println("Arquivo não encontrado.");
		}
		catch(IOException erro)
		{
		      System.out.println("Erro -> "+erro);   
		}

		return content;	
	}    
    
    private void jMenuMainUpdateMirrorActionPerformed(ActionEvent evt) 
    {//GEN-FIRST:event_jMenuMainUpdateMirrorActionPerformed
		UpdateMirror();
    }//GEN-LAST:event_jMenuMainUpdateMirrorActionPerformed

    /**
    * @param args the command line arguments
    */
    public static void main(final String args[]) 
    {
		// Builds the window on the Swing event thread, passing whatever the static logger and
		// InfoKeeper fields currently hold.
		EventQueue.invokeLater(new Runnable() 
		{
		   public void run() 
		   {
			   	new MainWindowNew(f_logger, f_info, f_access, f_mirror).setVisible(true);
		   }
		});
    }

	/**
	 * Callback for intermediate progress: queues an update of f_progress with value and text onto
	 * the event thread, then sleeps the calling thread for time milliseconds.
	 */
	public void progress(final int value, final String text, final int time) {

		final UpdateProgressRunnable f_run = new UpdateProgressRunnable();
		
		f_run.f_value    = value;
		f_run.f_message  = text;
		f_run.f_prog     = f_progress;
		f_run.f_finished = false;
		try {
			SwingUtilities.invokeLater(f_run);
			// The sleep blocks the thread that reported progress, not the event thread. Example:
			// progress(40, msg, 200) queues the update to 40 and pauses the caller for 200 ms.
			Thread.sleep(time);
		} catch(Exception ex) { }

	}

	/**
	 * Callback for completion: queues a final update with the value fixed at 100 and f_finished
	 * set to true. It does not sleep, so the time argument is not used.
	 */
	public void terminated(final String text, final int time) {

		final UpdateProgressRunnable f_run = new UpdateProgressRunnable();
		
		f_run.f_value    = 100;
		f_run.f_message  = text;
		f_run.f_prog     = f_progress;
		f_run.f_finished = true;
		try {
			SwingUtilities.invokeLater(f_run);
 		} catch(Exception ex) { }

	}

}
