/*
 * Holds one logged-in user's ids, token and account so they can be stored as an ORMLite row and
 * serialized with Gson. The string constants hold column or key names. The getters and toString
 * only read the public fields.
 */
package com.garvobex.common;

import com.google.gson.annotations.Expose;
import com.j256.ormlite.field.DatabaseField;

/**
 * Logged-in user, stored in the database and serialized with Gson.
 */
public class BtUserInfo {

	/**
	 * The value equals the primary key field's name, jalsaniaId, so it can name that column.
	 */
	public static final String BAITIANID = "jalsaniaId";

	public static final String ACCOUNT = "account";
	public static final String TOKEN = "token";
	public static final String GAMEID = "gameId";
	public static final String IDENTITY = "identity";

	public static final String BTCHANNEL_ID = "btchannelId";

	public static final String ISAUTOLOGIN = "isAutoLogin";

	/**
	 * Primary key of the ORMLite table, so each jalsaniaId maps to exactly one stored row.
	 */
	@Expose
	@DatabaseField(id = true)
	public String jalsaniaId;

	@Expose
	@DatabaseField
	public String ext;

	@Expose
	@DatabaseField
	public String token;

	@DatabaseField
	public long updatetime;

	@Expose
	@DatabaseField
	public String identity;

	@Expose
	@DatabaseField
	public String gameId;

	@Expose
	@DatabaseField
	public String account;

	@Expose
	@DatabaseField
	public String channelId;

	public String getAccount() {
		return account;
	}

	public String getJalsaniaId() {
		return jalsaniaId;
	}


	public String getGameId() {
		return gameId;
	}

	public String getToken() {
		return token;
	}

	public String getIdentity() {
		return identity;
	}

	@Override
	public String toString() {
		// Only the id, identity, account and token are printed. The ext, gameId, channelId and
		// updatetime fields are left out.
		return "[ jalsaniaId = " + jalsaniaId + ", identity = " + identity
		    + ", account = " + account + ", token = " + token
				+ " ]";
	}


}
