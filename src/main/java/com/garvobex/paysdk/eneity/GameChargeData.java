/*
 * Serializable charge details supplied by the game. ChargeData's constructor copies each field,
 * and notify_url becomes notifyUrl.
 */
package com.garvobex.paysdk.eneity;

import java.io.Serializable;

public class GameChargeData implements Serializable{
	public String roleId;//游戏角色id
	public String roleName;//游戏角色名称
	public String serverId;//游戏服id
	public String serverName;//游戏服名
	public String money;//充值金额(单位分)
	public String productName;//商品名称
    public String callBackInfo;
	public String notify_url;
	public String partnerOrderId;//CP订单号

}
