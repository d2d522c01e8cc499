/*
 * Checks the share panel from two entry points: ShareManager.share called directly with a
 * listener, and ShareNativeManager.share after Cocos2dxHelper has the activity. Each test starts a
 * fresh game, makes a share call, then clicks or cancels the newest AlertDialog through
 * Robolectric's shadow. Direct shares are checked through the platforms that reach onComplete.
 * Native shares are checked through the flags CppSide records in place of the C++ callback.
 */
package com.garvobex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.garvobex.onesdk.share.ShareManager;
import com.jalsania.pjy.share.ShareNativeManager;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShareJobsTest.CppSide.class)
public class ShareJobsTest {
	private Activity game;
	/**
	 * Only onComplete records, so a cancelled or failed share adds nothing here.
	 */
	private final List<Platform> shared = new ArrayList<Platform>();
	private final PlatformActionListener gameListener = new PlatformActionListener() {
		@Override public void onComplete(Platform platform, int action, HashMap<String, Object> res) { shared.add(platform); }
		@Override public void onError(Platform platform, int action, Throwable t) { }
		@Override public void onCancel(Platform platform, int action) { }
	};

	/** The game's C++ side of ShareNativeManager. */
	@Implements(ShareNativeManager.class)
	public static class CppSide {
		/**
		 * Static, so it outlives each test; startGame clears it.
		 */
		static final List<Boolean> results = new ArrayList<Boolean>();

		/**
		 * Replaces the native callCppShareResult for every test in this class, keeping each flag
		 * in call order.
		 */
		@Implementation
		protected static void callCppShareResult(boolean flag) {
			results.add(flag);
		}
	}

	@Before
	public void startGame() throws Exception {
		game = SdkTestSupport.newGame(1001, 7, null);
		CppSide.results.clear();
	}

	/**
	 * Reads the newest entry, so it relies on the click reaching onComplete. With nothing
	 * recorded, get(-1) throws.
	 */
	private Platform pick(ShareManager.ShareType type, String content, String title, String img, String url, int item) {
		ShareManager.getInstance(game).share(game, content, title, img, url, type, gameListener);
		// The index is a position in the panel's current list, not a fixed platform; the TEXT
		// panel lists only SinaWeibo.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return shared.get(shared.size() - 1);
	}

	@Test
	public void eachShareTypeOpensThePanelAndSharesToThePickedPlatform() {
		Platform weibo = pick(ShareManager.ShareType.WEB, "看看", "标题", "http://img.example/a.png", "http://game.example", 0);
		assertEquals("SinaWeibo", weibo.getName());
		assertEquals("看看http://game.example", weibo.getShared().getText());
		assertEquals("SinaWeibo", pick(ShareManager.ShareType.WEB, "看看", "标题", null, "http://game.example", 0).getName());
		Platform qq = pick(ShareManager.ShareType.PIC, "", "", "/sdcard/a.png", "", 1);
		assertEquals("QQ", qq.getName());
		// A picture share replaces empty title and content with default texts, and null content
		// gets the same default below.
		assertEquals("分享图片", qq.getShared().getTitle());
		assertEquals("分享内容", qq.getShared().getText());
		Platform qzone = pick(ShareManager.ShareType.PIC, null, null, "/sdcard/a.png", null, 2);
		assertEquals("QZone", qzone.getName());
		assertEquals("分享内容", qzone.getShared().getText());
		Platform text = pick(ShareManager.ShareType.TEXT, "只有文字", "标题", null, null, 0);
		assertEquals("只有文字", text.getShared().getText());
		assertArrayEquals(new CharSequence[]{"SinaWeibo"}, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		Platform app = pick(ShareManager.ShareType.APP, null, null, null, null, 1);
		assertEquals("QQ", app.getName());
	}

	@Test
	public void missingUrlImageOrContentOpensNothing() {
		ShareManager.getInstance(game).share(game, "c", "t", "http://img", "", ShareManager.ShareType.WEB, gameListener);
		ShareManager.getInstance(game).share(game, "c", "t", "", "http://u", ShareManager.ShareType.PIC, gameListener);
		ShareManager.getInstance(game).share(game, "", "t", "http://img", "http://u", ShareManager.ShareType.TEXT, gameListener);
		// An empty url for WEB, an empty image for PIC and empty content for TEXT each stop the
		// share before any dialog opens.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void cocosShareReachesThePanelAndReportsToCpp() {
		Cocos2dxHelper.init(game);
		ShareNativeManager.init(game);
		ShareNativeManager.share("内容", "标题", "http://img.example/a.png", "http://game.example", 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShareNativeManager.share("内容", "标题", "/sdcard/a.png", "", 1);
		AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling reports through the dialog's message on the main looper, so idle runs it
		// before the flags are read.
		panel.cancel();
		SdkTestSupport.idle();
		ShareNativeManager.share("只有文字", "", "", "", 2);
		assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		SdkTestSupport.idle();
		// One flag per share: true from the clicked first panel, and false from each of the two
		// cancelled ones.
		assertEquals("[true, false, false]", CppSide.results.toString());
	}

	@Test
	public void cocosUnknownTypeToastsAndOpensNothing() throws Exception {
		Cocos2dxHelper.init(game);
		ShareNativeManager.init(game);
		// The call is made off the main thread and joined. Idling then runs what it posted back,
		// so the toast can be read.
		Thread gameThread = new Thread(() -> ShareNativeManager.share("内容", "标题", "", "", 3));
		gameThread.start();
		gameThread.join();
		SdkTestSupport.idle();
		assertEquals("该分享类型暂时不支持:3", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
