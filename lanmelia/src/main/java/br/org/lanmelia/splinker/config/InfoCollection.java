/*
 * Holds the settings for one collection, read through InfoKeeper from the given file and
 * separator; the eight institution, collection, contact, url and server status keys are passed to
 * initialize.
 */
package br.org.lanmelia.splinker.config;

import org.apache.log.Logger;

public class InfoCollection extends InfoKeeper
{
  // -- C'tr -------------------------------------------------------
  public InfoCollection( Logger logger, String file, String sep )
  {
    super( logger, file, sep );

    String [] keys ={"institution_code",
                     "institution_name",
                     "colection_code",
                     "colection_name",
                     "contact_name",
                     "contact_email",
                     "url",
                     "status_on_server"};

    initialize(keys);
  }
}
