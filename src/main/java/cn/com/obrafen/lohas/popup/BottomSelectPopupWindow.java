/*
 * Builds a bottom sheet of choice buttons at runtime from a list of strings. It can add an
 * optional grey hint row, separates every choice with a 1 px line, and ends with a cancel button
 * that only dismisses. Each choice button's id is its index in contents, so the caller's single
 * click listener can tell which choice was tapped. A touch released above the panel also dismisses
 * the popup. A null or empty list adds no buttons, not even cancel.
 */
package cn.com.obrafen.lohas.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.DeviceUtil;

import java.util.List;

public class BottomSelectPopupWindow extends PopupWindow {

	private View mMenuView;
	private LinearLayout popLayout;

	@SuppressLint("NewApi")
	public BottomSelectPopupWindow(Activity context,
			List<String> contents, View.OnClickListener itemsBaseOnClick, String hint) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		mMenuView = inflater
				.inflate(R.layout.bottom_select_popup_layout, null);
		popLayout = (LinearLayout) mMenuView.findViewById(R.id.pop_layout);
		LinearLayout mLayout = new LinearLayout(context);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		// Choice rows and the cancel row are both 45 dp high, converted to pixels.
		LinearLayout.LayoutParams normalBtnParams  = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(45, context));
		LinearLayout.LayoutParams cancelBtnParams  = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(45, context));
		// 10 dp above and below the cancel button sets it apart from the choices.
		cancelBtnParams.topMargin = DeviceUtil.getPixelFromDip(10, context);
		cancelBtnParams.bottomMargin = DeviceUtil.getPixelFromDip(10, context);
		// A 1-pixel-high full-width line, used as the separator after the hint and after each
		// choice.
		LinearLayout.LayoutParams ivParams  = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 1);
		
		// The hint row is shorter (23 dp) and uses small grey text.
		LinearLayout.LayoutParams hintBtnParams  = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.getPixelFromDip(23, context));
		if (contents != null && contents.size() > 0) {
		    if (!TextUtils.isEmpty(hint)) {
		    	Button btn = new Button(context);
		    	btn.setText(hint);
		    	btn.setPadding(10,0,10,0);
		    	btn.setSingleLine();
		    	btn.setTextSize(12);
		    	btn.setTextColor(Color.parseColor("#b8b8b8"));
		    	btn.setBackgroundColor(context.getResources().getColor(
		    			R.color.white));
		    	mLayout.addView(btn, hintBtnParams);
		    	
		    	ImageView iv = new ImageView(context);
		    	iv.setBackgroundColor(Color.parseColor("#b8b8b8"));
		    	mLayout.addView(iv, ivParams);
		    }
			// Each choice gets a button and then a separator line, so the last choice is also
			// followed by a line before cancel.
			for (int i = 0; i < contents.size(); i++) {
				Button btn = new Button(context);
				btn.setText(contents.get(i));
				
				btn.setPadding(10,10,10,10);
				btn.setSingleLine();
				btn.setTextSize(18);
				btn.setTextColor(Color.parseColor("#39b54a"));
				
				btn.setBackgroundColor(context.getResources().getColor(
						R.color.white));

				mLayout.addView(btn, normalBtnParams);
				
				ImageView iv = new ImageView(context);
				iv.setBackgroundColor(Color.parseColor("#b8b8b8"));
				mLayout.addView(iv, ivParams);
				
				btn.setOnClickListener(itemsBaseOnClick);
				// The id is the index into contents; for contents ["A", "B"] the buttons get ids 0
				// and 1, and the listener reads v.getId() to know which was chosen.
				btn.setId(i);
			}
			Button btn = new Button(context);
			btn.setText("\u0221\ufffd\ufffd");
			
			btn.setPadding(10,10,10,10);
			btn.setSingleLine();
			btn.setTextSize(18);
			btn.setTextColor(Color.parseColor("#39b54a"));
			
			btn.setBackgroundColor(context.getResources().getColor(
					R.color.white));

			mLayout.addView(btn, cancelBtnParams);
			// Cancel has its own listener and is never passed to itemsBaseOnClick.
			btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// The generated column is added to the inflated layout only when there are contents.
			popLayout.addView(mLayout);
		}
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.AnimFade);
		// 半透明背景
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		// 点击选择框上方区域时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The panel's top edge and the touch y are both in mMenuView's coordinates. A
				// release above that edge dismisses the popup, and returning true consumes every
				// touch on the backdrop.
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

}
