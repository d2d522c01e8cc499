/*
 * Builds a full request URL by prefixing requestInterface with a base address chosen from
 * DebugUtils' running type.
 */
package com.garvobex.accountsdk.constant;

import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.DebugUtils;

public class Constants {
	public static final String URL_RELEASED = "https://passport-live.example";
    public static final String URL_SERVER = "https://passport-secure.example";
    public static final String URL_DEV_SERVER = "http://10.17.1.183:3198";
    public static final String URL_TEST_SERVER = "http://10.17.1.24:3196";
    
    public static final String URL_COPYRIGHTCODE = "https://passport-live.example:442";

    
    /*
     * 根据RUNIONGTYPE返回URl
     */
    public static String geturl(String requestInterface){
    	String url="";
    	int runningType = DebugUtils.getInstance().getRunningType();
    	
    	switch (runningType) {
		case 1:
			url = Constants.URL_DEV_SERVER;
			break;
		case 2:
			url = Constants.URL_TEST_SERVER;
			break;
        case 3:
        	url= Constants.URL_SERVER;
        	break;
		case 6:
			url = Constants.URL_COPYRIGHTCODE;
			break;
		default:
			url = Constants.URL_RELEASED;
			break;
		}
    	
    	BtsdkLog.d("yd runningtype = "+runningType);
    	StringBuilder sbUrl = new StringBuilder(url);
    	// Appended with no separator, so requestInterface needs its own leading slash; e.g. type 2
    	// with "/a" gives URL_TEST_SERVER + "/a", and a null appends "null".
    	sbUrl.append(requestInterface);
    	return sbUrl.toString();
    }
}
