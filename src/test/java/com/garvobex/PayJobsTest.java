/*
 * Robolectric tests for the payment jobs. Each test starts SdkServers, inits the SDK, logs in u1
 * through the login page's bridge, makes WXAPIFactory report WeChat as absent and has PayTask
 * answer 6001. Tests then open the pay screen on a channel, confirm, and wait for listener events
 * or recorded requests, since orders and reports finish asynchronously. The PostingWebView shadow
 * captures the Sft page's form post.
 */
package com.garvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.garvobex.accountsdk.js.JsBtObject;
import com.garvobex.onesdk.R;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.onesdk.frame.eneity.ChargeResult;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.paysdk.activity.PayActivity;
import com.garvobex.paysdk.activity.SftWebPayActivity;
import com.garvobex.paysdk.activity.js.SftJsObject;
import com.garvobex.paysdk.eneity.PayResult;
import com.garvobex.paysdk.eneity.PayResultRespData;
import com.garvobex.paysdk.nettask.GetDataImpl;
import com.garvobex.sdk.http.OkHttpCallBack;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import standin.SdkServers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayJobsTest.PostingWebView.class)
public class PayJobsTest {
	private SdkServers servers;
	private Activity game;
	private IBtOneSdkAllManager sdk;
	private SdkTestSupport.GameListener listener;

	/** Records postUrl, which ShadowWebView does not. */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Static, so each posted page overwrites the last URL and body, and the values carry over
		 * into later tests.
		 */
		static String url;
		static String data;

		@Implementation
		protected void postUrl(String postUrl, byte[] postData) {
			url = postUrl;
			data = new String(postData);
		}
	}

	/**
	 * Login goes through the page bridge, so the events begin with onInitSuccess and
	 * onLoginSuccess before any pay event.
	 */
	@Before
	public void startGame() throws Exception {
		servers = SdkServers.start();
		game = SdkTestSupport.newGame(1001, 7, null);
		sdk = IBtOneSdkAllManager.getInstance(game);
		listener = new SdkTestSupport.GameListener();
		sdk.init(new SDKInitInfo(), listener);
		JsBtObject page = (JsBtObject) SdkTestSupport.jsObject(SdkTestSupport.openLoginPage(game, sdk), "jsbtobject");
		page.login("{\"jalsaniaId\":\"u1\",\"token\":\"t1\"}");
		// By default WeChat counts as not installed and Alipay answers 6001, which these tests
		// expect to end as unpaid; single tests override either one.
		WXAPIFactory.setInstalled(false);
		PayTask.answerWith("6001");
	}

	@After
	public void stopServers() {
		servers.stop();
	}

	/**
	 * Channel indexes follow the list order: 0 Alipay, 1 Sft, 2 WeChat, 3 phone card.
	 */
	private PayActivity payScreen(int channel) throws Exception {
		PayActivity pay = SdkTestSupport.openPayScreen(game, sdk);
		((ListView) pay.findViewById(R.id.lvChannel)).performItemClick(null, channel, channel);
		return pay;
	}

	/**
	 * Init and login already make two events, so 3 waits for the first pay outcome and 4 for the
	 * second.
	 */
	private void waitForEvents(int count) throws InterruptedException {
		SdkTestSupport.waitFor(() -> listener.events.size() >= count);
	}

	private JsonObject lastOrderRequest() {
		List<String> orders = servers.received("/pay/addOrder");
		// Parses the newest addOrder body; it throws an index error if no order was posted.
		return JsonParser.parseString(orders.get(orders.size() - 1)).getAsJsonObject();
	}

	@Test
	public void initReportsTheDevice() throws Exception {
		SdkTestSupport.waitFor(() -> !servers.received("/operate/activity").isEmpty());
		JsonObject report = JsonParser.parseString(servers.received("/operate/activity").get(0)).getAsJsonObject();
		assertEquals("1001", report.get("gameId").getAsString());
		assertEquals("7", report.get("channelId").getAsString());
		// The device info arrives as a JSON string nested inside the report, which is why it is
		// parsed a second time.
		assertEquals("0", report.get("osType").getAsString());
		assertTrue(JsonParser.parseString(report.get("dev").getAsString()).getAsJsonObject().has("model"));
	}

	@Test
	public void payWithoutExtDataFailsAtOnce() {
		sdk.pay(new SDKPaymentInfo(), new ChargeResult());
		// A missing extData fails at once with code -34, before any channel list is requested.
		assertEquals("onPayFail extData is null -34", listener.last());
		assertTrue(servers.received("/pay/getPayChannel").isEmpty());
	}

	@Test
	public void alipayOrderCarriesTheGameOrderAndUnpaidFails() throws Exception {
		// With the default 6001 answer, the Alipay order ends as failure -1.
		payScreen(0).findViewById(R.id.tvConfirm).performClick();
		waitForEvents(3);
		assertEquals("onPayFail 支付失败 -1", listener.last());
		JsonObject request = lastOrderRequest();
		JsonObject charge = request.getAsJsonObject("chargeData");
		// The order body copies the game's order fields into chargeData and puts the partner,
		// timestamp, sign and user id at the top level.
		assertEquals("cp-1", charge.get("partnerOrderId").getAsString());
		assertEquals("1000", charge.get("money").getAsString());
		assertEquals("剑客", charge.get("roleName").getAsString());
		assertEquals("s1", charge.get("serverId").getAsString());
		assertEquals("一区", charge.get("serverName").getAsString());
		assertEquals("p1", request.get("partnerId").getAsString());
		assertEquals("1700000000", request.get("timestamp").getAsString());
		assertEquals("s1gn", request.get("sign").getAsString());
		assertEquals("u1", request.get("userId").getAsString());
		// Money 1000 reaches Alipay as total_fee 10.00, that is, divided by 100 and shown with two
		// decimals.
		assertTrue(PayTask.getLastOrderInfo().contains("total_fee=\"10.00\""));
	}

	@Test
	public void alipayPaidSucceedsAndReportsTheResult() throws Exception {
		PayTask.answerWith("9000");
		payScreen(0).findViewById(R.id.tvConfirm).performClick();
		waitForEvents(3);
		assertEquals("onPaySuccess 支付成功", listener.last());
		// After success, the Alipay result string is also reported to the server asynchronously,
		// so the test waits for it.
		SdkTestSupport.waitFor(() -> !servers.received("/return/aliwap").isEmpty());
		assertTrue(servers.received("/return/aliwap").get(0).contains("resultStatus=9000"));
	}

	private SftWebPayActivity openShengPayPage() throws Exception {
		PayActivity pay = payScreen(1);
		pay.findViewById(R.id.tvConfirm).performClick();
		// The Sft page starts only after the order call returns, so the test waits for the started
		// activity.
		SdkTestSupport.waitFor(() -> shadowOf(pay).peekNextStartedActivity() != null);
		return SdkTestSupport.startedActivity(pay, SftWebPayActivity.class);
	}

	@Test
	public void shengPayWebResultDecidesThePay() throws Exception {
		SftWebPayActivity web = openShengPayPage();
		assertTrue(PostingWebView.url.startsWith("https://pay.example/shengpay/web/"));
		// The posted form names the bridge callback that the payment page must call.
		assertTrue(PostingWebView.data.contains("jsCallback=sftjsobject.sftJsCallback"));
		SftJsObject js = (SftJsObject) SdkTestSupport.jsObject(web, "sftjsobject");
		// Three callbacks, two of them for the same order number, give only two pay events:
		// failure -36, then success for o2. The final count of 4 confirms there is no extra event.
		js.sftJsCallback("{\"transStatus\":\"02\",\"orderNo\":\"o1\"}");
		js.sftJsCallback("{\"transStatus\":\"01\",\"orderNo\":\"o1\"}");
		SdkTestSupport.idle();
		assertEquals("onPayFail 支付失败 -36", listener.last());
		js.sftJsCallback("{\"transStatus\":\"01\",\"orderNo\":\"o2\"}");
		SdkTestSupport.idle();
		assertEquals("onPaySuccess 支付成功", listener.last());
		assertEquals(4, listener.events.size());
	}

	@Test
	public void shengPayPageKeepsHttpsAndFailsOnceOnAnError() throws Exception {
		SftWebPayActivity page = openShengPayPage();
		WebView web = SdkTestSupport.find(page.getWindow().getDecorView(), WebView.class);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// https links stay in the page; plain http is handed to an outside activity.
		client.shouldOverrideUrlLoading(web, "https://bank.example/card");
		client.shouldOverrideUrlLoading(web, "http://plain.example/");
		assertEquals("https://bank.example/card", shadowOf(web).getLastLoadedUrl());
		assertEquals("http://plain.example/", shadowOf(page).getNextStartedActivity().getDataString());
		client.onReceivedError(web, -8, "timeout", "https://bank.example/card");
		client.onPageFinished(web, "https://bank.example/card");
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		// Error, finish and progress together must report failure -35 exactly once, as the full
		// event list shows.
		assertEquals("[onInitSuccess, onLoginSuccess u1 t1 1001, onPayFail 未完成支付 -35]", listener.events.toString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void weChatNeedsTheAppThenSendsTheOrder() throws Exception {
		PayActivity pay = payScreen(2);
		pay.findViewById(R.id.tvConfirm).performClick();
		// Without WeChat only a toast appears; the single addOrder recorded later comes from the
		// second click.
		assertEquals("手机未安装微信，无法进行微信支付", ShadowToast.getTextOfLatestToast());
		WXAPIFactory.setInstalled(true);
		pay.findViewById(R.id.tvConfirm).performClick();
		SdkTestSupport.waitFor(() -> WXAPIFactory.getLastReq() != null);
		assertEquals(1, servers.received("/pay/addOrder").size());
		PayReq req = WXAPIFactory.getLastReq();
		assertEquals("wx1001", req.appId);
		assertTrue(req.prepayId.startsWith("prepay"));
		assertEquals("Sign=WXPay", req.packageValue);
		assertEquals("p1", req.partnerId);
		// nonceStr and sign are each 32 characters long, the length of an MD5 hex digest.
		assertTrue(req.nonceStr.length() == 32 && req.timeStamp != null && req.sign.length() == 32);
	}

	/**
	 * Opens the picker dialog behind a field and clicks one grid item in it.
	 */
	private void pick(PayActivity pay, int field, int item) {
		pay.findViewById(field).performClick();
		GridView grid = SdkTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		grid.performItemClick(null, item, item);
	}

	@Test
	public void phoneCardChecksEachFieldThenTheServerDecides() throws Exception {
		PayActivity pay = payScreen(3);
		String[] toasts = {"请选择充值卡面值", "请选择运营商", "请先填写卡号", "请先填写卡密"};
		// Each confirm reports only the first missing field, in the order face value, operator,
		// card number, password. The loop fills that field before the next click, and no order is
		// posted until all four are set.
		for (int i = 0; i < 4; i++) {
			pay.findViewById(R.id.tvConfirm).performClick();
			assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
			if (i == 0) pick(pay, R.id.rlCardMoney, 1);
			if (i == 1) pick(pay, R.id.rlCardType, 0);
			if (i == 2) ((EditText) pay.findViewById(R.id.edtCardNum)).setText("1234");
			if (i == 3) ((EditText) pay.findViewById(R.id.edtCardPass)).setText("5678");
		}
		assertTrue(servers.received("/pay/addOrder").isEmpty());
		pay.findViewById(R.id.tvConfirm).performClick();
		waitForEvents(3);
		assertEquals("onPayFail 支付失败 -1", listener.last());
		// The card data is joined with underscores: operator item 0 appears as 1, then come the
		// number and the password, and face item 1 appears as 30.
		assertEquals("1_1234_5678_30", lastOrderRequest().getAsJsonObject("chargeData").get("appExt1").getAsString());
		// Once the server accepts cards, the same flow with other picks ends in success.
		servers.acceptCards(true);
		PayActivity again = payScreen(3);
		pick(again, R.id.rlCardMoney, 0);
		pick(again, R.id.rlCardType, 2);
		((EditText) again.findViewById(R.id.edtCardNum)).setText("1");
		((EditText) again.findViewById(R.id.edtCardPass)).setText("2");
		again.findViewById(R.id.tvConfirm).performClick();
		waitForEvents(4);
		assertEquals("onPaySuccess 支付成功", listener.last());
	}

	@Test
	public void orderOrChannelListRequestFailingReportsMinusOne() throws Exception {
		PayActivity pay = payScreen(0);
		// Stopping the servers makes the order request fail, which reports -1 and closes the
		// screen.
		servers.stop();
		pay.findViewById(R.id.tvConfirm).performClick();
		waitForEvents(3);
		assertEquals("onPayFail 支付失败 -1", listener.last());
		assertTrue(pay.isFinishing());
		ChargeResult order = new ChargeResult();
		order.extData = new Args();
		// A non-null but empty extData gets past the -34 check, so the later request fails and
		// reports -1 too.
		sdk.pay(new SDKPaymentInfo(), order);
		waitForEvents(4);
		assertEquals("onPayFail 支付失败 -1", listener.last());
		// Restarted so that the @After stop has running servers to stop.
		servers = SdkServers.start();
	}

	@Test
	public void payResultReportReachesGetOrderAndItsAnswerIsParsed() throws Exception {
		PayResult payResult = new PayResult();
		payResult.orderId = "unknown-order";
		// A one-slot array lets the anonymous callback hand its result back to the test thread.
		final PayResultRespData[] answer = new PayResultRespData[1];
		GetDataImpl.getInstance(game).sendPayResult(payResult, new OkHttpCallBack() {
			@Override public void onResponse(Object t) { answer[0] = (PayResultRespData) t; }
			@Override public void onFailure() { }
		});
		SdkTestSupport.waitFor(() -> answer[0] != null);
		// An unknown order id is answered with result code 404, parsed into PayResultRespData.
		assertEquals(404, answer[0].getResult().getResultCode());
		// The report is posted to getOrder as JSON carrying the order id.
		assertTrue(servers.received("/pay/getOrder").get(0).contains("\"orderId\":\"unknown-order\""));
	}
}
