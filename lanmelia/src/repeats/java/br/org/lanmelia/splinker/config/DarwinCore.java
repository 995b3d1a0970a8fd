package br.org.lanmelia.splinker.config;

import java.lang.reflect.Array;

import org.apache.log.Logger;

public class DarwinCore extends InfoKeeper
{
    String[] f_map;

	public DarwinCore(Logger logger, String fName, String key)
	{
		super(logger, fName, key);
		
		String[] empty = new String[0];
	    initialize(empty);
	    // Use this class to know about the fields used in the output file
	    f_keys = this.getAvailableKeys();
	    f_map = this.getValues();
	}
	
    /**
     * create a fields-line to be inserted in the target file
     * @param sep the separation character
     * @return the resulting fields string
     */
    public String getFields(String sep)
    {
		String fields = "";
        
        for (int i = 0, end = Array.getLength(f_map); i < end; ++i)
        {
        	if (f_map[i].length() > 0)
        	{
                if (fields != "")
                {
                	fields += sep;
                }
                fields += f_map[i];
        	}
        }
        
        return fields;
    }

    /**
     * create data to be inserted in the target file
     * @param items the list of known values
     * @return the resulting fields string
     */
    public String fillBlanks( String[] items )
    {
		String fields = "";
		int count = 0;
        
        for (int i = 0, end = Array.getLength(f_map); i < end; ++i)
        {
            // Every entry after the first gets a separator, named or not.
            if (i > 0)
            {
            	fields += f_sep;
            }
            // the concatenation is avoided when there is no field name
            if (f_map[i]  != "")
            {
            	// Items are consumed in order, one per named field, so items needs at least that
            	// many entries.
            	fields += items[count++];
            }
        }
        
        return fields;
    }

    /**
     * @param fieldNames a list of field names in the same order of the data to be inserted in those fields
     * @return an array of integers that indicate the position of the i-th element in the field list
     * in the DarwinCore fields
     */
    public int[] getFieldIndices( String[] fieldNames )
    {
    	int n = f_keys.size();
    	int count = Array.getLength(fieldNames);
        int[] map = new int[n];
        
        // erase the index map
        for (int i = 0; i < n; ++i)
        {
        	// -1 marks keys with no matching field name; changeOrder turns it into an empty
        	// column.
        	map[i] = -1;
        }
        
        // olhar cada posição do f_key e verificar qual a posicao do elemento de fieldNames que possui o mesmo valor
    	for (int i = 0; i < n; ++i)
    	{
            String temp = (String) f_data.get(f_keys.get(i));

    		// Keys mapped to an empty name are never matched and keep -1.
    		if (!temp.equals(""))
    		{
                for (int j = 0; j < count; ++j)
                {
                	if (fieldNames[j].equals(temp))
                	{
                		map[i] = j;
                		// When fieldNames repeats a name, the first position wins.
                		break;
                	}
                }
    		}
    	}
        
        return map;
    }

    /**
     * @param items a string array with the data to be inserted
     * @param map an integer arrays that indicates the position of the items to be included and where
     * they should be placed
     * @return the resulting string after the data included in the right position of the fields
     */
    public String changeOrder( String[] items, int[] map )
    {
		String order = "";
		String sep = f_sep;
		String temp = null;
    	int iCount = Array.getLength(items);
    	int mCount = Array.getLength(map);
        
        for (int i = 0; i < mCount; ++i)
        {
        	// the last separator should not be used
        	if (i == mCount - 1)
        	{
        		sep = "";
        	}
        	// Unmatched or out-of-range positions still emit their separator, so the line always
        	// has mCount columns. With map {2,-1,0}, items {"a","b","c"} and separator "|", the
        	// result is "c||a".
        	if (map[i] != -1 && map[i] < iCount)
        	{
        		temp = items[map[i]];
                // insert a \ before each | and remove each " 
                temp = temp.replaceAll("\\|","\\\\|");
                temp = temp.replaceAll("\"","");
                order += temp + sep;
        	}
        	else
        	{
        		order += sep;
        	}
        }

        return order;
    }
    
}
