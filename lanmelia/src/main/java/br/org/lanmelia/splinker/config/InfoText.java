package br.org.lanmelia.splinker.config;

import org.apache.log.Logger;

/**
 * InfoText creates an object specialized on txt connections.
 * 
 * <p/>Connections of this type point to txt files. 
 * See {@link InfoKeeper} for further explanations.
 */
public class InfoText extends InfoKeeper {

	/**
	 * constructor of object.
	 * @param logr Logger of Splinker
	 * @param filename String name of the file with text connection properties
	 * @param sep separator used in connection properties
	 */
	public InfoText(Logger logr, String filename, String sep) {
		super(logr, filename, sep);
		// Fixed names in this order. addPair drops any other name found in the file.
		initialize(new String[] {"file", "encoding", "filter_field", "filter_regexp"} );
		f_logger.debug("InfoText object created");
	}
}
