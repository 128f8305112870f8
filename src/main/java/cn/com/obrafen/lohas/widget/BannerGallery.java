package cn.com.obrafen.lohas.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class BannerGallery extends Gallery {

	// The start position of the touch in horizontal and vertical direction
	private float gTouchStartX;

	private float gTouchStartY;

	public BannerGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean flag = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			gTouchStartX = ev.getX();
			gTouchStartY = ev.getY();
			// Feed the down event to the gallery's own touch handling, so a drag taken over on a
			// later move has a start point.
			super.onTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: dx 30 and dy 10 gives 20 < 30, so the gallery takes the move; dy 15 gives
			// 30 >= 30, so it goes to the child.
			float touchDistancesX = Math.abs(ev.getX() - gTouchStartX);
			float touchDistancesY = Math.abs(ev.getY() - gTouchStartY);
			// intercept only when the horizontal movement clearly dominates
			if (2 * touchDistancesY >= touchDistancesX) {
				flag = false;
			} else {
				flag = true;
			}
			break;
		case MotionEvent.ACTION_UP:

			break;
		}
		return flag;
	}

	// a fling moves by exactly one item
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		int kEvent;
		if (isScrollingLeft(e1, e2)) { // Check if scrolling left
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		} else { // Otherwise scrolling right
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		}

		onKeyDown(kEvent, null);
		return true;
	}

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		// A finger moving right brings in the item to the left.
		return e2.getX() > e1.getX();
	}

}
