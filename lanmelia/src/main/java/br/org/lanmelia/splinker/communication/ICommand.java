package br.org.lanmelia.splinker.communication;

/**
 * A command run by the main window, which the progress dialog can interrupt.
 */
public interface ICommand {

	public void execute(String a_command);

	public void interrupt();

	public boolean isRunning();
}
