/*
 * Settings row pairing a title with an optional summary, inflated from a third item layout and
 * added as a child of this view. The constructor pulls the last-item flag, title and summary out
 * of the styled attributes and recycles the array before init, which adds the layout, keeps the
 * two TextViews and applies the values. Later calls to the setters reuse those kept views and hide
 * either one for null or empty text.
 */
package cn.com.obrafen.lohas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;

public class ViewSettingItemSimpleV3 extends LinearLayout {

    private LayoutParams m_layout_params;
    private boolean islast;
    private String summery;
    private String title;
    private TextView summeryTv;
    private TextView titleTv;

    public ViewSettingItemSimpleV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_layout_params = generateLayoutParams(attrs);
        final TypedArray attrArray = context.obtainStyledAttributes(attrs,
                R.styleable.ViewSettingItemAttr);

        // Values are read by position in the styleable array, with false as the default when the
        // flag is unset.
        islast = attrArray.getBoolean(0, false);
        title = attrArray.getString(1);
        summery = attrArray.getString(2);
        attrArray.recycle();
        init();
    }
    
    public void setSummery(SpannableString tip){
    	if (TextUtils.isEmpty(tip)) {
			summeryTv.setVisibility(GONE);
		}else {
			summeryTv.setText(tip);
			summeryTv.setVisibility(VISIBLE);
		}
    }

    public void setSummery(String msg) {
        if (TextUtils.isEmpty(msg)) {
            summeryTv.setVisibility(GONE);
        } else {
            summeryTv.setText(msg);
            summeryTv.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            titleTv.setVisibility(GONE);
        } else {
            titleTv.setText(title);
            titleTv.setVisibility(VISIBLE);
        }
    }
    
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_setting_item_simplev3, null);
        addView(view, m_layout_params);

        titleTv = (TextView) view.findViewById(R.id.setting_item_simple_title);
        // Unlike setTitle, this shows the view even when the title attribute is missing, leaving
        // it with empty text.
        titleTv.setText(title);
        summeryTv = (TextView) view.findViewById(R.id.setting_item_simple_msg);
        setSummery(summery);
        if (islast) {
            view.findViewById(R.id.setting_item_simple_bottom_line).setVisibility(
                    View.GONE);
        }
    }

}
