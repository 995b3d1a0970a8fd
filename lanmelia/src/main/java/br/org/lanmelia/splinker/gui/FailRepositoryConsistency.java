package br.org.lanmelia.splinker.gui;

import br.org.lanmelia.gui.MessageBox;
import br.org.lanmelia.splinker.config.GeneralProperties;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Exibe uma caixa de diálogo mensagem ao utilizador em função do problema detectado
 * com relação a inconsistência dos dados do adapter com o servidor 
 * 
 */
public class FailRepositoryConsistency implements ActionListener
{

	/**
	 * Building the object shows the message at once. Without loaded language resources, the fixed
	 * Portuguese text and title are used.
	 */
	public FailRepositoryConsistency()
	{		
		String info =  "";
		MessageBox mBox;
		
		//Sem os recursos de idioma carregados, usa a mensagem fixa
		if (GeneralProperties.res == null)
		{
			info = "Inconsistência nos dados do servidor com repositório local!\n" +
			"Para colocar os dados do servidor consistentes com\n" +
			"o repositório local, primeiramente click em Apagar dados\n" +
			"do servidor!\n";
			
			mBox = new MessageBox(this);
        	mBox.setTitle("spLinker - Inconsistência de dados do Repositório");
        	// The command "Ok" is the string actionPerformed() tests for.
        	mBox.addChoice("Ok","Ok",true,true);
		}
		else
		{
			info = GeneralProperties.res.getString("L141");
			
			mBox = new MessageBox(this);
	        mBox.setTitle(GeneralProperties.res.getString("L035"));
	        mBox.addChoice("Ok","Ok",true,true);
			
		}
		
		
		mBox.ask(info);
	}
	
	
	
	
	/**
	* Metodo de ouvinte de acoes do usuario
	* @param e Objeto de acao
	*/
   public void actionPerformed(ActionEvent e)
   {  
	   String cmd = e.getActionCommand(); 
	   // Ok triggers no action beyond closing the choice.
	   if(cmd.equals("Ok"))
	   {                     	 
		   
	   }
   }//actionPerformed
   
   private static void print(String s) {
		System.out.println(s);
	}

	
}
