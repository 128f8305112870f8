/*
 * Shows a static about screen: a full-width image decoded from resources, sized so its height
 * keeps the image's aspect ratio, plus a top-bar button that closes the screen.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.ImageUtils;

public class AboutActivity extends Activity {

	View top_bar_right_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.lohas_about);
		init();
	}

	private void init() {
		top_bar_right_btn = findViewById(R.id.top_bar_right_btn);
		top_bar_right_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		ImageView about_im = (ImageView) findViewById(R.id.about_im);
		int ww = ImageUtils.getScreenWidthPixels(this);
		Bitmap abouBt = BitmapFactory.decodeResource(getResources(),
				R.drawable.about);
		about_im.setImageBitmap(abouBt);
		int w = abouBt.getWidth();
		int h = abouBt.getHeight();
		// 按屏幕宽度等比缩放图片高度
		float ss = (float) h / (float) w;
		int hh = (int) (ww * ss);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ww, hh);
		about_im.setLayoutParams(layoutParams);

	}

}
