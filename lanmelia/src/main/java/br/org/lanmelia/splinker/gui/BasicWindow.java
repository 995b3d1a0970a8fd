package br.org.lanmelia.splinker.gui;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.beans.PropertyVetoException;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;

/**
 * 
 * Base window with helper methods for the main window
 *
 */
public class BasicWindow extends JFrame
{
	private JDesktopPane jDesktopPane;
	
	// ====================================================================================
	// Métodos para auxiliar a janela principal
	// =================================================================================

	/** 
	 * Method responsible for centering the window
	 *
     */
	public void centerWindow()
	{
		// Uses the current size, so call it after the window is sized. Screen 1024x768 and window
		// 400x300 give location (312,234).
		Dimension dimApp = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation ((dimApp.width-getSize().width)/2,(dimApp.height-getSize().height)/2);
	}//centerWindow
	
	/**
	 * Insert a window into the JDesktopPane optimizing the application window.
	 * @param jiframe - JinternalFrame to be inserted.
	 */	
	public void OpenInternalFrame(JInternalFrame jiframe)
	{
		jDesktopPane.add(jiframe);      //ADICIONA O FRAME NO JDESKTOPPANE
		if (jiframe.isMaximum())        //CASO O FRAME JÁ ESTEJA MAXIMIZADO, RETIRA A MAXIMIZAÇÃO E ATUALIZA O FRAME
		{
			try
			{
				// Un-maximized and packed first so getSize() returns the frame's own size for the
				// parent growth below.
				jiframe.setMaximum(false);
				jiframe.pack();
			}
			catch (PropertyVetoException ex)
			{
		        ex.printStackTrace();
		    }
		}
		jiframe.setVisible(true);       //HABILITA A VISUALIZAÇÃO DO FRAME
		
		//HABILITA OS BOTÕES DE MINIMIZE E MAXIMIZE DO FRAME
        jiframe.setResizable(true); 
        jiframe.setMaximizable(true);
        
        //RETIRA O ÍCONE DO FRAME
        jiframe.setFrameIcon(null);        
        
        //CASO A JANELA NÃO ESTEJA MAXIMIZADA, PRECISA REDIMENSIONAR A JANELA PAI
        if ( this.getExtendedState() != javax.swing.JFrame.MAXIMIZED_BOTH )
        {
        	//PEGA AS DIMENSÕES DA MAIN
        	Dimension DimPai = this.getSize();
        
        	//PEGA AS DIMENSÕES DO FRAME A SER ADICIONADO
        	Dimension DimFilho = jiframe.getSize();
        
        	//VERIFICA SE PRECISA AUMENTAR A LARGURA DO FRAME PAI
        	if ( DimPai.width < DimFilho.width)
        	{
        		//VERIFICA SE PRECISA AUMENTAR A ALTURA DO FRAME PAI (ALTURA DO FILHO +100)
    			if (DimPai.height < DimFilho.height+100)
    				this.setSize(DimFilho.width,DimFilho.height+100);
    		
    			//SE A ALTURA DO PAI JÁ É SUFICIENTE, MANTÉM A ALTURA QUE ELE POSSUI AGORA
    			else 
    				this.setSize(DimFilho.width,DimPai.height);
        	}
        	//SENÃO PRECISA AUMENTAR A LARGURA, MAS APENAS A ALTURA DO FRAME DO PAI
        	else
        	{
        		//VERIFICA SE PRECISA AUMENTAR A ALTURA DO FRAME PAI
        		if (DimPai.height < DimFilho.height+100)       		
        			this.setSize(DimPai.width,DimFilho.height+100);
        	}
        }		
        
        //COLOCA O INTERNALFRAME EM SUA DIMENSÃO MÁXIMA DEPOIS DE ADICIONADO A MAIN... COM ISSO ELE SE DIMENSIONARÁ AOS ESPAÇOS EXISTENTES NA JDESKTOPPANE
        try
		{
			// Maximized only after the parent was resized, so it fills the whole desktop pane. A
			// veto leaves it at its packed size.
			jiframe.setMaximum(true);
		}
        catch (PropertyVetoException ex)
		{
            ex.printStackTrace();
        }
                
		jiframe.setClosable(true);  //PERMITE QUE O UTILIZADOR DA APLICAÇÃO FECHE O FRAME MANUALMENTE
		jiframe.moveToFront();      //TRAZ O FRAME PARA PRIMEIRO PLANO
	}//OpenInternalFrame

	/** 
	 * Method responsible for aux adjusts components of main window, must be called every time
	 * a new internalFrame is added or the layout of the current pane is modified. 
	 * Changes the size of JDesktopPane, repacks the main window and maximizes the selected frame.
	 *
	 */
	public void rePack()
    {
        // Requires a selected internal frame. A null getSelectedFrame() throws
        // NullPointerException here.
        jDesktopPane.setPreferredSize(jDesktopPane.getSelectedFrame().getSize());   //AJUSTA MELHOR TAMANHO PARA A JDESKTOPPANE
        pack();                                                                     //ATUALIZA A APLICAÇÃO
        
        try                                                                         //MAXIMIZA A TELA ATUAL
        {
            jDesktopPane.getSelectedFrame().setMaximum(true);
        }
        catch (PropertyVetoException e)
        {
            e.printStackTrace();
        }
    }//rePack
}
