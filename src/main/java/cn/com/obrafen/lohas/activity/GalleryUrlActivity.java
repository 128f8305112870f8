/*
 * Builds a ViewPager in code. Its PagerAdapter creates one ImageView per address, loaded through
 * the shared Universal Image Loader instance, and removes each view when its page is destroyed.
 */
package cn.com.obrafen.lohas.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pictures of a note, one page each, for the addresses in the extra "urls", opened at the
 * index in the extra "pos". A tap on a picture closes the screen.
 */
public class GalleryUrlActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null when the extra is missing. getCount() then returns 0, so instantiateItem
		// never reads the null list.
		final ArrayList<String> urls = getIntent().getStringArrayListExtra("urls");
		ViewPager pager = new ViewPager(this);
		pager.setBackgroundColor(0xFF000000);
		pager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return urls == null ? 0 : urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, so an identity check is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GalleryUrlActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				container.addView(image);
				// Relies on the shared ImageLoader having been configured before this screen
				// opens.
				ImageLoader.getInstance().displayImage(urls.get(position), image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
		// This is set after the adapter is attached so the index can be applied. ViewPager clamps
		// an index past the last page to the last page.
		pager.setCurrentItem(getIntent().getIntExtra("pos", 0));
	}
}
