/*
 * Shows a bottom share panel whose six target icons all forward clicks to one listener supplied by
 * the caller. The cancel button dismisses the panel, and a touch released above the panel area
 * does the same. Both show methods are overridden so that each display also schedules the panel's
 * slide-in animation 500 ms later.
 */
package cn.com.obrafen.lohas.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;

// 底部弹出的share分享界面
@SuppressLint("ViewConstructor")
public class ShareSelectPopupWindow extends PopupWindow {

	private View mMenuView;
	public boolean isMine = false;
	private ImageView weibo;
	private ImageView friend;
	private ImageView friends;
    private ImageView logo_qzone_im;
    private ImageView logo_email_im;

	private ImageView fav_im;

    private Button btn_cancel;

	/**
	 * The host activity; used as the context when the panel animation is loaded.
	 */
	public Activity activity;
	/**
	 * The panel area: its top edge marks the dismiss boundary, and it is the view that gets the
	 * entry animation.
	 */
	private LinearLayout popLayout;
	private TextView report_desc;
	private LinearLayout secondLayout;

	public ShareSelectPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		this.activity = context;
		mMenuView = inflater.inflate(R.layout.share_alert_dialog, null);
		popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		weibo = (ImageView) mMenuView.findViewById(R.id.weibo_im);
		friend = (ImageView) mMenuView.findViewById(R.id.friend_im);
		friends = (ImageView) mMenuView.findViewById(R.id.friends_im);

		fav_im = (ImageView) mMenuView.findViewById(R.id.fav_im);

        logo_qzone_im = (ImageView) mMenuView.findViewById(R.id.logo_qzone_im);
        logo_email_im = (ImageView) mMenuView.findViewById(R.id.logo_email_im);

		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);


		// Cancel is the only button handled here; every share target goes to itemsOnClick.
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// 设置按钮监听
		friend.setOnClickListener(itemsOnClick);
		friends.setOnClickListener(itemsOnClick);
		weibo.setOnClickListener(itemsOnClick);

		fav_im.setOnClickListener(itemsOnClick);

        logo_qzone_im.setOnClickListener(itemsOnClick);
        logo_email_im.setOnClickListener(itemsOnClick);


		// 设置ShareSelectPopupWindow的View
		this.setContentView(mMenuView);
		// 设置ShareSelectPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置ShareSelectPopupWindow弹出窗体的高
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置ShareSelectPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置ShareSelectPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimFade);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置ShareSelectPopupWindow弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// A release above the panel top, in mMenuView's coordinates, dismisses the popup;
				// returning true consumes all touches on the backdrop.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});

	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// The window is shown first, so popLayout is attached before the delayed animation is
		// posted.
		super.showAtLocation(parent, gravity, x, y);
		schedulePanelAnimation();
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// The drop-down path schedules the same animation as showAtLocation.
		super.showAsDropDown(anchor, xoff, yoff);
		schedulePanelAnimation();
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

	private void schedulePanelAnimation() {
		// Each show schedules the push_bottom_in animation on pop_layout 500 ms later.
		popLayout.postDelayed(new Runnable() {

			@Override
			public void run() {
				// A new Animation is loaded from push_bottom_in on every show, using the stored
				// activity as context.
				popLayout.setAnimation(AnimationUtils.loadAnimation(activity,
						R.anim.push_bottom_in));

			}
		}, 500);
	}

}
