/*
 * Checks which server host the SDK builds its URLs from, depending on the debugconfig value given
 * to the game, and what init reports when there is none.
 */
package com.garvobex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.garvobex.accountsdk.constant.Constants;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServers;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	/**
	 * Each call builds a new game and inits again, so later calls in one test replace the host
	 * chosen earlier.
	 */
	private void init(Integer debugconfig) throws Exception {
		IBtOneSdkAllManager.getInstance(SdkTestSupport.newGame(1001, 7, debugconfig)).init(new SDKInitInfo(), new SdkTestSupport.GameListener());
	}

	@Test
	public void initReportsSuccessInReleasedModeWithoutDebugconfig() throws Exception {
		IBtOneSdkAllManager sdk = IBtOneSdkAllManager.getInstance(SdkTestSupport.newGame(1001, 7, null));
		SdkTestSupport.GameListener listener = new SdkTestSupport.GameListener();
		sdk.init(new SDKInitInfo(), listener);
		// Without debugconfig, init gives exactly one event and the live host is used.
		assertEquals("[onInitSuccess]", listener.events.toString());
		assertEquals("https://passport-live.example/index/index", Constants.geturl("/index/index"));
		assertEquals("v1.0.0", sdk.getSDKVersionName());
		assertFalse(sdk.isexitbyExitView());
	}

	@Test
	public void debugconfigPicksTheHostTheUrlsComeFrom() throws Exception {
		// The servers run only around the test-mode init, whose device report is awaited; finally
		// stops them even if the wait fails.
		SdkServers servers = SdkServers.start();
		try {
			init(1);
			assertEquals("http://10.17.1.24:3196/index/index", Constants.geturl("/index/index"));
			// The test-mode address is fixed; the proxy setting in pom.xml brings its report to the stand-in.
			SdkTestSupport.waitFor(() -> !servers.received("/operate/activity").isEmpty());
		} finally {
			servers.stop();
		}
		init(2);
		assertEquals("https://passport-secure.example/index/index", Constants.geturl("/index/index"));
		// 9999 gives yet another host, the live one with an explicit port.
		init(9999);
		assertEquals("https://passport-live.example:442/index/index", Constants.geturl("/index/index"));
	}
}
