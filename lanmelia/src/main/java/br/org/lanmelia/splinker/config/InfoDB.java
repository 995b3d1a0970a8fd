/*
 * Holds database connection settings (driver, query, url, user and passwd), read through
 * InfoKeeper from the given file and separator, and logs a debug line once built.
 */
package br.org.lanmelia.splinker.config;

import org.apache.log.Logger;

public class InfoDB extends InfoKeeper
{
      // -- C'tr -------------------------------------------------------
      public InfoDB( Logger logger, String file, String sep )
      {
        super( logger, file, sep );
        String [] keys ={"driver",
                      "query",
                      "url",
                      "user",
                      "passwd"};

        initialize(keys);
        f_logger.debug("InfoDB created");
      }
}
