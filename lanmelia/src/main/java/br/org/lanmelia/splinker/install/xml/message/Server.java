/*
 * Holds a server's URL, URI and regional name as public fields, which the server parser fills and
 * trims.
 */
package br.org.lanmelia.splinker.install.xml.message;

public class Server {
    public String sUrl = null;
    public String sUri = null;
    public String regionalServerName = null;
    
    public Server( String sUrl, String sUri, String regionalServerName ){
	this.sUrl = sUrl;
	this.sUri = sUri;
	this.regionalServerName = regionalServerName;
    }
}
