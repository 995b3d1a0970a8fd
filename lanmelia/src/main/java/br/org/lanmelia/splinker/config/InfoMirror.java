package br.org.lanmelia.splinker.config;

import org.apache.log.Logger;

/**
 * InfoMirror creates an object specialized on Mirror handling.
 * 
 * <p/>See {@link InfoKeeper} for further explanations.
 */
public class InfoMirror extends InfoKeeper {

	/**
	 * constructor of object.
	 * @param logr Logger of Splinker
	 * @param filename String name of the file with Mirror properties
	 * @param sep separator used in connection properties
	 */
	public InfoMirror(Logger logr, String filename, String sep) {
		super(logr, filename, sep);
		// These names and their order drive loadString, getValues and toString. Other names in the
		// file are dropped by addPair.
		initialize(new String[] {"uri", "url", "accession_code", "batchsize"} );
	}
}
