/*
 * SAX handler that turns profile elements into MappingProfile objects. A profile start tag opens a
 * working profile named by its name attribute, each configfile tag inside it adds its url
 * attribute, and the profile end tag stores a copy in the result list. Text content is only
 * printed to standard output, never stored. Read getVMappingProfile after parsing finishes.
 */
package br.org.lanmelia.splinker.install.xml.parser;

import br.org.lanmelia.splinker.install.xml.message.MappingProfile;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserResponseXMLMappingProfiles extends DefaultHandler implements ContentHandler {
	private Vector vMappingProfile = new Vector();
	private MappingProfile mappingProfileTmp = null;
	
	private boolean newProfile = false;
	
	// AUXILIAR --------------------------------------------------------------------------	
	private void print(String charString, String s)
	{
		System.out.println(charString + ": \"" + s + "\".");
	}
	// AUXILIAR --------------------------------------------------------------------------
	
	public Vector getVMappingProfile()
	{
		return vMappingProfile;
	}
	
	public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException 
	{
		if(qName.equals("profile"))
		{
			this.newProfile = true;
			this.mappingProfileTmp = new MappingProfile(atts.getValue("name"));
		}
		if(qName.equals("configfile"))
		{
			this.mappingProfileTmp.addUrl(atts.getValue("url")); 
		}
	}

	public void endElement(String uri, String localName, String qName) throws SAXException 
	{
		if(qName.equals("profile"))
		{
			// The copy shares the URL list with the working profile, which is dropped right after,
			// so the stored profile ends up the only holder of that list.
			this.vMappingProfile.addElement(new MappingProfile(mappingProfileTmp));
			this.newProfile = false;
			this.mappingProfileTmp = null;
		}
	}

	public void characters(char[] ch, int start, int length)
	{
		String s = null;
		
		s = new String(ch, start, length).trim();
		if ((s != null) && (s.length() > 0))
			print("characters  ", s);
	}
}
