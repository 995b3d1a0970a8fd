package br.org.lanmelia.splinker.config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;

import org.apache.log.Logger;

/**
 * I keep Darwin Core terms data.
 */
public class DarwinCore extends InfoKeeper {

	String[] f_map = null;

	String[] f_darwin = null;

	/**
	 * Order matters: term names are read first and passed to initialize, and only then is f_map
	 * taken from the loaded values.
	 */
	public DarwinCore(Logger a_logger, String a_file, String a_separator) {

		super(a_logger, a_file, a_separator);
		f_darwin = lf_darwin();
		initialize(f_darwin);

		f_map = getValues();

	}

	/**
	 * return the fields, separated by the a_separator string
	 * 
	 * @param a_separator
	 *            separator
	 * @return fields, separated
	 */
	public String getFields(String a_separator) {
		String fields = "";
		int size = Array.getLength(f_map);
		for (int i = 0; i < size; i++) {
			if (f_map[i].length() > 0) {
				// fields stays the literal "" until the first name is added, so separators fall
				// only between names. For example, map ["a","","b"] with "," gives "a,b".
				if (fields != "") {
					fields = fields + a_separator;
				}
				fields = fields + f_map[i];
			}
		}
		return (fields);
	}

	/**
	 * return one entry per mapped field, separated by f_sep, taking the values
	 * in order for the non-empty mapped fields
	 * 
	 * @param values
	 *            values of the non-empty mapped fields
	 * @return values, separated
	 */
	public String fillBlanks(String[] values) {
		// Gives one slot per f_map entry. Values are consumed in order only for non-empty entries,
		// so values needs exactly that many elements.
		String fields = "";
		int index = 0;
		int size = Array.getLength(f_map);
		for (int i = 0; i < size; i++) {
			if (i > 0) {
				fields = fields + f_sep;
			}
			if (f_map[i] != "") {
				fields = fields + values[index++];
			}
		}
		return (fields);
	}

	/**
	 * Return the index array of the fields informed in the a_fields parameter.
	 * The length of the returned array is the same size of the f_darwin
	 * variable.
	 * 
	 * 
	 * @param String[] a_fields
	 *            array with the fields that will be used to search the f_darwin
	 *            field names
	 * @return integer array with the index of the f_data fields and -1 if the
	 *         search does not find the field, in the same index of the f_darwin
	 *         array.
	 */
	public int[] getFieldIndices(String[] a_fields) {
		int darwinSize = Array.getLength(f_darwin);
		int fieldsSize = Array.getLength(a_fields);
		int result[] = new int[darwinSize];
		for (int i = 0; i < darwinSize; i++) {
			result[i] = -1;
		}
		for (int i = 0; i < darwinSize; i++) {
			String field = (String) f_data.get(f_darwin[i]);
			if (!field.equals("")) {
				// The first matching column wins. Terms that are unmapped or not found stay -1.
				for (int j = 0; j < fieldsSize; j++) {
					if (a_fields[j].equals(field)) {
						result[i] = j;
						break;
					}
				}
			}
		}
		return (result);
	}

	/**
	 * Change order of the values, according to the indexes defined in
	 * a_fields, joining them with f_sep.
	 * 
	 * @param String[] a_values
	 *            array with the values
	 * @param int[] a_fields
	 *            array with the indexes of the values
	 * @return concatenated string with the order changed
	 */
	public String changeOrder(String a_values[], int a_fields[]) {
		String result = "";
		int size = Array.getLength(a_values);
		int fsize = Array.getLength(a_fields);
		String sep = f_sep;
		for (int i = 0; i < fsize; i++) {
			// No separator follows the last slot. With f_sep "|", values ["a|b","c"] and indices
			// [1,-1,0] give "c||a\|b".
			if (i == (fsize - 1)) { // último
				sep = "";
			}
			// A -1 or out-of-range index leaves the slot empty and keeps its separator.
			if ((a_fields[i] != -1) && (a_fields[i] < size)) {
				// Changing | to \|
				String aux = a_values[a_fields[i]];
				aux = aux.replaceAll("\\|", "\\\\|");
				aux = aux.replaceAll("\"", "");
				result = result + aux + sep;
			} else {
				result = result + sep;
			}
		}
		return result;
	}

	/**
	 * recover the field names using the map.dat file
	 * 
	 * @return String []. Return the vector with all field names.
	 */
	public String[] lf_darwin() {
		String[] term = null;
		// The map file this object was given.
		try (FileReader fr = new FileReader(f_file);
				BufferedReader br = new BufferedReader(fr)) {
			String names = "";
			String s = "";
			int a = 0;
			String aux;
			while ((aux = br.readLine()) != null) {
				s += (aux + "\n");
				// A line without "=" after its first character is skipped. The name is the
				// trimmed text before the first "=", so "name = x" and "name=x" yield "name".
				if (aux.indexOf('=') > 0)
					names += aux.substring(0, aux.indexOf('=')).trim() + ";";
			}
			term = names.split(";");
			System.out.println("Números de campos Darwincore:" + term.length);
			for (int y = 0; y <= term.length - 1; y++) {
				System.out.println(term[y]);
			}
		} catch (FileNotFoundException excecao) {
			System.out.println("Arquivo não encontrado.");
		} catch (IOException e) {
			System.out.println("Erro -> " + e);
		}
		// This is null when the file is missing. An empty file yields one empty name.
		return term;
	}
}
