/*
 * Prepares Robolectric tests of the SDK so each one starts like a freshly launched game. newGame
 * nulls the static fields listed in SINGLETONS, writes the manifest meta-data and builds a host
 * activity. When an SDK call made from that host starts another screen, startedActivity takes the
 * queued intent and builds that screen. find and jsObject then reach its views and its WebView
 * bridge. waitFor and idle run queued main-looper work, and GameListener keeps the listener
 * callbacks as strings.
 */
package com.garvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.garvobex.accountsdk.activity.SdkActivity;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.ChargeResult;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKRoleInfo;
import com.garvobex.paysdk.activity.PayActivity;

import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.onesdk.frame.eneity.SdkLoginCallBack;
import com.garvobex.onesdk.frame.listener.OnSDKListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts each test as a new game would: fresh singletons, the game's meta-data, a host activity. */
public final class SdkTestSupport {
	/**
	 * Each row is a class name followed by the static fields to null. Every class must be on the
	 * test classpath, and each field must be static and of reference type, or set(null, null)
	 * throws.
	 */
	private static final String[][] SINGLETONS = {
			{"com.garvobex.onesdk.frame.IBtOneSdkAllManager", "instance", "mCtx"},
			{"com.garvobex.common.BtsdkManager", "instance", "dev", "mcurrentUser"},
			{"com.garvobex.paysdk.nettask.GetDataImpl", "instance"},
			{"com.garvobex.accountsdk.interaction.SdkManageCenter", "instance"},
			{"com.garvobex.accountsdk.db.AccountDbHelper", "instance"},
			{"com.garvobex.sdk.util.DebugUtils", "instance"},
			{"com.garvobex.sdk.http.OkHttpUtil", "instance"},
			{"com.garvobex.onesdk.share.ShareManager", "instance"}};

	private SdkTestSupport() {
	}

	/** Clears the SDK's singletons, sets the game's meta-data and returns the game's activity. */
	public static Activity newGame(int gameId, int channelId, Integer debugconfig) throws Exception {
		// Runs first so that objects left by an earlier test in this JVM never reach the next one.
		for (String[] singleton : SINGLETONS) {
			// Starts at 1 because index 0 holds the class name.
			for (int i = 1; i < singleton.length; i++) {
				Field field = Class.forName(singleton[0]).getDeclaredField(singleton[i]);
				field.setAccessible(true);
				field.set(null, null);
			}
		}
		Application app = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putInt("garvobexId", gameId);
		metaData.putInt("btchannelId", channelId);
		if (debugconfig != null) {
			metaData.putInt("debugconfig", debugconfig);
		}
		// Replaces the meta-data on the package info Robolectric keeps for this app, so later
		// reads of the application's meta-data see these keys.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		// setup() runs create, start and resume, leaving the host in the foreground.
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Opens the activity that from started last, as Android would, checking it is of class cls. */
	public static <T extends Activity> T startedActivity(Activity from, Class<T> cls) {
		// This removes the intent from the queue, so each call consumes one start. If nothing was
		// started it is null, and the next line throws NullPointerException.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The first view of class cls below root. */
	public static <T extends View> T find(View root, Class<T> cls) {
		// Searches depth-first in child order, testing root before its children, and returns null
		// if nothing matches.
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), cls);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Opens the login page as a game's login() does, and returns the page. */
	public static SdkActivity openLoginPage(Activity game, IBtOneSdkAllManager sdk) {
		sdk.login();
		return startedActivity(game, SdkActivity.class);
	}

	/** The object a page's JavaScript reaches under name. */
	public static Object jsObject(Activity page, String name) {
		// Null when no interface was added under name.
		return shadowOf(find(page.getWindow().getDecorView(), WebView.class)).getJavascriptInterface(name);
	}

	/** Sets the role, pays 10 yuan for the game's order cp-1 and returns the pay screen it opens. */
	public static PayActivity openPayScreen(Activity game, IBtOneSdkAllManager sdk) throws InterruptedException {
		SDKRoleInfo role = new SDKRoleInfo();
		role.setRoleName("剑客");
		role.setServerId("s1");
		role.setServerName("一区");
		sdk.setRoleInfo(role);
		SDKPaymentInfo payment = new SDKPaymentInfo();
		payment.setRoleId("r1");
		payment.setMoney(10);
		payment.setProductName("元宝");
		payment.setCallBackStr("cb");
		ChargeResult order = new ChargeResult();
		order.orderId = "cp-1";
		order.notifyUrl = "http://game.example/notify";
		order.extData = new Args();
		order.extData.arg1 = "p1";
		order.extData.arg2 = "1700000000";
		order.extData.arg3 = "s1gn";
		sdk.pay(payment, order);
		// pay opens its screen after a network answer, so this polls with peek. Peeking leaves the
		// intent queued for startedActivity to take.
		waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
		return startedActivity(game, PayActivity.class);
	}

	/** Idles the main looper until done, for answers that come from the network. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// done is tested before any sleep, so a condition that is already true returns at once.
		// Otherwise each round sleeps 20 ms and idles, and the assertion fails when i reaches 500,
		// after about 10 s.
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue("timed out", i < 500);
			Thread.sleep(20);
			idle();
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The game's listener: records every callback as text. */
	public static class GameListener implements OnSDKListener {
		public final List<String> events = new ArrayList<String>();

		@Override public void onInitSuccess() { events.add("onInitSuccess"); }
		@Override public void onInitFail(String msg, int code) { events.add("onInitFail " + msg + " " + code); }
		@Override public void onLoginSuccess(SdkLoginCallBack cb, Args args) {
			// A null cb or args throws NullPointerException here instead of being recorded.
			events.add("onLoginSuccess " + cb.userId + " " + cb.token + " " + args.arg1);
		}
		@Override public void onLoginFail(String msg, int code) { events.add("onLoginFail " + msg + " " + code); }
		@Override public void onPaySuccess(String msg) { events.add("onPaySuccess " + msg); }
		@Override public void onPayFail(String msg, int code) { events.add("onPayFail " + msg + " " + code); }
		@Override public void onLogoutSuccess() { events.add("onLogoutSuccess"); }
		@Override public void onExitSuccess() { events.add("onExitSuccess"); }

		public String last() {
			// Null when no callback has arrived.
			return events.isEmpty() ? null : events.get(events.size() - 1);
		}
	}
}
