/*
 * Runs the SDK the way a game would, under Robolectric: it stores channel meta-data, gets the
 * manager, then drives init, login through the login page's JavaScript bridge, role, a card
 * payment, a share, logout and exit. Every callback goes through print, which writes it out and
 * clears the static waiting flag that waitUntil polls. init has to come first, since it stores the
 * listener that login, pay, logout and exit hand on. Screens the SDK starts are taken from the
 * game activity's queue of started intents and built by open.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garvobex.accountsdk.js.JsBtObject;
import com.garvobex.onesdk.R;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.Args;
import com.garvobex.onesdk.frame.eneity.ChargeResult;
import com.garvobex.onesdk.frame.eneity.SdkLoginCallBack;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKPaymentInfo;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKRoleInfo;
import com.garvobex.onesdk.frame.listener.OnSDKListener;
import com.jalsania.pjy.share.ShareNativeManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import standin.SdkServers;

/**
 * The game's part, run by `mvn -B test -Pexample` under Robolectric: init, login, role, a phone-card
 * pay on the pay screen, a Cocos2d-x share, logout and exit, printing every callback the game gets.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GameExample.GameCpp.class)
public class GameExample {
	/**
	 * Set true just before the pay confirm and cleared by any callback through print, so the wait
	 * ends on the first callback that arrives, whatever it is.
	 */
	private static boolean waiting;

	/** The game's C++ side of the share result. */
	@Implements(ShareNativeManager.class)
	public static class GameCpp {
		/**
		 * Replaces the static callCppShareResult so the share result is printed.
		 */
		@Implementation
		protected static void callCppShareResult(boolean flag) {
			System.out.println("[game] callCppShareResult " + flag);
		}
	}

	private final OnSDKListener listener = new OnSDKListener() {
		@Override public void onInitSuccess() { print("onInitSuccess"); }
		@Override public void onInitFail(String msg, int code) { print("onInitFail " + msg + " " + code); }
		@Override public void onLoginSuccess(SdkLoginCallBack user, Args args) {
			print("onLoginSuccess userId=" + user.userId + " token=" + user.token + " gameId=" + args.arg1);
		}
		@Override public void onLoginFail(String msg, int code) { print("onLoginFail " + msg + " " + code); }
		@Override public void onPaySuccess(String msg) { print("onPaySuccess " + msg); }
		@Override public void onPayFail(String msg, int code) { print("onPayFail " + msg + " " + code); }
		@Override public void onLogoutSuccess() { print("onLogoutSuccess"); }
		@Override public void onExitSuccess() { print("onExitSuccess"); }
	};

	private static void print(String callback) {
		System.out.println("[game] " + callback);
		waiting = false;
	}

	@Test
	public void run() throws Exception {
		SdkServers servers = SdkServers.start();
		Application app = RuntimeEnvironment.getApplication();
		// Written into the package's application info so code reading this app's meta-data sees
		// garvobexId 1001 and btchannelId 7.
		Bundle metaData = new Bundle();
		metaData.putInt("garvobexId", 1001);
		metaData.putInt("btchannelId", 7);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();

		// Each getInstance call stores game as the static context; the manager itself is created
		// only once.
		IBtOneSdkAllManager sdk = IBtOneSdkAllManager.getInstance(game);
		sdk.init(new SDKInitInfo(), listener);

		sdk.login();
		// login is expected to start a screen; open takes that queued intent, and throws
		// NullPointerException if nothing was started.
		Activity loginPage = open(game);
		// The next line plays the page's part, calling the jsbtobject bridge directly with login
		// JSON.
		WebView web = find(loginPage.getWindow().getDecorView(), WebView.class);
		((JsBtObject) shadowOf(web).getJavascriptInterface("jsbtobject")).login("{\"jalsaniaId\":\"10086\",\"token\":\"tk-10086\",\"account\":\"player1\"}");

		SDKRoleInfo role = new SDKRoleInfo();
		role.setRoleName("剑客");
		role.setServerId("1");
		role.setServerName("一区");
		sdk.setRoleInfo(role);
		SDKPaymentInfo payment = new SDKPaymentInfo();
		payment.setRoleId("r1");
		payment.setMoney(30);
		payment.setProductName("300元宝");
		ChargeResult order = new ChargeResult();
		order.orderId = "game-order-1";
		order.extData = new Args();
		order.extData.arg1 = "partner-1";
		order.extData.arg2 = String.valueOf(System.currentTimeMillis() / 1000);
		order.extData.arg3 = "sign-from-game-server";
		sdk.pay(payment, order);
		// The pay screen may start later, so this polls with peek, which leaves the intent queued
		// for open to take.
		waitUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
		// Picks list row 3, then card type entry 0 and amount entry 1 through choose, before
		// filling number and password.
		Activity pay = open(game);
		((ListView) pay.findViewById(R.id.lvChannel)).performItemClick(null, 3, 3);
		choose(pay, R.id.rlCardType, 0);
		choose(pay, R.id.rlCardMoney, 1);
		((EditText) pay.findViewById(R.id.edtCardNum)).setText("13800000000123");
		((EditText) pay.findViewById(R.id.edtCardPass)).setText("987654321");
		// Raised only now, so an earlier callback cannot end the wait below.
		waiting = true;
		pay.findViewById(R.id.tvConfirm).performClick();
		// Gives up silently after 500 rounds of 20 ms, about 10 s, so a missing callback shows
		// only as absent output.
		waitUntil(() -> !waiting);

		Cocos2dxHelper.init(game);
		ShareNativeManager.init(game);
		ShareNativeManager.share("一起来玩", "好游戏", "http://game.example/icon.png", "http://game.example", 0);
		// The share opens an alert dialog; its first item is clicked.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);

		sdk.logout();
		sdk.exit();
		servers.stop();
	}

	/**
	 * Takes and removes the next started intent and builds the class it names with that intent
	 * through setup; an unknown class name becomes IllegalStateException.
	 */
	private static Activity open(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Clicking the field opens a dialog; the first GridView inside the latest dialog gets the
	 * click at position item.
	 */
	private static void choose(Activity pay, int field, int item) {
		pay.findViewById(field).performClick();
		find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class).performItemClick(null, item, item);
	}

	/**
	 * Depth-first search that checks root before its children in order, returning the first view
	 * of type cls or null when none matches.
	 */
	private static <T extends View> T find(View root, Class<T> cls) {
		if (cls.isInstance(root)) {
			return cls.cast(root);
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			T found = find(((ViewGroup) root).getChildAt(i), cls);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The condition is checked before each round; each round sleeps 20 ms and then runs the main
	 * looper's queued tasks, which is where callbacks posted to the main thread run.
	 */
	private static void waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
