/*
 * Holds a profile name and the ordered URLs added to it, which the profiles parser fills while
 * reading and then copies into its results.
 */
package br.org.lanmelia.splinker.install.xml.message;

import java.util.Vector;

public class MappingProfile
{
	private Vector vUrl = new Vector();
	
	private String profileName = null;

	public MappingProfile(MappingProfile mp)
	{
		this.profileName = mp.profileName;
		// Only the reference is copied, so both profiles share one URL list and additions to
		// either show in both.
		this.vUrl = mp.vUrl;
	}
	public MappingProfile(String name)
	{
		this.profileName = name;
	}
	
	public void setProfileName(String name)
	{
		profileName = name;
	}
	public void addUrl(String url)
	{
		vUrl.addElement(new String(url));
	}
	public void print()
	{
		System.out.println("profileName = " + this.profileName);
		for(int i =0; i < vUrl.size(); i++)
			System.out.println("url = " + vUrl.elementAt(i));
		System.out.println();
	}
	public String getProfileName()
	{
		return profileName;
	}
	public Vector getVUrl()
	{
		// Returns the live list, not a copy.
		return vUrl;
	}
}
