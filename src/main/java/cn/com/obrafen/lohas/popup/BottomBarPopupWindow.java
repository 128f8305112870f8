/*
 * Shows a full-width, 45 dp high bar popup with back, comment, favorite and share icons. All four
 * icons send their clicks to onClick, which acts only on back: it closes the popup and then
 * finishes the host activity. The popup is focusable and has a fully transparent background.
 */
package cn.com.obrafen.lohas.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;

// 底部弹出的功能栏
@SuppressLint("ViewConstructor")
public class BottomBarPopupWindow extends PopupWindow implements
		View.OnClickListener {
	private View rootView;
	private ImageView back_tv;
	private ImageView comment_tv;
	private ImageView fav_tv;
	private ImageView share_tv;
	/**
	 * The host activity, kept so the back icon can finish it.
	 */
	private Activity context;

	public BottomBarPopupWindow(Activity context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.context = context;

		rootView = inflater.inflate(R.layout.lohas_bottombar_layout, null);

		back_tv = (ImageView) rootView.findViewById(R.id.back_tv);
		comment_tv = (ImageView) rootView.findViewById(R.id.comment_tv);
		fav_tv = (ImageView) rootView.findViewById(R.id.fav_tv);
		share_tv = (ImageView) rootView.findViewById(R.id.share_tv);

		back_tv.setOnClickListener(this);
		comment_tv.setOnClickListener(this);
		fav_tv.setOnClickListener(this);
		share_tv.setOnClickListener(this);

		setContentView(rootView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 45 dp is converted to pixels for this device's density before it is used as the height.
		int bottombar_height = DeviceUtil.getPixelFromDip(45, context);
		setHeight(bottombar_height);
		setFocusable(true);
		// A fully transparent background, so only the bar layout itself is visible.
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
		setBackgroundDrawable(dw);
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Taps that come too fast after the previous one are ignored, so dismiss and finish are
		// not run twice.
		if (CheckDoubleClick.isFastDoubleClick()) {
			return;
		}
		int id = view.getId();
		switch (id) {
		case R.id.back_tv:

			// The popup is dismissed before the activity finishes, so it is not left attached to a
			// closing window.
			dismiss();

			context.finish();

			break;

		default:
			break;
		}
	}
}
