package cn.com.obrafen.lohas.ui.weight;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with custom font from assets
 * 
 */
public class LoHasTextView extends TextView {

	public LoHasTextView(Context context) {
		super(context);
		initFontStyle();
	}

	public LoHasTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFontStyle();
	}

	public LoHasTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFontStyle();
	}

	private void initFontStyle() {
	    Typeface tf = getLohasFontTypeface();
		if (tf != null) {
			setTypeface(tf);
		}
	}
	
	private Typeface getLohasFontTypeface() {
		// Loaded again for every instance, from the application's assets, so any context works.
		Typeface fontFace = Typeface.createFromAsset(getContext()
				.getAssets(), "lohas.ttf");
		return fontFace;
	}

}
