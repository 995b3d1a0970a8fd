package br.org.lanmelia.splinker.communication;

/**
 * Events a running command reports to the window that started it.
 */
public interface ICommandEvents {

	public void progress(int value, String message, int sleep);

	public void terminated(String message, int sleep);
}
