/*
 * Shows frequently asked questions in a fixed 800x600 window that is disposed on close. The
 * constructor calls getQuestion once, which reads a text file from a path relative to the working
 * directory and joins its lines. The result goes into a read-only text area, which sits with the
 * title label in two stacked panels inside a scroll pane. If the file cannot be read, the window
 * still opens, showing whatever text was gathered before the failure.
 */
package br.org.lanmelia.splinker.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

public class GetQuestionForm extends JFrame{

    public  JLabel titulo;
    public  JTextArea texto;
    public  JScrollPane painelrolagem;
    public  JPanel painel;

//Monta a janela de perguntas frequentes.
    public GetQuestionForm () {
             setIconImage( Toolkit.getDefaultToolkit().getImage("../splinker/images/splink_logo.gif") );
             setTitle("spLinker - Ajuda -- Perguntas frequentes:--");
             this.setSize(800,600);
             this.setResizable(false);
             this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
             // Height 1500 is greater than the 600-pixel window, so the scroll pane wrapped around
             // this panel scrolls vertically.
             Dimension panelsize = new Dimension(800, 1500);

             JPanel panel = new JPanel();
             panel.setPreferredSize(panelsize);
             panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));

             titulo = new JLabel("Perguntas frequentes:");

             JPanel panel1 = new JPanel();
             JPanel panel2 = new JPanel();

             panel1.setPreferredSize(new Dimension(50, 1));
             panel1.setLayout(new FlowLayout(FlowLayout.LEFT));
             panel2.setLayout(new FlowLayout(FlowLayout.LEFT));
             panel2.setPreferredSize(new Dimension(500, 1430));

             String conteudo = getQuestion();

             texto = new JTextArea(conteudo);
             texto.setForeground(Color.black);
             texto.setOpaque(true);

             texto.setEditable(false);
             panel1.add(titulo);
             panel2.add(texto);

             panel.add(panel1);
             panel.add(panel2);

             this.add(new JScrollPane(panel), BorderLayout.CENTER);

    }

    private static String getQuestion ( ) {
              String texto=""; 

              try (FileReader reader = new FileReader(new File("../splinker/perguntasFrequentes.txt"));
                  BufferedReader br = new BufferedReader(reader))
              {  
                  String linha;
                 
                  // Each line gets a "\n" appended, so the lines "a" and "b" become "a\nb\n",
                  // ending with a newline.
                  while ((linha = br.readLine()) != null){     

                    texto= texto + linha + "\n";

                  }

                  br.close();
                  reader.close();

    } catch (FileNotFoundException e) {
        // A missing file only prints a message; texto stays empty, so the window shows a blank
        // text area.
        System.out.println ("Arquivo não encontrado.");
    }
    catch (IOException e) {
        System.out.println ( "Erro -> " + e );
    }
        // After a read error partway through the file, the lines read so far are still returned.
        return texto;
    }

}
