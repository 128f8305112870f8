package cn.com.obrafen.lohas.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn in code: a rounded track (green on, grey off) with a white knob at the on or off
 * end. A tap flips it and tells the listener; setCheck sets it without telling anyone.
 */
public class SlipButton extends View implements View.OnClickListener {

	public interface OnChangedListener {
		void OnChanged(boolean checkState, boolean fromUser);
	}

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF track = new RectF();
	private boolean checked;
	private OnChangedListener listener;

	public SlipButton(Context context) {
		this(context, null);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void setCheck(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public boolean getCheckedState() {
		return checked;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		setCheck(!checked);
		if (listener != null) {
			listener.OnChanged(checked, true);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float d = getResources().getDisplayMetrics().density;
		setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec),
				resolveSize((int) (28 * d), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		track.set(0, 0, getWidth(), h);
		paint.setColor(checked ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(track, h / 2, h / 2, paint);
		paint.setColor(0xFFFFFFFF);
		float r = h / 2 - 2;
		canvas.drawCircle(checked ? getWidth() - h / 2 : h / 2, h / 2, r, paint);
	}
}
