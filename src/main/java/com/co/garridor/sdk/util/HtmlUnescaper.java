/*
 * Decodes the entities &amp;, &lt; and &gt; in a string and trims the result, using a helper that
 * replaces matches from right to left.
 */
package com.co.garridor.sdk.util;

public class HtmlUnescaper {

    /**
     * unescape html
     */
    public static String unescapeHtml(String content) {
    	// &amp; is decoded first, so "&amp;lt;" ends up as "<".
    	content = replaceAll(content,"&amp;","&");
    	content = replaceAll(content,"&lt;","<");
    	content = replaceAll(content,"&gt;",">");
    	
    	return content.trim();
    }
    
	private static String replaceAll(String s, String sSub, String sWith)
	{
	    int pos = 0;
	    int oldPos = 0;
		try
		{
		    // Matches are replaced from the last one backwards, so a replacement that changes
		    // length never shifts positions still to be handled; any exception, such as a null
		    // input, yields "".
		    if ((pos = s.lastIndexOf(sSub)) >= 0)
		    {
		        StringBuffer sb = new StringBuffer(s);
		        while (pos >= 0)
		        {
		            sb.replace(pos, pos + sSub.length(), sWith);
		            oldPos = pos - 1;
		            pos = s.lastIndexOf(sSub, oldPos);
		        }
		        s = sb.toString();
		    }       
		}
		catch(Exception ex)
		{
			s = "";
		}
	    return s;
	}
}
