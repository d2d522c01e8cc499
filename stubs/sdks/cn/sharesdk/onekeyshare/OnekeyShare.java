// Stand-in for the share service SDK (not the real one): called members only.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

/**
 * The share panel: a list of the platforms not hidden. Picking one shares what was set to it
 * (after the customize callback) and reports onComplete; cancelling reports onCancel.
 */
public class OnekeyShare {
	public static final int ACTION_SHARE = 9;
	private String title, text, url, image;
	private final List<String> hidden = new ArrayList<String>();
	private ShareContentCustomizeCallback customizeCallback;
	private PlatformActionListener callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		url = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		image = imageUrl;
	}

	public void setImagePath(String imagePath) {
		image = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Ignores its argument in this stub; the real OnekeyShare keeps the site name for QZone
	 * shares.
	 */
	public void setSite(String site) {
	}

	public void setSiteUrl(String siteUrl) {
	}

	public void addHiddenPlatform(String name) {
		hidden.add(name);
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		customizeCallback = callback;
	}

	public void setCallback(PlatformActionListener callback) {
		this.callback = callback;
	}

	public void show(Context context) {
		final List<Platform> platforms = new ArrayList<Platform>();
		for (Platform platform : new Platform[]{new SinaWeibo(), new QQ(), new QZone()}) {
			if (!hidden.contains(platform.getName())) {
				platforms.add(platform);
			}
		}
		String[] names = new String[platforms.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = platforms.get(i).getName();
		}
		new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Platform platform = platforms.get(which);
				Platform.ShareParams params = new Platform.ShareParams();
				params.setTitle(title);
				params.setText(text);
				params.url = url;
				params.image = image;
				if (customizeCallback != null) {
					customizeCallback.onShare(platform, params);
				}
				platform.share(params);
				if (callback != null) {
					// Reports onComplete right after the click with nothing sent, whereas the real
					// panel reports once the platform answers.
					callback.onComplete(platform, ACTION_SHARE, new HashMap<String, Object>());
				}
			}
		}).setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (callback != null) {
					callback.onCancel(null, ACTION_SHARE);
				}
			}
		}).show();
	}
}
