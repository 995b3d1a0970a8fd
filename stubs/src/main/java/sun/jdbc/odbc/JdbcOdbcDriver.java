/*
 * Stand-in for the JDBC-ODBC bridge and the ODBC driver manager behind it (the driver that
 * SelectDatabaseDSN writes into db.dat). It accepts jdbc:odbc:<DSN>, finds the JDBC URL of that
 * DSN in the system property odbc.<DSN> (e.g. -Dodbc.colecao=jdbc:h2:/tmp/colecao) and hands
 * the connection on to the JDBC driver that serves that URL.
 */
package sun.jdbc.odbc;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

public class JdbcOdbcDriver implements Driver {

    static final String PREFIX = "jdbc:odbc:";

    static {
        try {
            DriverManager.registerDriver(new JdbcOdbcDriver());
        } catch (SQLException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public Connection connect(String url, Properties info) throws SQLException {
        if (!acceptsURL(url)) {
            return null;
        }
        String dsn = url.substring(PREFIX.length());
        String target = System.getProperty("odbc." + dsn);
        if (target == null || target.isEmpty()) {
            throw new SQLException("Data source name not found: " + dsn + " (set odbc." + dsn + ")");
        }
        return DriverManager.getConnection(target, info);
    }

    public boolean acceptsURL(String url) {
        return url != null && url.startsWith(PREFIX);
    }

    public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
        return new DriverPropertyInfo[0];
    }

    public int getMajorVersion() {
        return 1;
    }

    public int getMinorVersion() {
        return 0;
    }

    public boolean jdbcCompliant() {
        return false;
    }

    public Logger getParentLogger() throws SQLFeatureNotSupportedException {
        throw new SQLFeatureNotSupportedException();
    }
}
