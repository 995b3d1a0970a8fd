package br.org.lanmelia.splinker;

import br.org.lanmelia.splinker.communication.ICommand;
import br.org.lanmelia.splinker.communication.ICommandEvents;

/**
 * Runs the commands of the main window.
 */
public class Control implements ICommand {

	public Control(ICommandEvents a_events) {
	}

	public void execute(String a_command) {
	}

	public void interrupt() {
	}

	public boolean isRunning() {
		return false;
	}
}
