/*
 * Robolectric tests for the account flow. Each test starts a game with game id 1001 and channel 7
 * and inits the SDK with a recording listener. It then drives the login web page through its
 * JavaScript bridge, its web clients and the back button. Results are read from the listener's
 * event strings, the WebView shadow's last loaded URL, the started activities and BtsdkManager's
 * current user.
 */
package com.garvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebViewClient;
import android.webkit.WebView;

import com.garvobex.accountsdk.activity.SdkActivity;
import com.garvobex.accountsdk.js.JsBtObject;
import com.garvobex.accountsdk.ui.WebviewLayout;
import com.garvobex.common.BtsdkManager;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * A minimal user JSON; its jalsaniaId and token come back in the success event as "u1 t1".
	 */
	private static final String USER = "{\"jalsaniaId\":\"u1\",\"token\":\"t1\",\"account\":\"alice\"}";
	private Activity game;
	private IBtOneSdkAllManager sdk;
	private SdkTestSupport.GameListener listener;

	@Before
	public void startGame() throws Exception {
		game = SdkTestSupport.newGame(1001, 7, null);
		sdk = IBtOneSdkAllManager.getInstance(game);
		listener = new SdkTestSupport.GameListener();
		sdk.init(new SDKInitInfo(), listener);
	}

	private SdkActivity page;
	private WebView web;

	/** Opens the login page and returns its bridge, as the page sees it. */
	private JsBtObject openLogin() {
		page = SdkTestSupport.openLoginPage(game, sdk);
		web = SdkTestSupport.find(page.getWindow().getDecorView(), WebView.class);
		// The bridge is looked up under the name the page script uses, so the test calls exactly
		// what the page would.
		return (JsBtObject) SdkTestSupport.jsObject(page, "jsbtobject");
	}

	@Test
	public void loginPageReportsTheUserAndStoresIt() {
		JsBtObject js = openLogin();
		assertEquals("https://passport-live.example/index/index", shadowOf(web).getLastLoadedUrl());
		js.login(USER);
		// The success event lists the user id, then the token, then the game id that was given to
		// newGame.
		assertEquals("onLoginSuccess u1 t1 1001", listener.last());
		assertTrue(js.getUserInfoList().contains("\"jalsaniaId\":\"u1\""));
	}

	@Test
	public void emptyOrBadLoginBackPressAndPageErrorFail() {
		JsBtObject js = openLogin();
		// Each of these steps is expected to produce a login failure: an empty string, unparseable
		// text, and the back button, which also closes the page.
		js.login("");
		js.login("not a user");
		page.onBackPressed();
		assertTrue(page.isFinishing());
		openLogin();
		// A load error on a newly opened page, followed by the usual finish and progress
		// callbacks, must also close the page.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://passport-live.example/index/index");
		shadowOf(web).getWebViewClient().onPageFinished(web, "https://passport-live.example/index/index");
		shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
		assertTrue(page.isFinishing());
		new WebviewLayout(game, (AttributeSet) null);
		// The steps above give five identical failures in total and leave no user logged in.
		assertEquals(5, listener.events.stream().filter(e -> e.equals("onLoginFail 登录失败 -1")).count());
		assertFalse(BtsdkManager.getInstance(game).isLogin());
	}

	@Test
	public void onlyAccountPagesLoadBesideTheBridge() {
		openLogin();
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Both URLs are overridden: the one under the account host loads in this WebView, and the
		// other is handed to an outside activity as view data.
		assertTrue(client.shouldOverrideUrlLoading(web, "https://passport-live.example/index/reg"));
		assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/x"));
		assertEquals("https://passport-live.example/index/reg", shadowOf(web).getLastLoadedUrl());
		assertEquals("https://other.example/x", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void bridgeGivesIdsBeforeLoginAndTheUserAfter() {
		JsBtObject js = openLogin();
		String before = js.getUserInfo();
		// Before login the bridge still gives the page the game and channel ids plus a device
		// object.
		assertTrue(before, before.contains("\"gameId\":\"1001\"") && before.contains("\"channelId\":\"7\""));
		assertTrue(before, before.contains("\"dev\":{"));
		js.login(USER);
		assertTrue(js.getUserInfo().contains("\"account\":\"alice\""));
		// setUserInfo replaces the current user held by BtsdkManager.
		assertTrue(js.setUserInfo("{\"jalsaniaId\":\"u9\",\"token\":\"t9\"}"));
		assertEquals("u9", BtsdkManager.getcurrentUser().getJalsaniaId());
		// The expected value is the well-known MD5 hex digest of "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", js.getSecurityCode("abc"));
	}

	@Test
	public void accountListIsInUpdateTimeOrderWithExposedFieldsOnly() {
		JsBtObject js = openLogin();
		js.login("{\"jalsaniaId\":\"b\",\"token\":\"tb\"}");
		// Idling one second moves the clock, so each login gets a distinct update time. Logging b
		// in again then puts b after a with only its newer token, and the internal updatetime
		// field must not appear.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		js.login("{\"jalsaniaId\":\"a\",\"token\":\"ta\"}");
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		js.login("{\"jalsaniaId\":\"b\",\"token\":\"tb2\"}");
		String list = js.getUserInfoList();
		assertTrue(list, list.matches("\\[\\{\"jalsaniaId\":\"a\".*\\},\\{\"jalsaniaId\":\"b\",\"token\":\"tb2\".*\\}\\]"));
		assertFalse(list, list.contains("updatetime"));
	}

	@Test
	public void loadFinishShowsThePageAndCloseLogoutRestartClose() {
		JsBtObject js = openLogin();
		// The page starts hidden, and loadFinish shows it through the main looper, so the test
		// idles 300 ms before checking.
		assertEquals(View.GONE, web.getVisibility());
		js.loadFinish();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, web.getVisibility());
		// closeWeb, logout and restart each finish the page; the three calls produce two
		// onLogoutSuccess events in total.
		js.closeWeb();
		assertTrue(page.isFinishing());
		js = openLogin();
		js.login(USER);
		js.logout();
		assertTrue(page.isFinishing());
		assertNull(BtsdkManager.getcurrentUser());
		js = openLogin();
		js.restart();
		assertTrue(page.isFinishing());
		assertEquals(2, listener.events.stream().filter(e -> e.equals("onLogoutSuccess")).count());
	}

	@Test
	public void userCenterNeedsLogin() {
		sdk.showUserCenter();
		// Without a user, only a toast appears and no activity starts.
		assertEquals("请先进行登录", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(game).getNextStartedActivity());
		openLogin().login(USER);
		sdk.showUserCenter();
		SdkActivity center = SdkTestSupport.startedActivity(game, SdkActivity.class);
		WebView centerWeb = SdkTestSupport.find(center.getWindow().getDecorView(), WebView.class);
		// After login, the center opens the account page on its page-info fragment.
		assertEquals("https://passport-live.example/index/index#/page-info", shadowOf(centerWeb).getLastLoadedUrl());
	}

	@Test
	public void logoutAndExitReachTheGameAndExitDropsTheUser() {
		openLogin().login(USER);
		// logout and exit each report to the game, and exit also clears the stored user and the
		// login state.
		sdk.logout();
		assertEquals("onLogoutSuccess", listener.last());
		sdk.exit();
		assertEquals("onExitSuccess", listener.last());
		assertNull(BtsdkManager.getcurrentUser());
		assertFalse(BtsdkManager.getInstance(game).isLogin());
	}
}
