/*
 * Wraps one shared xUtils BitmapUtils that loads images into ImageViews and reads or clears its
 * memory and disk caches. The private constructor configures that instance, and getInstance
 * creates the wrapper on first use. MyApplication.mContext must be set before the first
 * getInstance call.
 */
package cn.com.obrafen.lohas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import cn.com.obrafen.lohas.app.MyApplication;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapGlobalConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;

import java.io.File;

public class LoHasBtMapUtils {

	private static LoHasBtMapUtils loHasBtMapUtils = null;

	private static BitmapUtils bitmapUtils;

	/**
	 * 
	 * unique instance
	 * 
	 */
	public static LoHasBtMapUtils getInstance() {
		// Lazy creation: the constructor, and with it the static bitmapUtils setup, runs only on
		// the first call.
		if (null == loHasBtMapUtils) {
			loHasBtMapUtils = new LoHasBtMapUtils();
		}
		return loHasBtMapUtils;
	}

	private LoHasBtMapUtils() {

		Context context = MyApplication.mContext;

		// Uses a fixed cache directory on external storage. ShareUtils writes its default icon to
		// the same path.
		BitmapGlobalConfig globalConfig = BitmapGlobalConfig.getInstance(
				context, "/mnt/sdcard/lohas/cache");
		String cacheDir = globalConfig.getDiskCachePath();
		bitmapUtils = new BitmapUtils(context, cacheDir);
		bitmapUtils.configMemoryCacheEnabled(true);
		bitmapUtils.configDiskCacheEnabled(true);
		// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888. Decoded images have no
		// alpha channel.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		// Decoded bitmaps are capped at the full screen size, because a scale-down factor of 1
		// leaves it unchanged.
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context).scaleDown(1));
	}

	public void display(ImageView container, String uri) {
		bitmapUtils.display(container, uri);
	}

	/**
	 * Returns an empty string, not null, when the URI has no cached file or the file no longer
	 * exists on disk.
	 */
	public String getBitmapFileFromDiskCache(String uri) {
		File destFile = bitmapUtils.getBitmapFileFromDiskCache(uri);
		if (null != destFile && destFile.exists()) {
			return destFile.getAbsolutePath();
		} else {
			return "";
		}

	}

	public void displayImageViewWithListener(ImageView container, String uri,
			BitmapLoadCallBack<ImageView> bitmapLoadCallBack) {
		bitmapUtils.display(container, uri, bitmapLoadCallBack);
	}

	/**
	 * clear cache
	 */
	public void clearAllCache() {
		bitmapUtils.clearCache();
	}

	/**
	 * get bitmap from cache
	 * 
	 * @param uri
	 */
	public Bitmap getBtFromCache(String uri) {
		// Returns null when there is no cache entry. BitmapFactory.decodeFile also returns null if
		// the file cannot be decoded.
		File destFile = bitmapUtils.getBitmapFileFromDiskCache(uri);
		if (null != destFile) {
			Bitmap bitmap = BitmapFactory.decodeFile(destFile
					.getAbsolutePath());
			return bitmap;
		}
		return null;

	}
}
