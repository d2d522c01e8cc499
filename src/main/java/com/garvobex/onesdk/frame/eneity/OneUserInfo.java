/*
 * Plain holder for a user's nickname, ids, username and creation time.
 */
package com.garvobex.onesdk.frame.eneity;

public class OneUserInfo{
	
	public String nickName;
	public int oneId;
	public String userName;
	public String userId;
	public String createTime;
	
}
