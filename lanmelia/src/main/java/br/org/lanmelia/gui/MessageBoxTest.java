/*
 * Builds a message box that asks a multi-line question with three labelled choices and a close
 * command, then prints a reply once one of them is chosen. The box is given this object as its
 * listener, so each answer comes back to actionPerformed as an action command.
 */
package br.org.lanmelia.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MessageBoxTest implements ActionListener {
    public MessageBoxTest() {
        String message = "There's an old story called the Lady and the Tiger." +
                         "\nYou are placed in an arena with two doors." ;
        message = message + "\nBehind one is the farest lady in the land, but" ;
        message = message + "\n      behind the other is a starving tiger." ;
        message = message + "\nA friend has told you which door has the lady," ;
        message = message + "\n      but your rival may have switched doors." ;
        message = message + "\n\nYou must choose a door.";

        // The strings passed to addChoice and setCloseWindowCommand are the exact commands
        // compared in actionPerformed, so changing one side alone leaves that answer unmatched.
        MessageBox box = new MessageBox(this);
        box.setTitle("The $64,000 Question");
        box.useImageCanvas("LightBulb.gif");
        box.addChoice("Lady");
        box.addChoice("Tiger");
        box.addChoice("Help");
        box.setCloseWindowCommand("Close");
        box.ask(message);
    }

    public void actionPerformed(ActionEvent e) {
        String st = e.getActionCommand();

        if (st.equals("Lady"))
            print("Whoops, there really is a tiger behind the Lady door.");
        else if (st.equals("Tiger"))
            print("Ahhh, there really is a lady behind the Tiger door.");
        else if (st.equals("Help"))
            print("Help is not yet implemented.  :>)");
        else if (st.equals("Close"))
            print("Hmmmm, why take a chance? You choose Close");

        // Printed for every command, including one that matched none of the tests above.
        print("     Test complete");
    }

    private static void print(String message) {
        System.out.println(message);
    }

    public static void main(String[] args) {
        new MessageBoxTest();
    }
}
