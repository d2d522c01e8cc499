package com.garvobex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.garvobex.accountsdk.constant.Contants;
import com.garvobex.onesdk.frame.IBtOneSdkAllManager;
import com.garvobex.onesdk.frame.eneity.onesdk.SDKInitInfo;
import com.garvobex.sdk.util.BtUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTest {

	private SdkTestSupport.GameListener init(Integer debugconfig) throws Exception {
		Activity game = SdkTestSupport.newGame(1001, 7, debugconfig);
		SdkTestSupport.GameListener listener = new SdkTestSupport.GameListener();
		IBtOneSdkAllManager.getInstance(game).init(new SDKInitInfo(), listener);
		return listener;
	}

	@Test
	public void initReportsSuccessInReleasedModeWithoutDebugconfig() throws Exception {
		SdkTestSupport.GameListener listener = init(null);
		assertEquals("[onInitSuccess]", listener.events.toString());
		assertEquals("http://passport-live.example/index/index", Contants.geturl("/index/index"));
	}

	@Test
	public void debugconfigPicksTheHostTheUrlsComeFrom() throws Exception {
		init(1);
		assertEquals("http://10.17.1.24:3196/index/index", Contants.geturl("/index/index"));
		init(2);
		assertEquals("https://passport-secure.example/index/index", Contants.geturl("/index/index"));
		init(9999);
		assertEquals(" https://passport-live.example:442/index/index", Contants.geturl("/index/index"));
	}

	@Test
	public void metaDataAbsentReadsAsZeroAndSecurityCodeIsTheNonceMd5() throws Exception {
		Activity game = SdkTestSupport.newGame(1001, 7, null);
		assertEquals(1001, BtUtils.getIntNoXMeTaData(game, "garvobexId"));
		assertEquals(0, BtUtils.getIntNoXMeTaData(game, "debugconfig"));
		assertEquals("900150983cd24fb0d6963f7d28e17f72", BtUtils.makeSecurityCode("abc"));
	}
}
