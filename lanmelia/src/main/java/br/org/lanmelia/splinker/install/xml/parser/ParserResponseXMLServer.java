/*
 * SAX handler that reads a server element into a Server object. The start tag sets the URL and URI
 * from attributes and an empty name, text inside the element is appended to that name, and the end
 * tag trims it. A later server element replaces an earlier one, so getResponseMessage returns the
 * last server parsed, or null if none.
 */
package br.org.lanmelia.splinker.install.xml.parser;

import br.org.lanmelia.splinker.install.xml.message.Server;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserResponseXMLServer extends DefaultHandler implements ContentHandler {
    public Server server;
    private boolean bNewServer = false;
    
    /** AUXILIAR --------------------------------------------------------------------------*/
    private void print( String charString, String s ){
	System.out.println(charString + ": \"" + s + "\".");
    }
    
    public Server getResponseMessage(){
	return server;
    }
    
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
	if ( qName.equals("server") ){
	    bNewServer = true;
	    // The name starts empty, not null, so appending text chunks never gives a leading "null".
	    server = new Server( atts.getValue("url"), atts.getValue("uri"), "" );
	}
    }
    
    public void endElement(String uri, String localName, String qName) throws SAXException {
	if(qName.equals("server")){
	    bNewServer = false;
	    server.regionalServerName = server.regionalServerName.trim();
	}
    }
    
    public void characters(char[] ch, int start, int length)
    {
	String s = new String(ch,start,length);
	// Only text inside a server element is taken. Chunks are joined, and endElement trims the
	// joined text.
	if ( ( s != null ) && ( s.length() > 0 ) && bNewServer ){
	    if ( server != null ){
		server.regionalServerName += s;
	    }
	}
    }
}
