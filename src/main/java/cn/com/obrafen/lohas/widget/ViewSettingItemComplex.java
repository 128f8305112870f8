/*
 * A settings row that inflates a layout with a title, optional summary, bottom divider and
 * SlipButton switch, configured from ViewSettingItemAttr attributes when constructed. Switch
 * changes reach the listener set through setOnChangedListener via a wrapper installed in init.
 */
package cn.com.obrafen.lohas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;

public class ViewSettingItemComplex extends LinearLayout {
	private LinearLayout.LayoutParams m_layout_params;

	private boolean islast;

	private String title;

	private String summery;

	private boolean switchflag;

	private TextView summeryTv;

	private SlipButton switchBt;

	private SlipButton.OnChangedListener m_listener_changed;

	public ViewSettingItemComplex(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Layout params built from this view's own attributes are reused for the inflated row.
		m_layout_params = generateLayoutParams(attrs);
		TypedArray attrArray = context.obtainStyledAttributes(attrs,
				R.styleable.ViewSettingItemAttr);
		// Attributes by position: 0 last-row flag, 1 title, 2 summary, 4 initial switch state.
		islast = attrArray.getBoolean(0, false);
		title = attrArray.getString(1);
		summery = attrArray.getString(2);
		switchflag = attrArray.getBoolean(4, false);
		attrArray.recycle();
		init();
	}

	/**
	 * 设置Summary内容
	 * 
	 * @param msg
	 */
	public void setSummery(String msg) {
		// A null or empty summary hides the text view instead of leaving a blank line.
		if (TextUtils.isEmpty(msg)) {
			summeryTv.setVisibility(View.GONE);
		} else {
			summeryTv.setText(msg);
			summeryTv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置开关状态
	 * 
	 * @param CheckState
	 */
	public void setSwitch(boolean CheckState) {
		switchBt.setCheck(CheckState);
	}

	/**
	 * 获取开关状态
	 * 
	 * @return
	 */
	public boolean getSwitchState() {
		return switchBt.getCheckedState();
	}

	/**
	 * 设置状态改变监听器
	 * 
	 * @param changedListener
	 */
	public void setOnChangedListener(SlipButton.OnChangedListener changedListener) {
		m_listener_changed = changedListener;
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_setting_item_complex,
				null);
		addView(view, m_layout_params);

		((TextView) view.findViewById(R.id.setting_item_complex_title))
				.setText(title);
		summeryTv = (TextView) view
				.findViewById(R.id.setting_item_complex_detail);
		setSummery(summery);
		switchBt = (SlipButton) view
				.findViewById(R.id.setting_item_complex_slip_button);
		// The last row hides its bottom divider.
		if (islast) {
			view.findViewById(R.id.setting_item_complex_bottom_line)
					.setVisibility(View.GONE);
		}
		if (switchflag) {
			switchBt.setCheck(true);
		} else {
			switchBt.setCheck(false);
		}
		// The wrapper reads m_listener_changed at change time, so a listener set after
		// construction still works; the fromUser flag it passes on is always true, whatever the
		// switch reported.
		switchBt.SetOnChangedListener(new SlipButton.OnChangedListener() {
			@Override
			public void OnChanged(boolean CheckState, boolean fromUser) {
				if (m_listener_changed != null)
					m_listener_changed.OnChanged(CheckState, true);
			}
		});
	}

}
