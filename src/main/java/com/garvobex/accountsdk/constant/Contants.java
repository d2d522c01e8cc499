package com.garvobex.accountsdk.constant;

import com.garvobex.sdk.util.BtsdkLog;
import com.garvobex.sdk.util.DebugUtils;

public class Contants {
	public static final String URL_RELEASED = "https://passport-live.example";
    public static final String URL_SEREV = "https://passport-secure.example";
    public static final String URL_DEV_SERVER = "http://10.17.1.183:3198";
    public static final String URL_TEST_SEREV = "http://10.17.1.24:3196";
    
    public static final String URL_COPYRIGHTCODE = "https://passport-live.example:442";

    
    /*
     * 根据RUNIONGTYPE返回URl
     */
    public static String geturl(String requsetInterface){
    	String url="";
    	int runingType = DebugUtils.getInstance().getRunningType();
    	
    	switch (runingType) {
		case 1:
			url = Contants.URL_DEV_SERVER;
			break;
		case 2:
			url = Contants.URL_TEST_SEREV;
			break;
        case 3:
        	url= Contants.URL_SEREV;
        	break;
		case 6:
			url = Contants.URL_COPYRIGHTCODE;
			break;
		default:
			url = Contants.URL_RELEASED;
			break;
		}
    	
    	BtsdkLog.d("yd runningtype = "+runingType);
    	StringBuilder sbUrl = new StringBuilder(url);
    	sbUrl.append(requsetInterface);
    	return sbUrl.toString();
    }
}
