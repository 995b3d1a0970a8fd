/*
 * Keeps name/value pairs as rows of a two-column string array. The rows are loaded from the
 * map.dat file in GeneralProperties.DIR_CONFIG or from a string in memory, and are written back to
 * that file. Each loader sizes the array to the rows it will fill and passes each line to process.
 * The lookup and update methods scan the rows in order and need fields to be set first.
 */
package br.org.lanmelia.splinker.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.StringTokenizer;
import java.util.Vector;

public class MapFieldsReaderWriter {
	public String fields[][];

	public MapFieldsReaderWriter() {}

	public MapFieldsReaderWriter(String fields[][]) {
		this.fields = fields;
	}

	// Ler arquivo
	public void read() {
		File file = new File(GeneralProperties.DIR_CONFIG + "map.dat");
		if (file.exists()) {
			try {
				// Counting comes first because the array has a fixed size. The count and the read
				// loop skip the same lines (exactly empty ones), so the row index stays within the
				// allocation.
				int linha = getCountNumberOfLinesInTextFile();
				if (linha > 0) {
					fields = new String[linha][2];

					BufferedReader buff = new BufferedReader(new InputStreamReader(new FileInputStream(GeneralProperties.DIR_CONFIG
							+ "map.dat"), "8859_1"));

					linha = 0;
					String leitura;
					while ( (leitura = buff.readLine()) != null) {
						// linhas vazias nao foram contadas, entao nao ocupam posicao
						if (!leitura.equals("")) {
							process(leitura, linha++);
						}
					}
					buff.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	// Ler String
	public void read(String map) {
		GeneralProperties.logger.debug("Reading map file in memory..."); 
		// Null or empty input leaves fields as it was, and so does input made only of blank or '#'
		// lines.
		if (map == null || map.equals("")) return;

		StringTokenizer linhas = new StringTokenizer(map, "\n");

		Vector vLinhas = new Vector();
		String linha = "";
		while (linhas.hasMoreTokens()) {
			// Trimming also drops a trailing '\r', so CRLF text reads the same as LF text.
			linha = linhas.nextToken().trim();
			// comment lines take no row
			if (linha != null && !linha.equals("") && linha.charAt(0) != '#') {
				vLinhas.addElement(linha);
			}
		}

		int tamanho = vLinhas.size();
		if (tamanho > 0) {
			fields = new String[tamanho][2];

			int indice = 0;
			for (int i = 0; i < tamanho; i++) {
				linha = (String) vLinhas.elementAt(i);
				if (linha.charAt(0) != '#' && !linha.equals("")) {
					process(linha, indice++);
				}
			}
		}
	}

	// Salvar arquivo
	public void save() {
		try {
			String MapFile = null;
			BufferedWriter out;
			out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(GeneralProperties.DIR_CONFIG
					+ "map.dat"), "8859_1"));
			// Writes "name = value" lines ending in CRLF, in ISO-8859-1 as read() reads them.
			for (int x = 0; x < fields.length; x++) {
				// Values containing '=' survive a save and a later read, because process rejoins
				// their parts with " = ".
				out.write(fields[x][0] + " = " + fields[x][1]);
				System.out.println(fields[x][0] + " = " + fields[x][1]);
				out.write("\r\n");
				MapFile = MapFile + fields[x][0] + " = " + fields[x][1] + "\r\n";
			}
			out.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Returns the number of non-empty lines, or the count reached so far if reading fails (0 if
	 * the file could not be opened).
	 */
	private int getCountNumberOfLinesInTextFile() {
		BufferedReader buff = null;
		int numberLine = 0;
		try {
			buff = new BufferedReader(new FileReader(GeneralProperties.DIR_CONFIG
					+ "map.dat"));

			String leitura;
			while ( (leitura = buff.readLine()) != null) {
				if (!leitura.equals("")) {
					numberLine++;
				}
			}
			buff.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return numberLine;
	}

	private void process(String leitura, int linha) {
		if (leitura.equals("")) return;
		// "a = b=c" gives the tokens "a ", " b" and "c", so the name is "a" and the value is "b =
		// c". "key =" gives one token and an empty value. Empty tokens are skipped, so "a==b"
		// gives the value "b".
		StringTokenizer token = new StringTokenizer(leitura, "=");
		String aux = "";
		fields[linha][0] = token.nextToken().trim();
		while (token.hasMoreTokens()) {
			aux = aux + token.nextToken().trim() + " = ";
		}
		// Dropping three characters removes the final " = " that the loop appends after the last
		// part.
		if (aux != "") fields[linha][1] = aux.substring(0, aux.length() - 3);
		else fields[linha][1] = "";
	}

	/**
	 * return the property value specified.
	 * @param property property value name
	 * @return String property value of files
	 */	
	public String getPropertyValue(String property) {
		// Returns the value of the first row whose name equals property, or null if no row
		// matches.
		String ret = null;
		boolean aux = false;
		int length = fields.length;
		int index = 0;
		if (length > 0) {
			while (aux == false && (index < length)) {
				if (fields[index][0].equals(property)) {
					ret = fields[index][1];
					aux = true;
				} else {
					index++;
				}
			}
		}
		return ret;
	}

	/**
	 * set the property with a new value.
	 * @param property name
	 * @param newData new value of property
	 * @return boolean
	 */	
	public boolean setPropertyValue(String property, String newData) {
		// Only changes an existing row: true after updating the first match, false when the name
		// is absent, and no row is ever added.
		boolean ret = false;
		int length = fields.length;
		int index = 0;
		if (length > 0) {
			while (ret == false && (index < length)) {
				if (fields[index][0].equals(property)) {
					fields[index][1] = newData;
					ret = true;
				} else {
					index++;
				}
			}
		}
		return ret;
	}
}
