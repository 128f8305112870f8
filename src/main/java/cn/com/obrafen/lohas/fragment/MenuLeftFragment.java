/*
 * Builds the side menu. Its clickable views all report to this fragment, and onClick dispatches on
 * the view id. The first two rows go to the host activity through SLMenuListOnItemClickListener
 * with positions 0 and 1. The other rows start activities, show a dialog, or hand an address to
 * FileUtil. The host activity must implement that interface, or onAttach throws. Some rows also
 * record analytics events before they navigate.
 */
package cn.com.obrafen.lohas.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.AboutActivity;
import cn.com.obrafen.lohas.activity.BrowseActivity;
import cn.com.obrafen.lohas.activity.FeedsActivity;
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2;
import cn.com.obrafen.lohas.home.LoHasMagazineListActivity;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.baidu.mobstat.StatService;
import com.flurry.android.FlurryAgent;
import com.zf.iosdialog.widget.AlertDialog;

public class MenuLeftFragment extends Fragment implements OnClickListener, Handler.Callback{
	private View item_recomm,item_festtival, item_video,  item_paper, item_shop, item_about_us, weibo_im, weixin_im, pingjia_im, feed_im;
	
	
	private int selected = -1;
	/**
	 * Set in onAttach from the host activity, so onClick can pass menu selections to it.
	 */
	private SLMenuListOnItemClickListener mCallback;
	@Override
	public void onAttach(Activity activity) {

		try {
			// If the cast fails, it is rethrown with the activity's name in the message, so
			// attaching to an activity that does not implement the interface fails at once.
			mCallback = (SLMenuListOnItemClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() +
                    " must implement OnResolveTelsCompletedListener");
		}
		super.onAttach(activity);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout_ attributes on the layout's root are not
		// applied against the container. Click listeners are set in findView before the view is
		// returned.
		View rootView = inflater.inflate(R.layout.fragment_left, null);
		findView(rootView);
		return rootView;
	}


	/**
	 * Each id must exist in fragment_left; otherwise findViewById returns null and the following
	 * setOnClickListener call throws.
	 */
	private void findView(View rootView) {
		item_recomm = rootView.findViewById(R.id.item_recomm);
		item_festtival = rootView.findViewById(R.id.item_festtival);
		item_video = rootView.findViewById(R.id.item_video);
		item_paper = rootView.findViewById(R.id.item_paper);
		item_shop = rootView.findViewById(R.id.item_shop);
		item_about_us = rootView.findViewById(R.id.item_about_us);
		weibo_im = rootView.findViewById(R.id.weibo_im);
		weixin_im = rootView.findViewById(R.id.weixin_im);
		pingjia_im = rootView.findViewById(R.id.pingjia_im);
		feed_im = rootView.findViewById(R.id.feed_im);
		item_recomm.setOnClickListener(this);
		item_video.setOnClickListener(this);
		item_festtival.setOnClickListener(this);
		item_paper.setOnClickListener(this);
		item_shop.setOnClickListener(this);
		item_about_us.setOnClickListener(this);
		weibo_im.setOnClickListener(this);
		weixin_im.setOnClickListener(this);
		pingjia_im.setOnClickListener(this);
		feed_im.setOnClickListener(this);
	}

	/**
	 * The positive button copies a fixed string to the clipboard and then shows a toast. It uses
	 * the deprecated android.text.ClipboardManager, which is why the warning is suppressed.
	 */
	private void showWeiXinDialog() {
		AlertDialog builder = new AlertDialog(getActivity());
		builder.builder();
		builder.setTitle("");
		builder.setMsg("");

		builder.setPositiveButton("", new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View arg0) {
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				 cmb.setText("Example_Account"); 
				 ToastWrapper.showText("");

			}
		});
		
		builder.show();
	}
	
	/**
	 * Opens a fixed page inside BrowseActivity, which receives the address in the KEY_URL extra.
	 */
	private void followWeibo()
	{
		Intent intent_shop = new Intent();
		String url = "http://weibo.com/u/1000000000";
		intent_shop.putExtra("KEY_URL", url);
		intent_shop.setClass(getActivity(), BrowseActivity.class);
		getActivity().startActivity(intent_shop);
	}

	@Override
	public void onClick(View arg0) {
		Intent intent;
		switch (arg0.getId()) {
		// These two rows start nothing themselves; they pass a position and an empty string to the
		// host activity, which decides what to show.
		case R.id.item_recomm:

			mCallback.selectItem(0,"");
			 
			break;
		case R.id.item_festtival:
			mCallback.selectItem(1, "");
			break;
		case R.id.item_video:
			// Records the event before starting the video screen, which gets its address in
			// KEY_URL.
			StatService.onEvent(getActivity(), "106", "");
			FlurryAgent.logEvent("");
			intent = new Intent();
			intent.putExtra("KEY_URL", "http://web.magazine.example/video");
			intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
			getActivity().startActivity(intent);
			break;
		case R.id.item_paper:
			StatService.onEvent(getActivity(), "105", "");
			FlurryAgent.logEvent("");
			Intent intent_paper = new Intent();
			intent_paper.setClass(getActivity(), LoHasMagazineListActivity.class);
			getActivity().startActivity(intent_paper);
			break;
		// The shop screen is started with an empty string under KEY_URL.
		case R.id.item_shop:
			StatService.onEvent(getActivity(), "107", "");
			FlurryAgent.logEvent("");
			Intent intent_shop = new Intent();
			String url = "";
			intent_shop.putExtra("KEY_URL", url);
			intent_shop.setClass(getActivity(), BrowseActivity.class);
			getActivity().startActivity(intent_shop);
			break;
		case R.id.item_about_us:
			Intent intent_about = new Intent();
			intent_about.setClass(getActivity(), AboutActivity.class);
			getActivity().startActivity(intent_about);
			break;
		case R.id.weibo_im:
			followWeibo();
			break;

		case R.id.weixin_im:
			showWeiXinDialog();
			break;
		// Passes the app's store page address to FileUtil.openSystem instead of starting an
		// activity here.
		case R.id.pingjia_im:
			FileUtil.openSystem("https://play.google.com/store/apps/details?id=cn.com.obrafen.lohas");
			break;
		case R.id.feed_im:
			Intent intent_feed = new Intent();
			intent_feed.setClass(getActivity(), FeedsActivity.class);
			getActivity().startActivity(intent_feed);
			break;

		}

	}
	
	/**
	 * The host activity implements this to receive the positions that the first two menu rows
	 * send.
	 */
	public interface SLMenuListOnItemClickListener {

		public void selectItem(int position, String contInfo);
	}


	/**
	 * Returning false tells the Handler that the message was not consumed, so the Handler's own
	 * handleMessage still runs.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
	/**
	 * Shows a one-button dialog whose click listener has an empty body; showShareFailedDialog
	 * below is built the same way.
	 */
	private void showShareSuccessDialog() {
		AlertDialog builder = new AlertDialog(getActivity());
		builder.builder();
		builder.setMsg("");

		builder.setPositiveButton("", new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		
		builder.show();
	}
	private void showShareFailedDialog() {
		AlertDialog builder = new AlertDialog(getActivity());
		builder.builder();
		builder.setMsg("");

		builder.setPositiveButton("", new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		
		builder.show();
	}
	
	
}
