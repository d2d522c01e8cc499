/*
 * Builds and shows a ShareSDK one-key share panel from a caller's content, title, image and link.
 * The ShareType chosen decides which field must be non-empty and which panel fields get set. A
 * customize callback then adjusts the parameters for Weibo, QQ and QZone after the user picks a
 * platform. Results reach the caller through the PlatformActionListener passed to share.
 */
package com.garvobex.onesdk.share;

import android.app.Activity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.garvobex.sdk.util.BtsdkLog;

public class ShareManager {

	private static ShareManager instance = null;

	private ShareManager(Activity act){}

	/**
	 * The first call creates the single shared instance, and later calls return that same object.
	 */
	public static ShareManager getInstance(Activity act){

		if(instance == null){
			instance = new ShareManager(act);
		}

		return instance;
	}

	/**
	 * 
	 * @param activity
	 * @param content	内容
	 * @param title	标题
	 * @param img	图片(本地路径，网络url)
	 * @param url	链接地址(需要支持http/https)
	 * @param shareType
	 * @param listener
	 */
	public void share(Activity activity, final String content, final String title, final String img, final String url, final ShareType shareType, PlatformActionListener listener){

		BtsdkLog.d("title = "+title);
		BtsdkLog.d("content = "+content);
		BtsdkLog.d("url = "+url);
		BtsdkLog.d("img = "+img);

		// The SDK is initialised on every share, before the OnekeyShare panel is built.
		ShareSDK.initSDK(activity);

		OnekeyShare oks = new OnekeyShare();

		// When its required field is null or empty, a case returns before show, so no panel
		// appears and the listener is never called. APP and default set no fields.
		switch (shareType) {
		case WEB:
			// WEB needs a non-empty url, which is used as the title link, share link and site
			// link. The title doubles as the site name.
			if(url != null && !"".equals(url)){
				oks.setTitle(title);
				oks.setTitleUrl(url);
				oks.setText(content);
				// A null img shares no image. "https" also matches this prefix, and any other
				// value is treated as a local path.
				if(img != null && img.startsWith("http")){
					oks.setImageUrl(img);
					BtsdkLog.d("http img ");
				}else if(img != null){
					oks.setImagePath(img);
					BtsdkLog.d("sdcard img ");
				}
				oks.setUrl(url);
				oks.setSite(title);
				oks.setSiteUrl(url);
			}else{
				BtsdkLog.d("url = null");
				return;
			}
			break;

		case PIC:
			// PIC needs a non-empty img. The url is passed on unchecked and may be null.
			if(img != null && !"".equals(img)){
				oks.setTitle(title);
				oks.setTitleUrl(url);
				oks.setText(content);
				oks.setSite(title);
				oks.setSiteUrl(url);
				if(img.startsWith("http")){
					oks.setImageUrl(img);
					BtsdkLog.d("http img ");
				}else{
					oks.setImagePath(img);
					BtsdkLog.d("sdcard img ");
				}
			}else{
				BtsdkLog.d("img = null");
				return;
			}
			break;

		case APP:

			break;

		case TEXT:
			// TEXT needs non-empty content, and QQ and QZone are hidden from the panel.
			if(content != null && !"".equals(content)){
				oks.setTitle(title);
				oks.setText(content);
				oks.addHiddenPlatform(QQ.NAME);
				oks.addHiddenPlatform(QZone.NAME);
			}else{
				BtsdkLog.d("content = null");
				return;
			}
			break;

		default:
			break;
		}

		// Runs once a platform is picked, changing only that platform's parameters.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if(SinaWeibo.NAME.equals(platform.getName())){
					BtsdkLog.d("微博进行分享·········");
					// For Weibo WEB shares, the link is appended directly to the text with no
					// separator, so content "Look" gives "Look" immediately followed by the url.
					if(shareType == ShareType.WEB){				
						paramsToShare.setText(content +url);			
					}
				}else if(QQ.NAME.equals(platform.getName())){
					BtsdkLog.d("QQ进行分享·········");
					if(shareType == ShareType.PIC){
						// For QQ PIC shares, a missing title or text is replaced with a fixed
						// default caption.
						if(title == null || "".equals(title)){
							paramsToShare.setTitle("分享图片");
						}
						if(content == null || "".equals(content)){
							paramsToShare.setText("分享内容");
						}
					}
				}else if(QZone.NAME.equals(platform.getName())){
					// QZone gets the same PIC defaults as QQ.
					BtsdkLog.d("QQ进行分享·········");
					if(shareType == ShareType.PIC){
						if(title == null || "".equals(title)){
							paramsToShare.setTitle("分享图片");
						}
						if(content == null || "".equals(content)){
							paramsToShare.setText("分享内容");
						}
					}
				}
			}
		});

		oks.setCallback(listener);
		oks.show(activity);	
	}

	/**
	 * WEB requires url, PIC requires img, TEXT requires content, and APP requires nothing.
	 */
	public enum ShareType{
		WEB,PIC,TEXT,APP
	}

}
