package br.org.lanmelia.splinker.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log.Logger;

/**
 * InfoKeeper handles the files of connection properties files
 * <p/>
 * Objects of this type object store a set of properties to
 * compose connections strings.
 */
public class InfoKeeper {

    /**
     * Maps property name to value. It is a Hashtable, so a null name or a null value cannot be
     * stored.
     */
    Map f_data;
    List f_available_keys;
    List f_keys;
    String f_sep;
    /**
     * Counts properties with a non-empty value. addPair raises it, removeKey lowers it, and
     * readFile and loadString reset it to zero.
     */
    int f_mapped;
    File f_file;
    /**
     * Becomes true only after readFile succeeds or loadString loads a string. While it is false,
     * the accessors call readFile first.
     */
    boolean f_init;

    protected Logger f_logger;

    public InfoKeeper(Logger logr, String filename, String sep) {
        f_logger = logr;
        f_sep = sep;
        f_file = new File(filename);
        f_init = false;
        f_available_keys = new ArrayList();
        f_keys = null;
        f_data = new Hashtable();
        f_mapped = 0;
    }

    /**
     * Fixes the accepted names and their order. Once data has been loaded it returns false and
     * changes nothing.
     */
    protected boolean initialize(String[] keys) {
        if (f_init) {
            return false;
        }
        // Copied into an ArrayList because removeKey removes from it. The fixed-size list from
        // Arrays.asList would throw UnsupportedOperationException.
        f_keys = new ArrayList(Arrays.asList(keys));
        f_data = new Hashtable(Array.getLength(keys));
        f_mapped = 0;
        if (f_file.exists()) {
            readFile();
        }
        return true;
    }

    /**
     * return number of filled properties.
     * 
     * @return int number of defined properties
     */
    public int numMapped() {
        if (!f_init) {
            readFile();
        }
        return f_mapped;
    }

    /**
     * gets the value associated with the specified property.
     * 
     * @param name Name of property
     * @return String value of the specified property
     */
    public String get(String name) {
        if (!f_init) {
            readFile();
        }
        return (String) f_data.get(name);
    }

    /**
     * gets all the property values.
     * 
     * @return String[] array of property values
     */
    public String[] getValues() {
        String[] values;
        if (!f_init) {
            readFile();
        }
        // With keys, values follow key order and a missing value becomes "". The array length
        // therefore always equals the key count.
        if (f_keys != null && f_keys.size() > 0) {
            int size = f_keys.size();
            values = new String[size];

            for (int i = 0; i < size; i++) {
                values[i] = (String) f_data.get(f_keys.get(i));
                if (values[i] == null) {
                    values[i] = "";
                }
            }
        } else { // The order doesn't make sense
            values = (String[]) f_data.values().toArray(new String[0]);
        }
        return values;
    }

    /**
     * gets the available keys.
     * 
     * @return List of keys
     */
    public List getAvailableKeys() {
        return f_available_keys;
    }

    /**
     * gets a string with the values of all properties, joined by the separator.
     * The order respects f_keys. Some of them may not respect this order.  
     * 
     * @return String values
     */
    public String toString() {
        if (!f_init) {
            readFile();
        }
        // The order respects f_keys.
        // Some of them may not respect this order.
        String msg = "";
        if (f_keys != null) {
            int size = f_keys.size();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    msg += f_sep;
                }
                // A key with no stored value appends the text null.
                msg += (String) f_data.get(f_keys.get(i));
            }
        } else { // The order doesn't make sense
            for (Iterator itr = f_data.values().iterator(); itr.hasNext();) {
                msg += (String) itr.next();
                if (itr.hasNext()) {
                    msg += f_sep;
                }
            }
        }
        return msg;
    }

    /**
     * Splits on the separator taken literally (\Q..\E), so "|" is not a regex. With separator "|"
     * and four keys, "a|b|c|d" maps in key order and extra parts are ignored. split drops trailing
     * empty parts, so "a|b||" gives two parts and is rejected.
     */
    public boolean loadString(String init) {
        if (init != null && f_keys != null) {
            String[] part = init.split("\\Q" + f_sep + "\\E");
            if (Array.getLength(part) < f_keys.size()) {
                return false;
            }
            // Cleared only after the length check, so rejected input keeps the previous values.
            f_data.clear();
            f_mapped = 0;
            f_available_keys.clear();
            int size = f_keys.size();
            for (int i = 0; i < size; i++) {
                addPair((String) f_keys.get(i), part[i]);
            }
            f_init = true;
            return true;
        }
        return false;
    }

    /**
     * read a file with properties.
     * 
     * @return boolean
     */
    public boolean readFile() {
        try {
            // Cleared before opening the file. A missing file leaves the keeper empty, returns
            // false and keeps f_init false, so the next accessor tries again.
            f_data.clear();
            f_mapped = 0;
            f_available_keys.clear();
            FileInputStream fis = new FileInputStream(f_file);
            // Same charset that writeFile uses.
            InputStreamReader isr = new InputStreamReader(fis, "ISO-8859-1");
            BufferedReader br = new BufferedReader(isr);
            String aux, val;
            Matcher m;
            // In name = value lines the name starts with a word character and ends before the
            // first '='. Both sides are trimmed.
            Pattern p = Pattern.compile("^[^#]|\\s*(\\w.*?)\\s*=\\s*(.*?)\\s*");
            while ((aux = br.readLine()) != null) {
                m = p.matcher(aux);
                if (m.matches()) {
                    val = m.group(2);
                    addPair(m.group(1), val);
                }
            }
            br.close();
        } catch (IOException e) {
            f_logger.error("InfoKeeper - " + e.getLocalizedMessage() + ": " + e.getMessage());
            return false;
        }
        f_init = true;
        return true;
    }

    /**
     * add a new property.
     * 
     * @param name String name of property to add
     * @param val String value of property to add
     * @return boolean
     */
    public boolean addPair(String name, String val) {
        // With keys set, names outside them are ignored but true is still returned. Every accepted
        // call appends to f_available_keys and may raise f_mapped, including for a repeated name.
        if (f_keys == null || f_keys.size() == 0 || f_keys.contains(name)) {
            // val must not be null.
            if (val.length() > 0) {
                f_mapped++;
            } else {
                val = "";
            }
            f_data.put(name, val);
            f_available_keys.add(name);
        }
        return true;
    }

    /**
     * remove an existing property.
     * 
     * @param name String name of property to remove
     * @return boolean
     */
    public boolean removeKey(String name) {
        String val;
        // get may call readFile first, which reloads the data before the removal.
        val = get(name);
        if (val != null) {
            if (val.length() > 0) {
                f_mapped--;
            }
            f_data.remove(name);
            if (f_keys != null) {
                // Dropping the name here also removes it from the output of getValues, toString
                // and writeFile. f_available_keys still lists it.
                f_keys.remove(name);
            }
        }
        return true;
    }

    /**
     * writes properties into a file.
     * 
     * @return boolean
     */
    public boolean writeFile() {
        try {
            FileOutputStream fos = new FileOutputStream(f_file);
            OutputStreamWriter osr = new OutputStreamWriter(fos, "ISO-8859-1");
            BufferedWriter bw = new BufferedWriter(osr);
            PrintWriter pw = new PrintWriter(bw);
            // Overwrites the file with "name = value" lines, the form readFile parses. A key
            // without a value is written as null.
            if (f_keys != null) {
                int size = f_keys.size();
                for (int i = 0; i < size; i++) {
                    pw.println((String) f_keys.get(i) + " = " +
                            (String) f_data.get(f_keys.get(i)));
                }
            } else { // The order doesn't make sense
                for (Iterator itr = f_data.entrySet().iterator(); itr.hasNext();) {
                    Map.Entry entry = (Map.Entry) itr.next();
                    pw.println((String) entry.getKey() + " = " + (String) entry.getValue());
                }
            }
            pw.flush();
            pw.close();
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    /**
     * return the separator used on properties
     * 
     * @return String
     */
    public String getSeparator() {
        return f_sep;
    }

    /**
     * returns the old separator value
     * and sets a new one
     * 
     * @param sep String new value of separator
     * @return String
     */
    public String setSeparator(String sep) {
        // Affects only later calls to loadString and toString.
        String old = f_sep;
        f_sep = sep;
        return old;
    }
}
