/*
 * Holds the charge payload sent when an order is created. It combines the game's GameChargeData
 * with the payment channel and the account credentials chosen at charge time. GetDataImpl places
 * it inside OrderAndSignReqData for the /pay/addOrder request.
 */
package com.garvobex.paysdk.eneity;

public class ChargeData {
	private static String CLASS_NAME = ChargeData.class.getSimpleName();
	public String roleId;//游戏角色id
	public String roleName;//游戏角色名称
	public String serverId;//游戏服id
	public String serverName;//游戏服名
	public String money;//充值金额(单位分)
	public String paymentId;//支付渠道
	public String productName;//商品名称
    public String callBackInfo;
    public String notifyUrl;
	public String duoduoAccount;
	public String duoduoPwd;	
	public String appExt1;//预留字段选填
	public String appExt2;//预留字段选填
	//CP订单号
    public String partnerOrderId;

    /**
     * Copies every GameChargeData field across, renaming notify_url to notifyUrl. appExt1 and
     * appExt2 are not set here, so they stay null unless a caller assigns them later.
     */
    public ChargeData(GameChargeData gameChargeData,String paymentId,String account,String pwd)
	{
		roleId = gameChargeData.roleId;
		roleName = gameChargeData.roleName;
		serverId = gameChargeData.serverId;
		serverName = gameChargeData.serverName;
		money = gameChargeData.money;
		this.paymentId = paymentId;
		productName = gameChargeData.productName;
		callBackInfo = gameChargeData.callBackInfo;
		notifyUrl = gameChargeData.notify_url;
		this.duoduoAccount = account;
		this.duoduoPwd = pwd;
		partnerOrderId = gameChargeData.partnerOrderId;
	}

	/**
	 * Lists every public field except serverName; null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "ChargeData{" +
				"roleId='" + roleId + '\'' +
				", roleName='" + roleName + '\'' +
				", serverId='" + serverId + '\'' +
				", money='" + money + '\'' +
				", paymentId='" + paymentId + '\'' +
				", productName='" + productName + '\'' +
				", callBackInfo='" + callBackInfo + '\'' +
				", notifyUrl='" + notifyUrl + '\'' +
				", duoduoAccount='" + duoduoAccount + '\'' +
				", duoduoPwd='" + duoduoPwd + '\'' +
				", appExt1='" + appExt1 + '\'' +
				", appExt2='" + appExt2 + '\'' +
				", partnerOrderId='" + partnerOrderId + '\'' +
				'}';
	}
}
