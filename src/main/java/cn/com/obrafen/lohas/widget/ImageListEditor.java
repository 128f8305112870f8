/*
 * A grid of ImageEditor tiles with an add tile kept as the last child while fewer than the maximum
 * images are shown. A click on any tile reports its child index to OnImageClickListener and sets
 * mEditing: a fresh, unattached editor for the add tile, or the clicked tile itself. The caller
 * then passes a file path to setEditingBitmap, which loads it, records its EditResult in mBitmaps
 * and, for a new editor, inserts it before the add tile. mBitmaps holds the same EditResult
 * objects as the tiles, so it changes together with the children. onMeasure and onLayout place
 * children in square cells, and a two-line hint is painted beside the add tile when no images
 * exist.
 */
package cn.com.obrafen.lohas.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.widget.ImageEditor.EditResult;

import java.util.ArrayList;
import java.util.List;

public class ImageListEditor extends ViewGroup {
	private static final int DEFAULT_MAX_COUNT = 9;

	private static final int DEFAULT_COLUMNS = 5;

	/**
	 * Static, so the last constructed instance's maximum-count attribute applies to every instance
	 * and to getMaxTotalCount.
	 */
	private static int mMaxImageCount = DEFAULT_MAX_COUNT;

	private ImageEditor mAdder;

	private List<EditResult> mBitmaps = new ArrayList<EditResult>();

	private OnImageClickListener mOnImageClickListener;

	private ImageEditor mEditing;

	private int mColumns = DEFAULT_COLUMNS;

	private int mChildWidth;

	private int mSpace;

	private boolean isUserUpload = false; // 标记是否在用户中使用

	private boolean isShowEditText = true;// 标记是否显示输入edittext

	private Drawable mAddDrawable;// 添加图片的加号图片

	private Drawable mCameraDrawable;// 添加图片的摄像机图片

	private String mEditText;// 输入框中显示的内容

	private Context context;

	public static int getMaxTotalCount() {
		// A negative configured maximum falls back to 9.
		return mMaxImageCount < 0 ? DEFAULT_MAX_COUNT : mMaxImageCount;
	}

	public interface OnImageClickListener {
		void onClick(View view, int position);
	}

	public ImageListEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.ImageListEditor);
		// Attributes are read by position in the ImageListEditor styleable: 0 add drawable, 1
		// camera drawable, 2 user-upload flag, 3 show-edit-text flag, 4 text, 5 columns, 6 maximum
		// count.
		mColumns = typedArray.getInt(5, DEFAULT_COLUMNS);
		mMaxImageCount = typedArray.getInt(6, DEFAULT_MAX_COUNT);
		isUserUpload = typedArray.getBoolean(2, false);
		isShowEditText = typedArray.getBoolean(3, true);
		mEditText = typedArray.getString(4);
		mAddDrawable = typedArray.getDrawable(0);
		mCameraDrawable = typedArray.getDrawable(1);
		typedArray.recycle();
		mAdder = new ImageEditor(context);
		if (isUserUpload) {
			mAdder.setImageDrawable(mCameraDrawable);
		} else {
			mAdder.setImageResource(R.drawable.hotel_comment_add);
		}
		mSpace = DeviceUtil.getPixelFromDip(12, context);

		mAdder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mOnImageClickListener) {
					// With the add tile last, its index equals the number of image tiles, e.g. 3
					// when three images are shown.
					int index = getIndexOfView(v);
					mOnImageClickListener.onClick(v, index);
					// This editor is not yet a child; it is attached only when setEditingBitmap
					// receives a path.
					mEditing = newImageEditor();
				}
			}
		});

		ensureAddItem();
	}

	/**
	 * 获取view的index
	 * 
	 * @param view
	 * @return
	 */
	private int getIndexOfView(View view) {
		int childCount = getChildCount();
		// Stays -1 when the view is not a child.
		int index = -1;
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			if (view == v) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 开始上传，修改mask
	 */
	public void startUploading() {
		List<ImageEditor> editors = getImageEditors();
		for (ImageEditor e : editors) {
			// Tiles already at 100 keep their mask hidden.
			if (e.mProgress != 100)
				e.startUploading();
		}
	}

	private ImageEditor newImageEditor() {
		ImageEditor iv = new ImageEditor(getContext());
		iv.setOnDeleteCallback(new ImageEditor.OnDeleteCallback() {
			public void onDelete(ImageEditor view) {
				removeEditor(view);
			}
		});
		iv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mOnImageClickListener) {
					int index = getIndexOfView(v);
					mOnImageClickListener.onClick(v, index);
					mEditing = (ImageEditor) v;
				}
			}
		});
		return iv;
	}

	public void removeEditor(ImageEditor view) {
		ImageEditor.EditResult result = view.getEditResult();
		// Removes the same EditResult object the tile holds; ensureAddItem then brings the add
		// tile back if the count dropped below the maximum.
		mBitmaps.remove(result);
		removeView(view);
		ensureAddItem();
	}

	public void removeEditor(String path) {
		int count = getChildCount();
		ImageEditor target = null;
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			if (v instanceof ImageEditor) {
				ImageEditor e = (ImageEditor) v;
				ImageEditor.EditResult result = e.getEditResult();
				// The add tile's path is null after setImageResource or setImageDrawable, so it
				// never matches; only the first matching tile is removed.
				if (result.getPath() != null && result.getPath().equals(path)) {
					target = e;
					break;
				}
			}
		}
		if (null != target) {
			removeEditor(target);
		}
	}

	/**
	 * 编辑选中的图片
	 * 
	 * @param bitmap
	 */
	public void setEditingBitmap(String bitmap) {
		// mEditing must have been set by a tile click before this call.
		ImageEditor.EditResult old = mEditing.getEditResult();

		String oldPath = old.getPath();
		if (oldPath != null) {
			// Removing and re-adding moves an existing result to the end of mBitmaps; a result
			// with no path yet is only added.
			mBitmaps.remove(old);
		}

		mEditing.setImageBitmap(bitmap);

		mBitmaps.add(old);

		// A new editor from the add tile has no parent; removing and re-adding mAdder puts the new
		// tile before it, and ensureAddItem then drops the add tile if the maximum is now reached.
		if (mEditing.getParent() == null) {
			removeView(mAdder);
			addView(mEditing);
			addView(mAdder);
			ensureAddItem();
		}

	}

	// 添加"+"按钮
	private void ensureAddItem() {
		int count = getChildCount();
		// The add tile does not count toward the image total.
		if (mAdder.getParent() != null) {
			count--;
		}
		// At the maximum (9 by default) the add tile is removed; below it, its picture is reset
		// and it is appended if missing.
		if (count >= mMaxImageCount) {
			removeView(mAdder);
		} else {
			int res = R.drawable.hotel_comment_add;
			if (isUserUpload) {
				mAdder.setImageDrawable(mAddDrawable);
			} else {
				mAdder.setImageResource(res);
			}
			if (mAdder.getParent() == null) {
				addView(mAdder);
			}
		}
	}

	/**
	 * 将外部图片信息写入ImageList中，已经存在的跳过
	 * 
	 * @param bitmaps
	 */
	public void setBitmaps(List<String> bitmaps, boolean isShowAddIcon) {
		// The add tile is detached first so new tiles append after the existing images.
		removeView(mAdder);
		List<String> add = new ArrayList<String>();
		for (String bitmap : bitmaps) {
			boolean added = false;
			for (EditResult res : mBitmaps) {
				String path = res.getPath();
				// Skips paths already present, which needs every stored result to have a non-null
				// path; duplicates inside the given list are all added.
				if (path.equals(bitmap)) {
					added = true;
					break;
				}
			}
			if (!added) {
				add.add(bitmap);
			}
		}
		for (String bitmap : add) {
			ImageEditor e = newImageEditor();
			e.setImageBitmap(bitmap);
			addView(e);
			mBitmaps.add(e.getEditResult());
		}
		// Without isShowAddIcon the add tile stays detached.
		if (isShowAddIcon)
			ensureAddItem();
	}

	public void updateImage(int id) {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			// Every child is an ImageEditor, the add tile included.
			ImageEditor e = (ImageEditor) getChildAt(i);
			EditResult result = e.getEditResult();
			if (result.getPath() != null
					&& (result.getPath().hashCode() == id)) {
				e.setImageBitmap(result.getPath());
			}
		}
	}

	/**
	 * 获取图片编辑结果
	 * 
	 * @return
	 */
	public ArrayList<EditResult> getResults() {
		// Returns the live list, not a copy; the cast holds because mBitmaps is created as an
		// ArrayList.
		return (ArrayList<EditResult>) mBitmaps;
	}

	/**
	 * 更新进度
	 * 
	 * @param i
	 *            几个view
	 * @param progress
	 *            进度
	 */
	public void updateProgress(int i, int progress) {
		// i is a child index, which matches the image index since the add tile is last.
		ImageEditor v = (ImageEditor) getChildAt(i);
		v.updateProgress(progress);
	}

	public void setOnImageClickListener(OnImageClickListener l) {
		mOnImageClickListener = l;
	}

	public List<ImageEditor> getImageEditors() {
		List<ImageEditor> editors = new ArrayList<ImageEditor>();
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			ImageEditor e = (ImageEditor) getChildAt(i);
			if (e != mAdder) {
				editors.add(e);
			}
		}
		return editors;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// Width 700, 5 columns and 12 px space give (700 - 48) / 5 = 130 px cells.
		mChildWidth = (width - ((mColumns - 1) * mSpace)) / mColumns;
		int childCount = getChildCount();
		// Ceiling of children over columns: 6 children in 5 columns give 2 rows and height 130 * 2
		// + 1 * 24 = 284, since rows sit 2 * mSpace apart.
		int rows = (mColumns + childCount - 1) / mColumns;

		int height = MeasureSpec.makeMeasureSpec(mChildWidth * rows
				+ (rows - 1) * 2 * mSpace, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, height);

		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			int child_width_spec = MeasureSpec.makeMeasureSpec(mChildWidth,
					MeasureSpec.EXACTLY);
			// Each child is measured as an exact square of mChildWidth.
			v.measure(child_width_spec, child_width_spec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		int childCount = getChildCount();

		int imageCount = mBitmaps.size();
		if (mAdder.getParent() != null) {
			imageCount++;
		}

		// Lays out the images plus the add tile, capped at the maximum count.
		for (int i = 0; (i < imageCount) && (i < mMaxImageCount); i++) {
			View v = getChildAt(i);

			int row = i / mColumns;
			int left = (i % mColumns) * mChildWidth + (i % mColumns) * mSpace;
			int right = ((i % mColumns) + 1) * mChildWidth + (i % mColumns)
					* mSpace;
			// Index 6 in 5 columns is row 1, column 1: left 142, right 272, top 154, bottom 284.
			int top = row * (mChildWidth + 2 * mSpace);
			int bottom = top + mChildWidth;

			v.layout(left, top, right, bottom);
		}
	}

	private Paint mHintPaint;

	private String mHint;

	public void setHint(String hint) {
		// The paint is created lazily by any hint setter; setHint must run for a hint to draw.
		if (mHintPaint == null) {
			mHintPaint = new Paint();
		}
		this.mHint = hint;
	}

	public void setHintSize(int size) {
		if (mHintPaint == null) {
			mHintPaint = new Paint();
		}
		mHintPaint.setTextSize(size);
	}

	public void setHintColor(int color) {
		if (mHintPaint == null) {
			mHintPaint = new Paint();
		}
		mHintPaint.setColor(color);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);

		// The hint shows only when no image tiles exist, so the add tile sits in the first cell.
		if (getImageEditors().size() == 0 && !TextUtils.isEmpty(mHint)) {
			drawHint(canvas);
		}
	}

	private void drawHint(Canvas canvas) {
		Paint.FontMetrics fm = mHintPaint.getFontMetrics();
		float height = fm.descent - fm.ascent;
		int h = getMeasuredHeight();
		// 在添加按钮右侧分两行绘制提示文字
		int dx = mChildWidth
				+ DeviceUtil.getPixelFromDip(10, context);
		// The line gap is 20% of the line height and both lines plus the gap are centered: h 130
		// and line height 30 give space 6 and dy 32.
		int space = (int) (0.2f * height);
		float dy = (h - 2f * height - space) / 2;

		canvas.save();
		canvas.translate(dx, dy);
		// The hint is split after its twelfth character, so it needs at least 12 characters or
		// substring throws.
		canvas.drawText(mHint.substring(0, 12), 0, -mHintPaint.ascent(),
				mHintPaint);
		canvas.translate(0, space + height);
		canvas.drawText(mHint.substring(12, mHint.length()), 0,
				-mHintPaint.ascent(), mHintPaint);
		canvas.restore();

	}
}
