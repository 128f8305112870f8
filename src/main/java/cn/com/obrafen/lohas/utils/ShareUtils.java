/*
 * Shares a piece of content to WeChat friends, WeChat Moments, WeChat Favorites, Weibo, QZone or
 * email through ShareSDK. The caller first sets the fields with setShareContentParams, which also
 * derives webPageUrl. showShare1 then stores the activity and opens a bottom popup, and
 * itemsShareOnClick routes the tapped icon to one share method. Those methods read the shared
 * fields and register this object as listener. onComplete and onError then show a toast and a
 * dialog on the UI thread.
 */
package cn.com.obrafen.lohas.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.popup.ShareSelectPopupWindow;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.tencent.qzone.QZone;

import com.zf.iosdialog.widget.AlertDialog;

import java.util.HashMap;
import java.util.List;

public class ShareUtils implements PlatformActionListener {
	/**
	 * Set only by showShare1. The default image path, the dialogs and the result callbacks need
	 * it, so showShare1 must run before any share action.
	 */
	Activity context;
	private String type;
	private String id;
	String webPageUrl; // 待转发页面的web地址
	String imageUrl; // 待转发页面的图片地址
	String title;
	String bigImageUrl;
	ShareSelectPopupWindow menuShareWindow;
	String content;

	/**
	 * Attaches the popup to the activity's root content view and anchors it at the bottom center.
	 */
	public void showShare1(Activity context) {
		this.context = context;
		menuShareWindow = new ShareSelectPopupWindow(context, itemsShareOnClick);
		// 显示窗口
		menuShareWindow.showAtLocation((View) context.findViewById(android.R.id.content), Gravity.BOTTOM
						| Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Content falls back to getDefaultTitle, which returns an empty string.
	 */
	public void setShareContentParams(String type, String id, String imagePath,
			String title, String imageUrl, String uid) {
		this.type = type;
		this.id = id;
		this.bigImageUrl = imagePath;
		this.title = title;
		this.content = getDefaultTitle();
		this.imageUrl = imageUrl;
		// Runs last because, for the "magazine" type, getShareWebUrl reads the title and
		// bigImageUrl fields that were just assigned.
		webPageUrl = getShareWebUrl(type, id, uid);
	}

	public void setShareContentParams(String type, String id, String imagePath,
			String title, String imageUrl, String uid, String content) {
		this.type = type;
		this.id = id;
		this.bigImageUrl = imagePath;
		this.title = title;
		this.content = content;
		this.imageUrl = imageUrl;
		webPageUrl = getShareWebUrl(type, id, uid);
	}

	public void setDailyWebView(WebView webview) {
		this.mWebView = webview;
	}

	private void shareFriend() {
		Platform.ShareParams sp = new Platform.ShareParams();
		// 转发网页
		sp.setShareType(Platform.SHARE_WEBPAGE);
		// An empty or null title falls back to the default title.
		if (TextUtils.isEmpty(title)) {
			sp.setTitle(getDefaultTitle());
		} else {
			sp.setTitle(title);
		}

		// Body text is sent only for "magazine" items with non-empty content.
		if ("magazine".equals(type) && !TextUtils.isEmpty(content)) {
			sp.setText(content);
		}

		sp.setUrl(this.webPageUrl);// 待转发页面的web地址
		// An empty type, which stands for a club note, uses the bundled launcher icon saved to a
		// local file. Every other type uses the remote imageUrl.
		if ("".equals(type)) {
			sp.setImagePath(getDefaultImagePath(context));
		} else {
			sp.setImageUrl(imageUrl);
		}

		Platform plat = ShareSDK.getPlatform("Wechat");
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	private void shareFriends() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(this.webPageUrl);// 待转发页面的web地址

		if ("".equals(type)) {
			sp.setImagePath(getDefaultImagePath(context));
		} else {
			sp.setImageUrl(imageUrl);
		}

		// Unlike the friend share, the title is passed through unchanged, even if empty.
		sp.setTitle(title);

		if ("magazine".equals(type) && !TextUtils.isEmpty(content)) {
			sp.setText(content);
		}

		Platform plat = ShareSDK.getPlatform("WechatMoments");
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	private void shareWeiXinFav() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		if (TextUtils.isEmpty(title)) {
			sp.setTitle(getDefaultTitle());
		} else {
			sp.setTitle(title);
		}

		sp.setUrl(this.webPageUrl);// 待转发页面的web地址
		// Here the text falls back to the default title instead of being left unset.
		if ("magazine".equals(type) && !TextUtils.isEmpty(content)) {
			sp.setText(content);
		} else {
			sp.setText(getDefaultTitle());
		}

		if ("".equals(type)) {
			sp.setImagePath(getDefaultImagePath(context));
		} else {
			sp.setImageUrl(imageUrl);
		}

		Platform plat = ShareSDK.getPlatform("WechatFavorite");
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	private void shareWeibo() {
		// Weibo goes through the OnekeyShare UI instead of a direct Platform.share call.
		OnekeyShare oks = new OnekeyShare();

		if ("".equals(type)) {
			oks.setImagePath(getDefaultImagePath(context));
		} else {
			// "magazine" shares set no image on this path.
			if (!"magazine".equals(type)) {
				oks.setImageUrl(imageUrl);
			}
		}

		// The format fills in the title, the page URL and a fixed subscription URL, in that order.
		oks.setText(String.format("%s \ufffd\u0136\ufffd\u022b\ufffd\u0123\ufffd%s \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd@LOHAS\ufffd\u05bb\ufffd\ufffd\ufffd\u05be %s",
				title, webPageUrl, "http://web.magazine.example/subscribe"));
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		oks.setPlatform("SinaWeibo");

		oks.disableSSOWhenAuthorize();
		oks.setCallback(this);
		// Not silent, so show(context) presents the share UI before anything is posted.
		oks.setSilent(false);
		oks.show(context);

	}

	private void shareQQzone() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		if ("".equals(type)) {
			sp.setImagePath(getDefaultImagePath(context));
		} else {
			sp.setImageUrl(imageUrl);
		}

		sp.setTitle(title);
		// The QZone title links to the shared page.
		sp.setTitleUrl(webPageUrl); // 标题的超链接

		if ("magazine".equals(type) && !TextUtils.isEmpty(content)) {
			sp.setText(content);
		} else {
			// Without magazine content the text is explicitly set to an empty string.
			sp.setText("");
		}

		Platform plat = ShareSDK.getPlatform(QZone.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	private void shareEmail() {
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setShareType(Platform.SHARE_WEBPAGE);

		if ("".equals(type)) {
			sp.setImagePath(getDefaultImagePath(context));
		} else {
			sp.setImageUrl(imageUrl);
		}

		sp.setTitle(getDefaultTitle());
		sp.setTitleUrl(webPageUrl);

		String text = "";
		if (!"magazine".equals(type)) {
			// String.format ignores surplus arguments, so with an empty format the text stays
			// empty for every type.
			text = String.format("", webPageUrl);
		}

		sp.setText(text);

		Platform plat = ShareSDK.getPlatform(Email.NAME);
		plat.setPlatformActionListener(this);
		plat.share(sp);
	}

	/**
	 * Every branch yields an empty string, since getDefaultTitle also returns one.
	 */
	private String getTitle(String type, String platform) {

		String title = "";
		if ("SinaWeibo".equals(platform)) {
			title = "";
		} else if ("Wechat".equals(platform)) {
			title = "";
		} else if ("WechatMoments".equals(platform)) {
			title = "";
		} else if ("WechatFavorite".equals(platform)) {
			title = "";
		} else if (QZone.NAME.equals(platform))
			title = getDefaultTitle();
		else
			title = getDefaultTitle();
		return title;
	}

	/**
	 * This is the same directory LoHasBtMapUtils uses as its bitmap disk cache.
	 */
	final static String FilePATH = "/mnt/sdcard/lohas/cache/";
	final static String fileName = "default_lohas_icon.png";

	/**
	 * The launcher icon is written to disk only when the file is absent. The same path is returned
	 * in both cases.
	 */
	public static String getDefaultImagePath(Context context) {

		if (!FileUtil.isFileExsit(FilePATH + fileName)) {
			ImageUtils.saveImageToSdCard(BitmapFactory.decodeResource(
					context.getResources(), R.drawable.ic_launcher), FilePATH,
					fileName);

		}
		return FilePATH + fileName;
	}

	/**
	 * Same mapping as getShareWebUrl, except that the magazine URL uses the title and imageUrl
	 * fields unencoded. There is also no "banner_vedio" case.
	 */
	public String getShareWebUrl1(String type, String id, String uid) {
		String webUrl = "";
		if ("daily".equals(type) || "season".equals(type)) {
			webUrl = String.format("http://web.magazine.example/%s/%s", type, id);

		} else if ("magazine".equals(type)) {
			webUrl = String.format(
					"http://web.magazine.example/index.php?a=show_image&title=%s&image=%s",
					title, imageUrl);

		} else if ("".equals(type)) {
			webUrl = String.format("http://club.magazine.example/user/%s/note/%s",
					uid, id);
		}
		return webUrl;

	}

	public String getShareWebUrl(String type, String id, String uid) {
		String webUrl = "";
		if ("daily".equals(type) || "season".equals(type)) {
			webUrl = String.format("http://web.magazine.example/%s/%s", type, id);

		} else if ("magazine".equals(type)) {
			String prarm = String.format(
					"a=show_image&title=%s&image=%s", Uri.encode(title),
					Uri.encode(bigImageUrl));
			webUrl = "http://web.magazine.example/index.php?" + prarm;
		} else if ("".equals(type)) {
			webUrl = String
					.format("http://club.magazine.example/user/%s/note/%s?from=singlemessage&isappinstalled=0",
							uid, id);
		} else if ("banner_vedio".equals(type)) {
			webUrl = String.format("http://web.magazine.example/app_video/%s", id);
		}

		return webUrl;
	}

	/**
	 * 构造默认显示信息
	 * 
	 */
	public static String getDefaultTitle() {
		return "";
	}

	private WebView mWebView = null;

	// 分享监听
	protected View.OnClickListener itemsShareOnClick = new View.OnClickListener() {

		public void onClick(View v) {
			// Dismisses the popup before sharing, whatever was tapped. Unknown view ids only close
			// it.
			menuShareWindow.dismiss();
			switch (v.getId()) {
			case R.id.weibo_im:
				shareWeibo();
				break;

			case R.id.friend_im:// 微信好友

				shareFriend();

				break;

			case R.id.friends_im:// 微信朋友圈
				shareFriends();
				break;
			case R.id.fav_im:

				shareWeiXinFav();

				break;
			case R.id.logo_qzone_im:
				shareQQzone();

				break;
			case R.id.logo_email_im:

				shareEmail();

				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCancel(Platform arg0, int arg1) {

	}

	/**
	 * Email results are ignored. For other platforms runOnUiThread makes sure the toast and dialog
	 * run on the UI thread, whichever thread delivers the callback.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1,
			HashMap<String, Object> arg2) {
		if (!Email.NAME.equals(arg0.getName())) {
			if (context != null)
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// ToastWrapper skips empty messages, so this call shows no toast.
						ToastWrapper.showText("");
						showShareSuccessDialog();

					}
				});
		}
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		// Mirrors onComplete, but shows the failure dialog.
		if (!Email.NAME.equals(arg0.getName())) {
			if (context != null)
				context.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						ToastWrapper.showText("");
						showShareFailedDialog();

					}
				});
		}

	}

	/**
	 * Message and button texts are empty strings, and the button's listener does nothing.
	 */
	private void showShareSuccessDialog() {
		AlertDialog builder = new AlertDialog(context);
		builder.builder();
		builder.setMsg("");
		builder.setPositiveButton("",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		builder.show();
	}

	private void showShareFailedDialog() {
		AlertDialog builder = new AlertDialog(context);
		builder.builder();
		builder.setMsg("");
		builder.setPositiveButton("",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});

		builder.show();
	}

	/**
	 * Scans all installed packages for WeChat's package name. Flags 0 request no extra package
	 * details.
	 */
	public static boolean isWeixinAvilible(Context context) {
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;
				if ("com.tencent.mm".equals(pn)) {
					return true;
				}
			}
		}
		return false;
	}
}
