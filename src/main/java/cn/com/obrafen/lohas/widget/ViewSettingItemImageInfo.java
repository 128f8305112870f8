/*
 * Compound row that inflates a text-and-image item layout into itself and fills it from XML
 * attributes. The constructor reads a last-item flag, a title and an image resource id, then calls
 * init, which needs those fields set before it binds the inflated views.
 */
package cn.com.obrafen.lohas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;

public class ViewSettingItemImageInfo extends LinearLayout{
	private LinearLayout.LayoutParams m_layout_params ;
	private boolean islast;
	private String title;
	private int imageId;
	
	public ViewSettingItemImageInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating with a null parent drops the item layout's root params, so these params, built
		// from this tag's attributes, size the child instead.
		m_layout_params = generateLayoutParams(attrs);
		final TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ImageInfoItemAttr);
		
		islast = attrArray.getBoolean(0, false);
		title = attrArray.getString(1);
		imageId = attrArray.getResourceId(2, 0 );
		attrArray.recycle();
		
		init();
	}
	
	
	private void init(){
		LayoutInflater inflater = (LayoutInflater) getContext()
	            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.layout_image_info_item, null);
		addView(view , m_layout_params);
		
		TextView image_info_item_tv = (TextView)view.findViewById(R.id.image_info_item_tv);
		image_info_item_tv.setText(title);
		ImageView image_info_item_im = (ImageView)view.findViewById(R.id.image_info_item_im);
		image_info_item_im.setImageResource(imageId);
		// The last row hides its bottom divider.
		if (islast) {
			view.findViewById(R.id.setting_item_simple_bottom_line).setVisibility(View.GONE);
		}
	}

}
