/*
 * Records an MP3 clip, lets the user play it back, and uploads it with a title the user enters.
 * One button drives a state machine in mSoundstate: idle to recording, recording to stopped, and
 * then back and forth between playing and stopped-playing. While recording, a background thread
 * sends one tick per second to mHandler, which shows the elapsed time as mm:ss. The volatile
 * isStop flag stops that thread. The upload is a blocking multipart POST run on a separate thread,
 * which switches back to the UI thread for screen changes. On success it returns the sound URL,
 * the shown duration and the title to the caller.
 */
package cn.com.obrafen.lohas.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.czt.mp3recorder.MP3Recorder;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.zf.iosdialog.widget.EditAlertDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class SoundRecorderActivity extends Activity implements View.OnClickListener {
	/**
	 * Message "what" code for the timer ticks sent to mHandler.
	 */
	static final int TYPE_CODE = 5;
	private static final int SOUND_STATE_IDLE = 1;
	private static final int SOUND_STATE_RECORDING = 2;
	private static final int SOUND_STATE_STOP_RECORDING = 3;
	private static final int SOUND_STATE_PALYING_RECORDING = 4;
	private static final int SOUND_STATE_STOP_PALYING_RECORDING = 5;
	/**
	 * Only startRecorder's failure path returns the state to idle, so after one recording the main
	 * button only plays and stops playback.
	 */
	private int mSoundstate = SOUND_STATE_IDLE;
	private MP3Recorder mRecorder;
	/**
	 * Always the fixed SOUNDRECORD_PATH; this same path is what upload sends.
	 */
	private File recAudioFile;
	private ImageView btnStart;
	private TextView sound_time_tv;
	private View action_bottom_bar_view;
	TextView cancleTv, finishTv;
	private MusicPlayer mMusicPlayer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lohas_sound_recorder_layout);
		setupViews();
	}

	/**
	 * Stops an active recording, ends the counter thread's loop and drops queued ticks, so no tick
	 * reaches the handler after destroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mRecorder.isRecording()) {
			stopRecorder();
		}
		isStop = true;
		mHandler.removeMessages(TYPE_CODE);

	}

	private void setupViews() {
		TextView top_bar_left_btn = (TextView) this
				.findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView top_bar_tv = (TextView) this.findViewById(R.id.top_bar_tv);
		top_bar_tv.setText("录音");
		btnStart = (ImageView) this.findViewById(R.id.sound_action_im);
		btnStart.setOnClickListener(this);
		sound_time_tv = (TextView) this.findViewById(R.id.sound_time_tv);
		action_bottom_bar_view = this
				.findViewById(R.id.action_bottom_bar_view);
		action_bottom_bar_view.setVisibility(View.GONE);
		cancleTv = (TextView) this.findViewById(R.id.cancleTv);
		finishTv = (TextView) this.findViewById(R.id.finishTv);
		cancleTv.setOnClickListener(this);
		finishTv.setOnClickListener(this);
		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);
		hideWaitMsg();
		recAudioFile = new File(SOUNDRECORD_PATH);
		mRecorder = new MP3Recorder(recAudioFile);
		mMusicPlayer = new MusicPlayer(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sound_action_im:
			if (mSoundstate == SOUND_STATE_IDLE) {
				mSoundstate = SOUND_STATE_RECORDING;
				btnStart.setImageResource(R.drawable.lohas_sound_pause);
				startRecorder();
				// startRecorder resets the state to idle on IOException, so this check keeps the
				// timer from starting after a failed start.
				if (mSoundstate == SOUND_STATE_RECORDING) {
					startSecCountTip();
				}

			} else if (mSoundstate == SOUND_STATE_RECORDING) {
				btnStart.setImageResource(R.drawable.lohas_sound_start);
				mSoundstate = SOUND_STATE_STOP_RECORDING;
				// The cancel and finish bar appears only after the first recording stops.
				action_bottom_bar_view.setVisibility(View.VISIBLE);
				stopRecorder();
				stopSecCountTip();
			} else if (mSoundstate == SOUND_STATE_STOP_RECORDING
					|| mSoundstate == SOUND_STATE_STOP_PALYING_RECORDING) {
				btnStart.setImageResource(R.drawable.lohas_sound_pause);
				mSoundstate = SOUND_STATE_PALYING_RECORDING;
				playRecorder();

			} else if (mSoundstate == SOUND_STATE_PALYING_RECORDING) {
				btnStart.setImageResource(R.drawable.lohas_sound_start);
				mSoundstate = SOUND_STATE_STOP_PALYING_RECORDING;
				stopPlayRecorder();
			}
			break;
		case R.id.cancleTv:
			// Cancel deletes the recorded file before closing, so nothing is left at the fixed
			// path.
			if (recAudioFile != null && recAudioFile.exists()) {
				recAudioFile.delete();
			}
			finish();
			break;
		case R.id.finishTv:
			showSendSoundDialog();
			break;
		default:
			break;
		}

	}

	private void startRecorder() {
		try {
			mRecorder.start();
		} catch (IOException e) {
			e.printStackTrace();
			mSoundstate = SOUND_STATE_IDLE;
			btnStart.setImageResource(R.drawable.lohas_sound_start);
			ToastWrapper.showText("录音失败");
		}
	}

	private void stopRecorder() {
		mRecorder.stop();
	}

	private void playRecorder() {
		mMusicPlayer.playMicFile(recAudioFile);
	}

	private void stopPlayRecorder() {
		mMusicPlayer.stopPlayer();
	}

	private String SOUNDRECORD_PATH = "mnt/sdcard/lohas_sound.mp3";

	/**
	 * The OK button passes the typed title to sendUpLoadSoundRecorderService, which rejects an
	 * empty title with a toast.
	 */
	private void showSendSoundDialog() {
		final EditAlertDialog builder = new EditAlertDialog(
				SoundRecorderActivity.this);
		builder.builder();
		builder.setTitle("音频标题");
		builder.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sendUpLoadSoundRecorderService(builder.getEditInfo());
			}
		});
		builder.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

			}
		});
		builder.show();
	}

	View requestingView = null;

	TextView requestingTips = null;
	/**
	 * Created on the UI thread as a field of the activity, so handleMessage can update
	 * sound_time_tv even though the ticks come from the counter thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TYPE_CODE:
				updateTimeStopwatch(msg.arg1);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Checks run in order: title, network, token. A missing token returns without any message.
	 */
	private void sendUpLoadSoundRecorderService(final String soundInfo) {
		if (TextUtils.isEmpty(soundInfo)) {
			ToastWrapper.showText("请输入声音描述");
			return;
		}
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}
		final String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token)) {
			return;
		} else {
			showWaitMsg(R.string.commit_doing);
			// upload blocks on network I/O, so it runs on its own thread rather than the UI
			// thread.
			Thread t = new Thread() {
				public void run() {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("token", token);
					upload("https://api.app.example/v2/index.php?m=upload&a=upfile",
							SOUNDRECORD_PATH,
							"filename", // 后台约定的参数
							map, soundInfo);
				}
			};
			t.start();
		}
	}

	private void showWaitMsg(int textid) {
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	private void hideWaitMsg() {
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}

	/**
	 * Written from the UI thread and read in the counter thread's loop; volatile makes each write
	 * visible to that loop.
	 */
	volatile boolean isStop = false;

	/**
	 * resetSecCountTip first stops any earlier counter and shows 00:00. The new thread then sends
	 * ticks 0, 1, 2 and so on, one about every 1000 ms, until isStop is set.
	 */
	private synchronized void startSecCountTip() {
		resetSecCountTip();
		isStop = false;
		new Thread(new Runnable() {
			private int time = 0;

			@Override
			public void run() {
				try {
					while (!isStop) {
						Message msg = new Message();
						msg.what = TYPE_CODE;
						msg.arg1 = time;
						time++;
						mHandler.sendMessage(msg);
						Thread.sleep(1000);
					}
				} catch (Exception e) {
					LogUtils.d(e.toString());
				}
			}
		}).start();
	}

	private synchronized void stopSecCountTip() {
		isStop = true;
		mHandler.removeMessages(TYPE_CODE);
	}

	/**
	 * Sets isStop, removes pending ticks, then queues a tick with value 0 so the display resets at
	 * once.
	 */
	private synchronized void resetSecCountTip() {
		stopSecCountTip();
		Message msg = new Message();
		msg.what = TYPE_CODE;
		msg.arg1 = 0;
		mHandler.sendMessage(msg);
	}

	/**
	 * Converts seconds to minutes and seconds, for example count 125 gives min 2 and sec 125 - 120
	 * = 5, shown as "02:05".
	 */
	private synchronized void updateTimeStopwatch(int count) {
		int min = count / 60;
		int sec = count - min * 60;
		sound_time_tv.setText(String.format("%1$02d:%2$02d", min, sec));
	}

	/**
	 * Runs on the upload thread. The file is sent under fileKey, and each map entry is added as a
	 * string part. soundInfo is not posted; it is only put in the result intent. The overlay is
	 * hidden as soon as any response arrives, whatever its status code.
	 */
	public void upload(String url, String filepath, String fileKey,
			HashMap<String, String> mapParams, final String soundInfo) {
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		// Sets HTTP/1.1 and a UTF-8 content charset on the client before the request is run.
		httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		httpClient.getParams().setParameter("http.protocol.content-charset", "utf-8");
		try {
			MultipartEntity mEntity = new MultipartEntity();
			File file = new File(filepath);
			// 设置要传香的文件体
			ContentBody cbFile = new FileBody(file);
			// 添加到Entity实体
			mEntity.addPart(fileKey, cbFile);
			// 获得参数集Key的Set标签
			Set<String> keySet = mapParams.keySet();
			// 迭代
			for (Iterator<String> iterator = keySet.iterator(); iterator
					.hasNext();) {
				// 获得Key标签
				String name = iterator.next();
				// 添加内容
				mEntity.addPart(name, new StringBody(mapParams.get(name)));
			}
			httpPost.setEntity(mEntity);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideWaitMsg();
				}
			});
			// A status code other than 200 ends the method with no message; the overlay has
			// already been hidden.
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				InputStream input = httpResponse.getEntity().getContent();
				StringBuilder sb = new StringBuilder();
				int s;
				InputStreamReader reader = new InputStreamReader(input, "UTF-8");
				// Decodes the body as UTF-8 and appends one char at a time until end of stream.
				while ((s = reader.read()) != -1) {
					sb.append((char) s);
				}
				JSONObject json = JsonParserUtil.getJSONObject(sb.toString());
				// An unparseable body returns silently; the finally block still shuts the client
				// down.
				if (json == null)
					return;
				String status = json.optString("status");
				if (!"0".equals(status)) {
					final String error = json.optString("error");
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastWrapper.showText(error);
						}
					});
				} else {
					// On status "0", the "content" field holds the uploaded sound's URL. If it is
					// empty, nothing is returned and the screen stays open.
					String content = json.optString("content");
					if (!TextUtils.isEmpty(content)) {
						Intent intent = new Intent();
						intent.putExtra("sound_url", content);
						// Sends the mm:ss text shown on screen, not a number of seconds.
						intent.putExtra("sound_time", sound_time_tv.getText());
						intent.putExtra("sound_des", soundInfo);
						this.setResult(RESULT_OK, intent);
						this.finish();
					}
				}
			}

		} catch (Exception e) {
			// Any exception from building, sending or reading the request ends here: the overlay
			// is hidden and an upload-failed toast appears.
			LogUtils.d(e.toString());
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					hideWaitMsg();
					ToastWrapper.showText("上传失败");
				}
			});
		} finally {
			// Releases the client's connections on every path, including the early return above.
			httpClient.getConnectionManager().shutdown();
		}

	}

}
