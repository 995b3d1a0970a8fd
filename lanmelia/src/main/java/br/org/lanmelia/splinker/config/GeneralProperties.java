package br.org.lanmelia.splinker.config;

import br.org.lanmelia.splinker.communication.ICommMirror;
import br.org.lanmelia.splinker.communication.MirrorAxis;
import br.org.lanmelia.splinker.communication.URLValidator;
import br.org.lanmelia.splinker.gui.ProxyLogin;
import br.org.lanmelia.splinker.gui.install.URLProxy;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Array;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.log.Hierarchy;
import org.apache.log.LogTarget;
import org.apache.log.Logger;
import org.apache.log.Priority;
import org.apache.log.format.PatternFormatter;
import org.apache.log.output.io.FileTarget;

/**
 * Global settings of the application, loaded from the configuration files.
 */
public class GeneralProperties
{
  /** Version, Revision, License Type, Language, Country, fields */
  public static        String VERSION  = "6";
  public static        String REVISION = "0";
  public static        String LICENSE = "1001";
  public static        String LANGUAGE = "pt";
  public static        String COUNTRY = "BR";
  public static final String FIELD_SEPARATOR = "|";
  public static        String PROXY_HOST = null;
  public static        String PROXY_PORT = null;
  public static        String PROXY_LOGIN = null;
  public static        String PROXY_PASSWORD = null;
  public static        boolean PROXY_ENABLED = false;

  /** Global variables */
  public static String             DIR_BASE;
  public static String             DIR_DATA;
  public static String             DIR_CONFIG;
  public static String             DIR_LOG;

  // base directories default to the current working directory
  static
  {
    // Stays "." only if resolving the canonical path throws.
    DIR_BASE = ".";
    try
    {
      // The trailing separator lets the data, config and log paths below be built by plain
      // concatenation.
      DIR_BASE = new File(".").getCanonicalPath() + File.separator;
    }
    catch (Exception e) {}
    DIR_DATA    = DIR_BASE + "data" + File.separator;
    DIR_CONFIG  = DIR_BASE + "config" + File.separator;
    DIR_LOG     = DIR_BASE + "log" + File.separator;
  }

  public static final String FILE_INFO    = "info.dat";
  public static final String FILE_ACCESS  = "access.dat";
  public static final String FILE_MIRROR  = "mirror.dat";
  public static final String FILE_REP     = "rep.txt";
  public static final String FILE_TMP     = "tmp.txt";
  public static final String FILE_LOG     = "splinker.log";
  public static final String FILE_CONTROL = "control.dat";
  public static final String FILE_MAP     = "map.dat";
  public static final String FILE_TEXT    = "text.dat";
  public static final String FILE_DB      = "db.dat";
  public static final String FILE_CONFIGINI = "config.ini";
  public static final String FILE_PROXY = "proxy.dat";
  public static final String FILE_CENTRAL = "central.dat";

  /**
   * Set to true only at the end of load(). It stays false when getCanonicalPath throws in a
   * constructor, because load() is then never called.
   */
  public static boolean            loaded = false;
  public static ResourceBundle     res = null;
  public static Logger             logger = null;

  /** Mirror parameters */
  public static InfoKeeper         info_mirror = null;
  public static ICommMirror        comm = null;
  public static InfoKeeper         info = null;

  /** Global Control parameters */
  public static boolean Command_Interrupt           = false;

  /** Configuration files chosen for restore, filled by RestoreConfigFiles */
  public static String[] R_FILES                    = null;
  public static boolean R_FILE_ACCESS               = false;
  public static boolean R_FILE_CENTRAL              = false;
  public static boolean R_FILE_CONTROL              = false;
  public static boolean R_FILE_DB                   = false;
  public static boolean R_FILE_INFO                 = false;
  public static boolean R_FILE_MAP                  = false;
  public static boolean R_FILE_MIRROR               = false;
  public static boolean R_FILE_OLDINSTALL           = false;
  public static boolean R_FILE_PROXY                = false;
  public static boolean R_FILE_TEXT                 = false;

  public static String  DATETIME_FIRST_RUN          = "_";
  public static int     RUN_COUNT                   = 0;
  public static String  DATETIME_LAST_RUN           = "_";

  public static int     CONFIG_FILES_STATUS         = 0;
  public static int     CONFIG_FILENAME_ACCESS_DAT  = 0;
  public static int     CONFIG_FILENAME_DB_DAT      = 0;
  public static int     CONFIG_FILENAME_INFO_DAT    = 0;
  public static int     CONFIG_FILENAME_MAP_DAT     = 0;
  public static int     CONFIG_FILENAME_MIRROR_DAT  = 0;
  public static int     CONFIG_FILENAME_TEXT_DAT    = 0;

  public static int     REPOSITORY_STATUS           = 0;
  public static long    REPOSITORY_LAST_ID          = 0;
  public static int     REPOSITORY_NUM_RECORDS      = 0;

  public static int     WINDOW_HEIGHT               = 300;
  public static int     WINDOW_WIDTH                = 400;

  /** Label names */
  public static final String S_DATETIME_FIRST_RUN   = "datetime.first.run";
  public static final String S_RUN_COUNT            = "run.count";
  public static final String S_DATETIME_LAST_RUN    = "datetime.last.run";
  public static final String S_CONFIG_FILES_STATUS  = "config.files.status";
  public static final String S_CONFIG_FILENAME_ACCESS_DAT  = "config.filename.access.dat";
  public static final String S_CONFIG_FILENAME_DB_DAT      = "config.filename.db.dat";
  public static final String S_CONFIG_FILENAME_INFO_DAT    = "config.filename.info.dat";
  public static final String S_CONFIG_FILENAME_MAP_DAT     = "config.filename.map.dat";
  public static final String S_CONFIG_FILENAME_MIRROR_DAT  = "config.filename.mirror.dat";
  public static final String S_CONFIG_FILENAME_TEXT_DAT    = "config.filename.text.dat";

  public static final String S_REPOSITORY_STATUS    = "repository.status";
  public static final String S_REPOSITORY_LAST_ID   = "repository.last.id";
  public static final String S_REPOSITORY_NUM_RECORDS = "repository.num.records";

  public static final String S_WINDOW_HEIGHT        = "window.height";
  public static final String S_WINDOW_WIDTH          = "window.width";

  // mirror.dat
  public static String ACCESSION_CODE = "";
  public static String MIRROR_URI     = "";
  public static String MIRROR_URL     = "";
  public static final String S_ACCESSION_CODE = "accession_code";
  public static final String S_MIRROR_URI     = "uri";
  public static final String S_MIRROR_URL     = "url";
  public static final String S_BATCHSIZE      = "batchsize";

  // map.dat
  public static final String S_TYPE   = "type";
  public static final String TYPE_TEXT = "Text";
  public static final String TYPE_DB   = "DB";
  public static String ACCESS_TYPE  = TYPE_TEXT;
  public static final String S_QUERY = "query";

  // central.dat
  public static final String S_CENTRAL_URI  = "uri";
  public static final String S_CENTRAL_URL  = "url";
  public static String CENTRAL_URI = "";
  public static String CENTRAL_URL= "";

  // proxy.dat
  public static final String S_PROXY_HOST   = "proxyhost";
  public static final String S_PROXY_PORT   = "proxyport";


  // parent window
  JFrame jFrameParent;


    /**
     * Constructor by parameters
     * @param args args[0] - base splinker directory (optional);
     * args[1] string that represents the log level (optional);
     */
    public GeneralProperties(String[] args)
    {
        setProperties(args);
    }


    /**
     * Constructor by parameters and a window parent
     * @param args args[0] - base splinker directory (optional);
     * args[1] string that represents the log level (optional);
     */
    public GeneralProperties(String[] args, JFrame jFrame)
    {
        jFrameParent = jFrame;
        setProperties(args);
    }


    /**
     * Constructor using the current directory and the default log level
     */
    public GeneralProperties()
    {
        // jFrameParent stays null here, so any proxy login dialog opened by verifyProxyParameters
        // gets a null parent.
        String dir = ".";
        String log_level = "INFO";

        try
        {
            dir = new File(".").getCanonicalPath();

            load(dir, log_level);
        }
        catch (IOException ioe)
        {
            JOptionPane.showMessageDialog(null, ioe.getMessage(), "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Set default parameters if args has no parameters, and load parameters
     * @param args args[0] - base splinker directory (optional);
     * args[1] string that represents the log level (optional);
     */
    private void setProperties(String[] args)
    {
        String dir = ".";
        String log_level = "INFO";

        try
        {
            // args must not be null, since Array.getLength throws on null. An empty array keeps
            // the current directory and the INFO level.
            if (Array.getLength(args) > 0)
              dir = args[0];

            // The canonical form has no trailing separator except at a filesystem root; load()
            // appends one.
            dir = new File(dir).getCanonicalPath();

            if (Array.getLength(args) > 1)
              log_level = args[1];

            load(dir, log_level);
        }
        catch (IOException ioe)
        {
            JOptionPane.showMessageDialog(null, ioe.getMessage(), "Error",
                                          JOptionPane.ERROR_MESSAGE);
        }
    }


    /**
     * Load parameters and verify proxy and mirror soap connections
     * @param dir string that represents the splinker base directory
     * @param log_level string that represents the log level
     */
    private void load(String dir, String log_level)
    {
        DIR_BASE    = dir + File.separator;
        DIR_DATA    = DIR_BASE + "data" + File.separator;
        DIR_CONFIG  = DIR_BASE + "config" + File.separator;
        DIR_LOG     = DIR_BASE + "log" + File.separator;

        // createLog runs after DIR_LOG is set, so the log file is opened under dir.
        logger = createLog(log_level);

        // config.ini is read after the logger exists, because its LOGLEVEL overrides log_level. It
        // is read before the Locale is built, because it supplies LANGUAGE and COUNTRY.
        readConfigIniFile(DIR_BASE + FILE_CONFIGINI);

        // control.dat must be read before verifyProxyParameters, which tests RUN_COUNT.
        readControlFile(DIR_CONFIG + FILE_CONTROL);

        readCentralFile(DIR_CONFIG + FILE_CENTRAL);

        Locale locale = new Locale(LANGUAGE, COUNTRY);
        // Throws MissingResourceException, not caught here, if no bundle can be found for the base
        // name.
        res = ResourceBundle.getBundle("br.org.lanmelia.splinker.i18n.resource.SpLinkerResources", locale);

        verifyProxyParameters();

        // Not reached if an earlier step throws an unchecked exception, such as a non-numeric
        // value in control.dat.
        loaded = true;
    }


    /**
     * Verify proxy and mirror soap connections
     */
    public void verifyProxyParameters()
    {
        // Both keepers are rebuilt on every call and replace the shared static instances.
        info = new InfoCollection(logger, DIR_CONFIG + FILE_INFO, FIELD_SEPARATOR);
        info_mirror = new InfoMirror(logger, DIR_CONFIG + FILE_MIRROR, FIELD_SEPARATOR);
        // A configured install keeps its accession code and mirror in mirror.dat.
        if (info_mirror.get(S_ACCESSION_CODE) != null) ACCESSION_CODE = info_mirror.get(S_ACCESSION_CODE);
        if (info_mirror.get(S_MIRROR_URL) != null)     MIRROR_URL     = info_mirror.get(S_MIRROR_URL);
        if (info_mirror.get(S_MIRROR_URI) != null)     MIRROR_URI     = info_mirror.get(S_MIRROR_URI);

        readProxyFile(DIR_CONFIG + FILE_PROXY);

        boolean ok = false;
    	try
        {
            // When comm is already set, this returns it unchanged.
            comm = getConnectMirrorSoapServer(logger, info_mirror);
            ok = true;
  	    }
  	    catch(Exception e)
        {
            e.printStackTrace();
  		    logger.debug("Failed to connect to the Mirror Server. " +
            "Check parameters in 'mirror.dat'.");
    	}

        // The proxy login dialog opens only when all three hold: a run has already been counted in
        // control.dat, proxy host and port are both set, and creating the mirror connection did
        // not throw.
        if (RUN_COUNT > 0)
    	  if (PROXY_HOST != null && PROXY_PORT != null && ok)
              setProxy(null, jFrameParent);

    }


   /**
    * Get an connection instance to connect on the mirror server
    * @param logger logger instance
    * @param info info mirror instance
    * @return object that represents the connection instance
    * @throws Exception when can't connect on mirror soap server
    */
    public ICommMirror getConnectMirrorSoapServer(Logger logger, InfoKeeper info)
                                                                throws Exception
    {
        // This local shadows the static comm; this.comm refers to the static field.
        ICommMirror comm = this.comm;

        // A new MirrorAxis is created only while the static comm is still null and both arguments
        // are non-null. Otherwise the static comm is returned.
        if (this.comm == null && logger != null && info != null)
  	        comm = new MirrorAxis(logger, info);

        return comm;
    }


    /**
     * Check if is full license
     * @return <code>true</code> if is, <code>false</code> otherwise
     */
    public boolean isFullLicense()
    {
      // Only the exact string "1000" counts; the default "1001" does not.
      return LICENSE.equals("1000");
    }


	/**
     * Verify proxy parameter, or set it as null
     * @param callback object notified when the proxy is enabled
	 */
	public static void setProxyCallback(Object callback)
	{
	    // A null port short-circuits before the check. A non-numeric port makes parseInt throw
	    // NumberFormatException, which is not caught.
	    boolean proxyPortAvailable = PROXY_PORT != null
	        && URLValidator.isPortAvailable(PROXY_HOST, Integer.parseInt(PROXY_PORT));

        if(proxyPortAvailable)
        {
            Properties systemSettings = System.getProperties();

            // System properties are a Hashtable, which rejects null values. PROXY_LOGIN and
            // PROXY_PASSWORD must therefore be non-null when this branch runs.
            systemSettings.put("http.proxyHost", PROXY_HOST);
            systemSettings.put("http.proxyPort", PROXY_PORT);
            systemSettings.put("http.proxyUser", PROXY_LOGIN);
            systemSettings.put("http.proxyPassword", PROXY_PASSWORD);

            System.setProperties(systemSettings);

            System.out.println("Successful connection using Proxy = " + PROXY_HOST + ":" + PROXY_PORT);
	        PROXY_ENABLED = true;
	        logger.info("Successful connection using Proxy = " + PROXY_HOST + ":" + PROXY_PORT);

            // Only a URLProxy callback is notified; any other object is ignored.
            if (!(callback == null))
	          if (callback instanceof URLProxy)
	              ((URLProxy) callback).jButtonNext_actionPerformedCallback();
	    }
        else if (PROXY_HOST == null && PROXY_PORT == null)
        {
            System.out.println("Not using Proxy.");
            logger.info("Not using Proxy.");
        }
        else
        {
            // Reached when only one of host and port is set, or when the port check fails. The
            // process then exits with status 0.
            System.out.println("Failed to connect using Proxy. " +
              "Disable proxy parameters or configure (proxy host, proxy port, proxy login, proxy password) correctly.");
            logger.debug("Failed to connect using Proxy. " +
              "Disable proxy parameters or configure (proxy host, proxy port, proxy login, proxy password) correctly.");
            System.exit(0);
        }
    }


	/**
	 * Calls the proxy login screen
	 */
	public static void setProxy(Object callback, JFrame parent)
	{
		ProxyLogin loginPane = new ProxyLogin(parent);
		loginPane.initialize(callback);
		loginPane.show();
	}


    /**
     * Create a log instance
     * @param log_level string that representes a specific log level
     * @return Logger instance referent to log level
     */
    private Logger createLog(String log_level)
    {
        Logger log = null;

        // The priority name is padded and cut to five characters so messages line up.
        PatternFormatter formatter = new PatternFormatter("%{time} %5.5{priority}: %{message}\n");

        try
        {
            // The second argument true appends to an existing log file rather than replacing it.
            FileTarget system_target = new FileTarget(new File(DIR_LOG + File.separator + FILE_LOG), true, formatter);

            log = Hierarchy.getDefaultHierarchy().getLoggerFor("splinker");
            log.setLogTargets( new LogTarget[] { system_target } );
            log.setPriority(Priority.getPriorityForName(log_level));
        }
        catch (IOException ioe)
        {
            System.err.println("Error reading LOG file!");
            ioe.printStackTrace();
        }

        // On IOException this returns null, and the static logger is left null.
        return log;
    }


    /**
     * Read a config.ini file
     * @param f name of file
     */
    public void readConfigIniFile(String f)
    {
        Properties prop = new Properties();

        try
        {
            prop.load(new FileInputStream(f));
        }
        catch (IOException ioe)
        {
            JOptionPane.showMessageDialog(null, "File '" + f + "' not found", "Error",
                                          JOptionPane.ERROR_MESSAGE);
            // A missing config.ini keeps the built-in defaults for LICENSE, LANGUAGE and COUNTRY.
            return;
        }

        String slicense   = prop.getProperty("LICENSE");
        String slanguage  = prop.getProperty("LANGUAGE");
        String scountry   = prop.getProperty("COUNTRY");
        String slog_level = prop.getProperty("LOGLEVEL");

        // logger must be non-null when LOGLEVEL is present. An empty LOGLEVEL keeps the level
        // passed to createLog.
        if (slog_level != null && !slog_level.equals(""))
          logger.setPriority(Priority.getPriorityForName(slog_level));

        // Keys absent from the file keep their current values, but an empty value does replace
        // them.
        if (slicense != null)   LICENSE   = slicense;
        if (slanguage != null)  LANGUAGE  = slanguage;
        if (scountry != null)   COUNTRY   = scountry;
    }


    /**
     * Read a control.dat file
     * @param f name of file
     */
    public void readControlFile(String f)
    {
        Properties prop = new Properties();

        try (FileInputStream fis = new FileInputStream(f))
        {
            prop.load(fis);
        }
        catch (IOException ioe)
        {
            JOptionPane.showMessageDialog(null, "File '" + f + "' not found", "Error",
                                          JOptionPane.ERROR_MESSAGE);
            // A missing control.dat leaves every counter at its default, so RUN_COUNT stays 0.
            return;
        }

        // Every key parsed below must be present and hold a decimal int. A missing
        // key or a bad number throws NumberFormatException, which is not caught. The datetime
        // fields become null when absent.
        DATETIME_FIRST_RUN          = prop.getProperty(S_DATETIME_FIRST_RUN);
        RUN_COUNT                   = Integer.parseInt(prop.getProperty(S_RUN_COUNT));
        DATETIME_LAST_RUN           = prop.getProperty(S_DATETIME_LAST_RUN);

        CONFIG_FILES_STATUS         = Integer.parseInt(prop.getProperty(S_CONFIG_FILES_STATUS));
        CONFIG_FILENAME_ACCESS_DAT  = Integer.parseInt(prop.getProperty(S_CONFIG_FILENAME_ACCESS_DAT));
        CONFIG_FILENAME_DB_DAT      = Integer.parseInt(prop.getProperty(S_CONFIG_FILENAME_DB_DAT));
        CONFIG_FILENAME_INFO_DAT    = Integer.parseInt(prop.getProperty(S_CONFIG_FILENAME_INFO_DAT));
        CONFIG_FILENAME_MAP_DAT     = Integer.parseInt(prop.getProperty(S_CONFIG_FILENAME_MAP_DAT));
        CONFIG_FILENAME_MIRROR_DAT  = Integer.parseInt(prop.getProperty(S_CONFIG_FILENAME_MIRROR_DAT));
        CONFIG_FILENAME_TEXT_DAT    = Integer.parseInt(prop.getProperty(S_CONFIG_FILENAME_TEXT_DAT));

        REPOSITORY_STATUS           = Integer.parseInt(prop.getProperty(S_REPOSITORY_STATUS));
        REPOSITORY_LAST_ID          = Long.parseLong(prop.getProperty(S_REPOSITORY_LAST_ID));
        REPOSITORY_NUM_RECORDS      = Integer.parseInt(prop.getProperty(S_REPOSITORY_NUM_RECORDS));

        // The window size keys are optional; without them the size stays 300 high by 400 wide.
        if (prop.getProperty(S_WINDOW_HEIGHT) != null)
          WINDOW_HEIGHT               = Integer.parseInt(prop.getProperty(S_WINDOW_HEIGHT));
        if (prop.getProperty(S_WINDOW_WIDTH) != null)
          WINDOW_WIDTH                = Integer.parseInt(prop.getProperty(S_WINDOW_WIDTH));
    }


    /**
     * Read a proxy.dat file
     * @param f name of file
     */
    public void readProxyFile(String f)
    {
        Properties prop = new Properties();

        try (FileInputStream fis = new FileInputStream(f))
        {
            prop.load(fis);
        }
        catch (IOException ioe)
        {
          // An unreadable proxy.dat is only logged, and the proxy fields keep their earlier
          // values.
          logger.error("Error reading proxy file: " + ioe.getMessage());
          return;
        }

        String tmp;
        // A missing or empty entry does not clear a value set earlier.
        if (prop.getProperty(S_PROXY_HOST) != null)
        {
          tmp = prop.getProperty(S_PROXY_HOST);
          if (!tmp.equals(""))
            PROXY_HOST = tmp;
        }
        if (prop.getProperty(S_PROXY_PORT) != null)
        {
          tmp = prop.getProperty(S_PROXY_PORT);
          if (!tmp.equals(""))
            PROXY_PORT = tmp;
        }

    }


    /**
     * Read a central.dat file
     * @param f name of file
     */
    public void readCentralFile(String f)
    {
        Properties prop = new Properties();

        try (FileInputStream fis = new FileInputStream(f))
        {
            prop.load(fis);
        }
        catch (IOException ioe)
        {
          logger.error("Error reading central file: " + ioe.getMessage());
          return;
        }

        // A key absent from central.dat sets the field to null, replacing the empty-string
        // default.
        CENTRAL_URI = prop.getProperty(S_CENTRAL_URI);
        CENTRAL_URL = prop.getProperty(S_CENTRAL_URL);

    }


    /**
     * Write properties in a file
     * @param f name of file
     * @param p properties keys
     * @param v properties values
     */
    public static void writePropertyInFile(String f, String[] p, String[] v)
    {
        Properties prop = new Properties();

        try
        {
            // The file must already exist. Only the keys in p change; every other key is kept.
            try (FileInputStream fis = new FileInputStream(f))
            {
                prop.load(fis);
            }

            // Nothing is written when p and v differ in length or are empty.
            if (p.length == v.length && p.length > 0)
            {
                for (int i =0; i < p.length; i++)
                {
                    prop.setProperty(p[i], v[i]);
                }

                // ISO-8859-1 matches the encoding that Properties.load reads with.
                BufferedWriter bw = new BufferedWriter(
                                    new OutputStreamWriter(
                                    new FileOutputStream(f, false),"8859_1"));

                // Keys come out in hash-table order, and comments in the original file are lost.
                // Backslashes are escaped so that they read back the same; a line break in a value
                // still does not.
                Enumeration keys = prop.keys();
                while (keys.hasMoreElements())
                {
                    String key = (String)keys.nextElement();
                    String value = (String)prop.get(key);
                    bw.write(key + " = " + value.replace("\\", "\\\\"));
                    bw.newLine();
                }

                bw.flush();
                bw.close();
            }
        }
        catch (IOException ioe)
        {
          ioe.printStackTrace();
        }
    }


    /**
     * Read properties from a file
     * @param f name of file
     * @return array with properties keys and values
     */
    public static String[][] readPropertyFile(String f)
    {
        // Stays null when the file is empty or cannot be read.
        String[][] p = null;
        Properties prop = new Properties();

        try
        {
            FileInputStream fis = new FileInputStream(f);
            prop.load(fis);

            if (prop.size() > 0)
            {
              p = new String[prop.size()][2];
              int idx = 0;
              // Row order follows the Properties enumeration, not the file.
              Enumeration e = prop.propertyNames();
              while(e.hasMoreElements())
              {
                  p[idx][0] = (String) e.nextElement();
                  p[idx][1] = prop.getProperty(p[idx][0]);
                  idx++;
              }
            }

            fis.close();
        }
        catch (IOException ioe)
        {
            System.err.println(ioe.getMessage());
        }

        return p;
    }


    /**
     * Read a value from a file using a key
     * @param values text of file
     * @param key key
     * @return value
     */
    public static String getPropertyValue(String values, String key)
    {
        String v = null;
        boolean found = false;

        if (values != null && ! values.equals(""))
        {
          // Lines are split on \n and trimmed. Blank lines and lines starting with # are skipped,
          // and only = separates a key from its value.
          StringTokenizer st = new StringTokenizer(values, "\n");
          Vector vtokens = new Vector();
          int i = 0;
          while (st.hasMoreTokens())
            vtokens.addElement(st.nextToken().trim());

          while(!found && i < vtokens.size())
          {
            String token = (String)vtokens.elementAt(i);
            if (!token.equals("") && (token.charAt(0) != '#'))
            {
              String k = null;
              String value = null;

              // A line needs a non-empty key before the first = and some text after it. For key
              // "b", the lines "b=" and "=2" are skipped, and "b = x=1" yields "x=1".
              int pos = token.indexOf("=");
              if (pos > 0)
              {
                k = token.substring(0,pos).trim();
                if (pos < token.length() -1)
                  value = token.substring(pos + 1).trim();
              }

              if (k != null && value != null)
              {
                // The first matching line wins, and later duplicates are ignored.
                if (k.equals(key))
                {
                  found = true;
                  v = value;
                }
                else
                  i += 1;
              }
              else
                i += 1;
            }
            else
              i += 1;
          }//while
        }

        // v stays null when values is null or empty, or when no line matches.
        if (v == null)
          System.out.println("Property '" + key + "' not found!");

        return v;
    }


    /**
     * Get a current time string
     * @return string
     */
    public static String getCurrentDateTimeString()
    {
        String result = "";

        Calendar date = Calendar.getInstance();
        int day = date.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, hence the + 1.
        int mon = date.get(Calendar.MONTH) + 1;
        int year = date.get(Calendar.YEAR);
        int h = date.get(Calendar.HOUR_OF_DAY);
        int m = date.get(Calendar.MINUTE);
        int s = date.get(Calendar.SECOND);

        String sday = Integer.toString(day);
        String smon = Integer.toString(mon);
        String syear = Integer.toString(year);
        String sh = Integer.toString(h);
        String sm = Integer.toString(m);
        String ss = Integer.toString(s);

        if (mon < 10)
          smon = "0" + smon;
        if (day < 10)
          sday = "0" + sday;
        if (h < 10)
          sh = "0" + sh;
        if (m < 10)
          sm = "0" + sm;
        if (s < 10)
          ss = "0" + ss;

        // Each field below 10 gets one leading zero. The result is the year followed by two-digit
        // month, day, hour, minute and second; day 5 at 9:07:03 contributes "05090703".
        result = syear + smon + sday + sh + sm + ss;

        return result;
    }
}
