/*
 * Robolectric tests for the forum page and the payment selection screen, run against SdkServers,
 * which records request bodies by path. Login goes straight through BtsdkManager.jsLogin and skips
 * the web page. The tests then click views by resource id and check toasts, visibility, loaded
 * URLs, started intents and the listener's events.
 */
package com.garvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvobex.accountsdk.activity.BBSActivity;
import com.garvobex.common.BtUserInfo;
import com.garvobex.common.BtsdkManager;
import com.garvobex.onesdk.R;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.paysdk.activity.PayActivity;
import com.garvobex.paysdk.eneity.GameChargeData;
import com.garvobex.paysdk.eneity.PayChannelInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.SdkServers;

@RunWith(RobolectricTestRunner.class)
public class ForumAndPayScreenTest {
	private SdkServers servers;
	private Activity game;
	private IBtOneSdkAllManager sdk;
	private SdkTestSupport.GameListener listener;

	@Before
	public void startGame() throws Exception {
		// The servers start before init, so requests made during init have somewhere to go; @After
		// stops them.
		servers = SdkServers.start();
		game = SdkTestSupport.newGame(1001, 7, null);
		sdk = IBtOneSdkAllManager.getInstance(game);
		listener = new SdkTestSupport.GameListener();
		sdk.init(new SDKInitInfo(), listener);
	}

	@After
	public void stopServers() {
		servers.stop();
	}

	/**
	 * Builds a user with only an id and a token, the two user values the forum URL carries.
	 */
	private void login() {
		BtUserInfo user = new BtUserInfo();
		user.jalsaniaId = "u1";
		user.token = "t1";
		BtsdkManager.getInstance(game).jsLogin(user);
	}

	@Test
	public void forumNeedsLoginThenOpensWithTheUserAndCloses() {
		sdk.showBBSpage();
		// Without a user, only a toast is shown and nothing starts.
		assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		login();
		sdk.showBBSpage();
		BBSActivity forum = SdkTestSupport.startedActivity(game, BBSActivity.class);
		WebView web = forum.findViewById(R.id.btbbsview);
		// The token, user id and game id travel as query parameters of the forum redirect.
		assertEquals("https://passport-live.example/forum/loginForum/redirect?token=t1&jalsaniaId=u1&gameId=1001",
				shadowOf(web).getLastLoadedUrl());
		forum.findViewById(R.id.return_app).performClick();
		assertTrue(forum.isFinishing());
	}

	@Test
	public void forumButtonsDriveThePageAndAnErrorShowsTheErrorText() {
		login();
		sdk.showBBSpage();
		BBSActivity forum = SdkTestSupport.startedActivity(game, BBSActivity.class);
		WebView web = forum.findViewById(R.id.btbbsview);
		String topic = "https://passport-live.example/forum/topic/1";
		// A link inside the forum loads in place and is not handed out.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, topic);
		shadowOf(web).getWebViewClient().onPageStarted(web, topic, null);
		assertEquals(topic, shadowOf(web).getLastLoadedUrl());
		// Marks history as available so left_back can go back. The asserts then show that forward
		// called neither goBack nor reload, and that refresh reloaded once.
		shadowOf(web).setCanGoBack(true);
		forum.findViewById(R.id.left_back).performClick();
		forum.findViewById(R.id.forward).performClick();
		forum.findViewById(R.id.refresh).performClick();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertEquals(1, shadowOf(web).getReloadInvocations());
		forum.findViewById(R.id.openout).performClick();
		// openout sends the currently loaded topic to an outside viewer as an ACTION_VIEW intent.
		Intent browser = shadowOf(forum).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(topic, browser.getDataString());
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		// An error swaps the WebView for the error text; a refresh followed by a full load swaps
		// them back.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", topic);
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, forum.findViewById(R.id.bterrormsg).getVisibility());
		forum.findViewById(R.id.refresh).performClick();
		shadowOf(web).getWebViewClient().onPageStarted(web, topic, null);
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, forum.findViewById(R.id.bterrormsg).getVisibility());
	}

	private String confirmText(Activity pay) {
		return ((TextView) pay.findViewById(R.id.tvConfirm)).getText().toString();
	}

	@Test
	public void payScreenShowsTheChannelsAndTheirPanels() throws Exception {
		SdkTestSupport.openLoginPage(game, sdk);
		login();
		PayActivity pay = SdkTestSupport.openPayScreen(game, sdk);
		ListView channels = pay.findViewById(R.id.lvChannel);
		// Four channels, with the first one preselected: its button text, the amount and its
		// description show without any click.
		assertEquals(4, channels.getAdapter().getCount());
		assertEquals("去支付宝支付", confirmText(pay));
		// The order's money is shown in yuan, as 10.0; the next test's 1050 shows as 10.5.
		assertEquals("10.0", ((TextView) pay.findViewById(R.id.tvMoney)).getText().toString());
		assertEquals("使用支付宝账户支付", ((TextView) pay.findViewById(R.id.tvDesc)).getText().toString());
		String[] buttons = {"去支付宝支付", "去盛付通支付", "去微信支付", "立即支付"};
		for (int i = 0; i < 4; i++) {
			channels.performItemClick(null, i, i);
			assertEquals(buttons[i], confirmText(pay));
			// Only the fourth channel, the phone card, shows the card panel.
			assertEquals(i == 3 ? View.VISIBLE : View.GONE, pay.findViewById(R.id.llCardCharge).getVisibility());
		}
		pay.findViewById(R.id.rlCardMoney).performClick();
		// The face-value picker is a dialog holding a grid; index 2 is 50元, and it is copied back
		// to the screen.
		GridView faces = SdkTestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
		assertEquals(4, faces.getAdapter().getCount());
		assertEquals("10元", faces.getAdapter().getItem(0));
		assertEquals("100元", faces.getAdapter().getItem(3));
		faces.performItemClick(null, 2, 2);
		assertEquals("50元", ((TextView) pay.findViewById(R.id.tvCardMoney)).getText().toString());
	}

	@Test
	public void amountShowsInYuanAndBackConfirmedFailsThePay() throws Exception {
		SdkTestSupport.openLoginPage(game, sdk);
		login();
		Intent intent = SdkTestSupport.openPayScreen(game, sdk).getIntent();
		GameChargeData charge = (GameChargeData) intent.getSerializableExtra(PayActivity.GAME_CHARGE_DATA);
		// Money is given in fen: 1050 / 100 shows as 10.5, with no padding to two decimals.
		charge.money = "1050";
		intent.putExtra(PayActivity.GAME_CHARGE_DATA, charge);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		assertEquals("10.5", ((TextView) pay.findViewById(R.id.tvMoney)).getText().toString());
		// Leaving asks for confirmation: cancel keeps the screen open, and confirm reports pay
		// failure -2 and finishes the screen.
		pay.findViewById(R.id.ivBack).performClick();
		Dialog tips = ShadowDialog.getLatestDialog();
		tips.findViewById(R.id.tvCancel).performClick();
		assertTrue(!tips.isShowing() && !pay.isFinishing());
		pay.onBackPressed();
		tips.findViewById(R.id.tvConfirm).performClick();
		assertEquals("onPayFail 支付失败 -2", listener.last());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void aChannelWithoutAPayClassChargesNothing() throws Exception {
		SdkTestSupport.openLoginPage(game, sdk);
		login();
		Intent intent = SdkTestSupport.openPayScreen(game, sdk).getIntent();
		// A channel built with no fields replaces the list; confirming with it must neither post
		// an order nor close the screen.
		ArrayList<PayChannelInfo> bank = new ArrayList<PayChannelInfo>();
		bank.add(new PayChannelInfo());
		intent.putExtra(PayActivity.PAY_CHANNEL_LIST, bank);
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
		pay.findViewById(R.id.tvConfirm).performClick();
		assertTrue(servers.received("/pay/addOrder").isEmpty() && !pay.isFinishing());
	}
}
