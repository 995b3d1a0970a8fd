/*
 * Reads an access settings file through InfoKeeper and uses its type entry to choose two matching
 * objects: a keeper of connection settings and an access object. The value "text" selects InfoText
 * and AccessText, and "db" selects InfoDB and AccessDB. Both factories prefix the directory string
 * directly to the file name, so it must end with a separator, as the DIR_ paths in
 * GeneralProperties do.
 */
package br.org.lanmelia.splinker.config;

import br.org.lanmelia.splinker.database.AccessBase;
import br.org.lanmelia.splinker.database.AccessDB;
import br.org.lanmelia.splinker.database.AccessText;

import org.apache.log.Logger;

public class InfoAccess extends InfoKeeper
{
  String FILE_MAP = GeneralProperties.FILE_MAP;
  String FILE_TEXT = GeneralProperties.FILE_TEXT;
  String FILE_DB = GeneralProperties.FILE_DB;

    public InfoAccess( Logger logger, String file, String sep )
    {
        super(logger, file, sep);

        String [] keys ={"type", "Tipo"};
        initialize(keys);
    }

  // -- Public Methods ---------------------------------------------
  /**
   * @param [String] - Diretório com os arquivos de informação sobre coleções
   */
  public InfoKeeper InfoKeeperFactory(String dir)
  {
     String type = get("type");
     // The "Tipo" key is read only when "type" is absent; with neither key present, no object is
     // built.
     if(type == null) type=get("Tipo");
     f_logger.debug("InfoKeeper type: " + type);
     if(type==null)return null;

     if(type.equalsIgnoreCase("text"))
     {
        return new InfoText(f_logger, dir + FILE_TEXT, f_sep);
     }
     else if(type.equalsIgnoreCase("db"))
     {
        return new InfoDB(f_logger, dir + FILE_DB, f_sep);
     }
     // An unrecognised type also returns null here, but unlike AccessFactory it logs nothing
     // beyond the debug line.
     return null;
  }

  /**
   * @param [String] - Diretório com os arquivos de informação sobre coleções
   * @param InfoKeeper info - information passed to the access object
   */
  public AccessBase AccessFactory(String dir, InfoKeeper info)
  {
     String type = get("type");
     if(type == null) type=get("Tipo");
     f_logger.debug("AccessType type: " + type);
     if(type==null)return null;

     if(type.equalsIgnoreCase("Text"))
     {
        // Both access kinds read the same map.dat and differ only in the class built around the
        // given info.
        return new AccessText(f_logger, dir + FILE_MAP, info);
     }
     else if(type.equalsIgnoreCase("DB"))
     {
        return new AccessDB(f_logger, dir + FILE_MAP, info);
     }
     else{
        f_logger.error("<<< Unknown access type >>>");
     }
     return null;
  }
}
