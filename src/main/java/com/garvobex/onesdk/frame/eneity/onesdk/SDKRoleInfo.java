/*
 * Role name plus server id and name, set through setRoleInfo; the business object keeps this very
 * instance, so later setter calls change what it holds.
 */
package com.garvobex.onesdk.frame.eneity.onesdk;

public class SDKRoleInfo {
	private String roleName;
	private String serverId;
	private String serverName;

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
}
