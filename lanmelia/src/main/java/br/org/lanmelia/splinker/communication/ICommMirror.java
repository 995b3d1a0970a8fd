package br.org.lanmelia.splinker.communication;

/**
 * Operations offered by a connection to the mirror and to the central service.
 */
public interface ICommMirror {

	public String call(String a_id, String a_command);

	public String call(String a_id, String a_command, String a_param);

	public String call(String a_url, String a_uri, String a_operation, Object[] a_parameters);

	public String readID();
}
