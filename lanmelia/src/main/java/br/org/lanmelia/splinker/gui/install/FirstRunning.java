/*
 * Shows a prompt that asks whether to start the configuration wizard, then acts on the user's
 * answer. Cancel, or closing the prompt, logs the cancellation and exits. "Proximo" replaces the
 * starting window with the configuration window and its first step. Texts come from
 * GeneralProperties.res when it is loaded, or else from built-in Portuguese strings. The
 * configuration window is kept in a static field, so later steps can open their frames in it.
 */
package br.org.lanmelia.splinker.gui.install;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.SpLinker;
import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * Step 0 - First action executed when SpLinker project is executed.
 */
public class FirstRunning implements ActionListener {
	
	//Window where the configuration will be made
	public static InitialWindow initWindow;
	
	/**
	 * Asks the user whether to start the configuration wizard.
	 */
	public FirstRunning() {
		MessageBox msg;
		
		if (GeneralProperties.res == null) {
			
			String welcome = "Para começar a usar o spLinker é necessário antes \n" +
							 "configurá-lo. Deseja prosseguir com o assistente de \n";
			
			welcome += "configuração?";
			
			msg = new MessageBox(this);
			msg.setFrame(SpLinker.initW);
			msg.setTitle("spLinker - Assistente de configuração");
			msg.addChoice("Cancelar");
			// The second argument is the command that actionPerformed matches as "Proximo", so the
			// same command is used in both languages.
			msg.addChoice("Próximo", "Proximo",true,true);
			msg.setEnableDefaultCloseOperationFromWindow(false);
			// With default closing disabled, closing the prompt sends "Close", which exits like
			// Cancel.
			msg.setCloseWindowCommand("Close");
			msg.ask(welcome);			
		} else{
			String welcome = GeneralProperties.res.getString("L080");
			msg = new MessageBox(this);
			msg.setFrame(SpLinker.initW);
			msg.setTitle(GeneralProperties.res.getString("L081"));
			msg.addChoice(GeneralProperties.res.getString("L001"));
			msg.addChoice(GeneralProperties.res.getString("L082"), "Proximo",true,true);
			msg.setEnableDefaultCloseOperationFromWindow(false);
			msg.setCloseWindowCommand("Close");
			msg.ask(welcome);
		}		
	}
	
	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();
		
		// Cancel is matched by its label, so this must resolve the same way as in the constructor.
		String cancelA = "Cancelar";
		if (GeneralProperties.res != null)
			cancelA = GeneralProperties.res.getString("L001"); 	
		
		if (command.equals(cancelA)) {
			GeneralProperties.logger.info("-----------------Configuration Wizard Cancelled-----------------");
			System.exit(0);
		}
        else if (command.equals("Proximo")) {
            
        	URLProxy it = new URLProxy();
            
    		SpLinker.initW.setVisible(false);
    		SpLinker.initW = null;
    		
    		initWindow = new InitialWindow();
    		initWindow.setVisible(true);
    		// The frame is added before initialize runs, and rePack then resizes the window around
    		// the filled frame.
    		initWindow.OpenInternalFrame(it,true);
    		it.initialize();
    		initWindow.rePack();
        	
        }
        else if (command.equals("Close")) {
			GeneralProperties.logger.info("-----------------Configuration Wizard Cancelled-----------------");
			System.exit(0);
		}
	}

	private static void print(String text){
		System.out.println(text);
	}
	
}
