/*
 * A single shared downloader fetches a list of image URLs on a background thread through the image
 * loader's synchronous load, posts progress to a progress bar through a handler, and, if the loop
 * was not cut short, records the id as downloaded in preferences. setDownloaderRes must be called
 * before startDownloadRes, because the thread reads the id, list, handler, bar and listener set
 * there. stopDownloadRes sets a flag and waits for the thread to end. The finish listener runs
 * whether the loop completed or stopped early, but not when the list is null or empty.
 */
package cn.com.obrafen.lohas.activity.pagermagazine;

import android.os.Handler;
import android.text.TextUtils;

import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.PerferenceUtils;

import com.cjl.numbercircleprogressbar.NumberCircleProgressBar;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Daily下载
 * 
 * 
 */
public class MagazineItemDownLoader {
	private String mId;
	private ArrayList<String> resList;

	public void setDownloaderRes(String id, Handler handler, NumberCircleProgressBar numberCircleProgressBar2, ArrayList<String> resList, IDownFinishedListener downFinishedListener) {
		this.mId = id;
		this.handler = handler;
		this.numberCircleProgressBar = numberCircleProgressBar2;
		this.resList = resList;
		this.mDownFinishedListener = downFinishedListener;
	}

	public boolean isDownLoadingRes() {
		return isDownLoading;
	}

	private static MagazineItemDownLoader sMagazineItemDownLoader;
	private DownLoaderThread downLoaderThread;
	private static Object _DailyLock = new Object();
	private boolean isStop = false;
	private IDownFinishedListener mDownFinishedListener;
	private Handler handler;
	private NumberCircleProgressBar numberCircleProgressBar;
	private boolean isDownLoading;
	private int progress;

	/**
	 * Creates the instance on the first call and returns it after that.
	 */
	public static MagazineItemDownLoader MagazineItemDownLoaderInstance() {
		if (sMagazineItemDownLoader == null)
			sMagazineItemDownLoader = new MagazineItemDownLoader();
		return sMagazineItemDownLoader;
	}

	public void startDownloadRes() {
		// While a thread exists, further calls do nothing.
		if (downLoaderThread == null) {
			isStop = false;
			downLoaderThread = new DownLoaderThread();
			downLoaderThread.start();
		}

	}

	public void stopDownloadRes() {
		isStop = true;
		if (downLoaderThread != null) {
			try {
				// Waits until the loop next checks the flag, after the URL in progress has
				// finished loading.
				downLoaderThread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		isDownLoading = false;
		downLoaderThread = null;

	}

	public static boolean isHasDownloaded(String id) {
		// The key joins the tag and the id, so id "42" reads "MagazineItemDownLoader_42".
		return PerferenceUtils.getInstance().getBooleanValue(TAG + "_" + id);
	}

	public static final String TAG = "MagazineItemDownLoader";

	class DownLoaderThread extends Thread {
		@Override
		public void run() {
			// A null or empty list ends the thread without marking the id or calling the listener.
			if (resList == null || resList.isEmpty()) {
				downLoaderThread = null;
				return;
			}
			isDownLoading = false;
			if (handler != null && numberCircleProgressBar != null)
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The maximum is size - 1 because progress holds the 0-based index: 10
						// URLs give a maximum of 9, and the last update posts 9.
						numberCircleProgressBar.setMax(resList.size() - 1);
					}
				});

			boolean completed = true;
			for (int i = 0; i < resList.size(); i++) {
				progress = i;
				String urlStr = resList.get(i);
				// Empty URLs are skipped and do not stop the id being marked downloaded.
				if (TextUtils.isEmpty(urlStr)) {
					continue;
				}
				// Loss of network or a stop request ends the loop early, and the id is then
				// not marked downloaded below.
				if (!DeviceUtil.isNetworkAvailable(MyApplication.mContext)) {
					completed = false;
					break;
				}

				if (isStop) {
					completed = false;
					break;
				}
				// The static lock lets only one load run at a time.
				synchronized (_DailyLock) {
					isDownLoading = true;
					downLoadRes(urlStr);
				}
				if (handler != null && numberCircleProgressBar != null)
					handler.post(new Runnable() {
						@Override
						public void run() {
							numberCircleProgressBar.setProgress(progress);
						}
					});

			}
			if (completed)
				PerferenceUtils.getInstance().saveBooleanValue(TAG + "_" + mId, true);
			// Runs after a completed or stopped loop alike.
			if (mDownFinishedListener != null)
				mDownFinishedListener.onDownFinishedListener();
			isDownLoading = false;
			downLoaderThread = null;
		}

		private boolean downLoadRes(String urlStr) {
			// The loaded bitmap is discarded, and true is always returned.
			ImageLoader.getInstance().loadImageSync(urlStr);
			return true;
		}

	}

	public interface IDownFinishedListener {
		public void onDownFinishedListener();
	}
}
