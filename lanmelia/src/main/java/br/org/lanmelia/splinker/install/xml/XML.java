/*
 * Builds a SAX XMLReader that does not resolve external general or parameter entities, from the
 * platform's default parser factory.
 */
package br.org.lanmelia.splinker.install.xml;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public final class XML {
    public static final XMLReader makeXMLReader() throws Exception {
	XMLReader result = null;
      // Each call makes a fresh factory and parser, so readers are not shared, and an unsupported
      // feature fails the call with an exception.
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // Do not resolve external entities in parsed documents
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      SAXParser parser = factory.newSAXParser();
      result = parser.getXMLReader();
	return (result);
    }
}
