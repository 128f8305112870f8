/*
 * An image tile that inflates an image view, progress bar and mask, shows a picture from a file
 * path, resource or drawable, and paints a red progress ring with a percentage over its children
 * while an upload runs. EditResult holds the tile's path and metadata; setImageBitmap records a
 * new path in it and resets progress and mImageId when the path changes. Upload callers use
 * startUploading to show the mask, updateProgress to repaint the ring and finishUpload to hide the
 * bar and mask. EditResult also keeps a staged copy that startEdit fills, editTag and editTitle
 * change, and submitEdit copies back.
 */
package cn.com.obrafen.lohas.widget;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.DeviceUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageEditor extends RelativeLayout {

	public static class EditResult implements Serializable {
		private static final long serialVersionUID = 1L;
		private boolean isEditImage;
		private String mImageSimpleComment;
		private String mTitle;
		private String mTag;
		public int mImageId;

		// 上传时间
		private String mUploadTime;

		// 上传用户id
		private String mUploadUserId;

		/**
		 * 图片编辑路径
		 */
		private String mPath;
		/**
		 * Staged copy for edits; it is null until startEdit or setPath creates it, so editTag and
		 * editTitle need one of those called first.
		 */
		private EditResult mStateEdit;

		public String getPath() {
			return mPath;
		}

		/**
		 * Keeps the staged copy's path in step, creating the copy first if needed so the new path
		 * is carried into it.
		 */
		public void setPath(String path) {
			mPath = path;
			ensureEditState();
			mStateEdit.mPath = path;
		}

		public void setTitle(String title) {
			mTitle = title;
		}

		public String getTitle() {
			return mTitle;
		}

		public String getTag() {
			return mTag;
		}

		public void setTag(String tag) {
			mTag = tag;
		}

		public String getImageComment() {
			return mImageSimpleComment;
		}

		public void setImageSimpleComment(String imageSimpleComment) {
			this.mImageSimpleComment = imageSimpleComment;
		}

		public String getUploadUserId() {
			return mUploadUserId;
		}

		public void setmUploadUserId(String mUploadUserId) {
			this.mUploadUserId = mUploadUserId;
		}

		public String getUploadTime() {
			return mUploadTime;
		}

		public void setUploadTime(String mUploadTime) {
			this.mUploadTime = mUploadTime;
		}

		public boolean isEditImage() {
			return isEditImage;
		}

		public void setIsEditImage(boolean isEditImage) {
			this.isEditImage = isEditImage;
		}

		// 创建tempState
		private void ensureEditState() {
			// Only fills the copy when none exists, so an edit already staged by startEdit keeps
			// its changed tag and title.
			if (mStateEdit == null) {
				mStateEdit = new EditResult();

				mStateEdit.mTag = mTag;
				mStateEdit.mTitle = mTitle;
				mStateEdit.mImageSimpleComment = mImageSimpleComment;
				mStateEdit.mUploadUserId = mUploadUserId;
				mStateEdit.mUploadTime = mUploadTime;
				mStateEdit.isEditImage = isEditImage;
			}
		}

		// 创建editstate
		public void startEdit() {
			// Replaces any earlier staged copy, discarding edits that were never submitted.
			mStateEdit = new EditResult();

			mStateEdit.mPath = mPath;

			mStateEdit.mTag = mTag;
			mStateEdit.mTitle = mTitle;
			mStateEdit.mImageSimpleComment = mImageSimpleComment;
			mStateEdit.mUploadUserId = mUploadUserId;
			mStateEdit.mUploadTime = mUploadTime;
			mStateEdit.isEditImage = isEditImage;
		}

		// 返回edistate
		public EditResult getEditState() {
			return mStateEdit;
		}

		// edit tag
		public void editTag(String tag) {
			mStateEdit.setTag(tag);
		}

		// edit title
		public void editTitle(String title) {
			mStateEdit.setTitle(title);
		}

		// submit state
		public void submitEdit() {
			// Only tag and title are copied back; the other staged fields are not committed.
			if (mStateEdit != null) {
				setTag(mStateEdit.getTag());
				setTitle(mStateEdit.getTitle());
			}
		}

		/**
		 * Collects each result's mPath in list order; null paths are kept as null entries.
		 */
		public static ArrayList<String> getPathes(List<EditResult> images) {
			ArrayList<String> pathes = new ArrayList<String>(images.size());
			for (EditResult er : images) {
				pathes.add(er.mPath);
			}
			return pathes;
		}
	}

	private ImageView mImage;
	/**
	 * ImageListEditor stores this same object in its result list, so path changes made here show
	 * up there.
	 */
	private EditResult mEditResult = new EditResult();

	/**
	 * 上传进度条
	 */
	private ProgressBar mProgressBar;

	/**
	 * 进度文字大小
	 *
	 */
	private int mProgressTextSize;

	private Paint p = new Paint();

	/**
	 * 上传过程的蒙层
	 *
	 */
	private View mMask;

	/**
	 * Percent set by updateProgress; ImageListEditor reads it to skip tiles that have finished
	 * uploading.
	 */
	public int mProgress;

	private boolean mDrawProgress;

	public interface OnDeleteCallback {
		void onDelete(ImageEditor view);
	}

	private OnDeleteCallback mOnDeleteCallback;

	public ImageEditor(Context context) {
		super(context);

		View.inflate(getContext(), R.layout.fragment_comment_image_editor, this);
		mImage = (ImageView) findViewById(R.id.mImageView);
		mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mProgressBar = (ProgressBar) findViewById(R.id.mProgressBar);
		mMask = findViewById(R.id.mMask);
		mProgressTextSize = DeviceUtil.getPixelFromDip(20, context);
	}

	public EditResult getEditResult() {
		return mEditResult;
	}

	public void setDisplayProgressBar(boolean isDisplay) {
		if (isDisplay) {
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mProgressBar.setVisibility(View.INVISIBLE);
		}
	}

	public void startUploading() {
		mMask.setVisibility(View.VISIBLE);
	}

	public void setImageBitmap(String path) {
		boolean isUpdate = false;

		// A change counts whenever the path differs, null included: null after a stored path
		// counts, the same non-null path again does not, so reloading the same path keeps progress
		// and id.
		if (path == null && mEditResult.mPath != null) {
			isUpdate = true;
		} else if (path != null && (!path.equals(mEditResult.mPath))) {
			isUpdate = true;
		}

		// Null or empty paths skip decoding and leave the previous picture shown.
		if (!TextUtils.isEmpty(path)) {
			mImage.setImageBitmap(BitmapFactory.decodeFile(path));
		}
		if (isUpdate) {
			mProgress = 0;
			mEditResult.mImageId = -1;
			mEditResult.mPath = path;
		}
	}

	public void setImageResource(int resId) {
		// Clearing the path makes the next setImageBitmap with any non-null path count as a
		// change.
		mEditResult.mPath = null;
		mImage.setImageResource(resId);
	}

	public void setImageDrawable(Drawable drawable) {
		mEditResult.mPath = null;
		mImage.setImageDrawable(drawable);
	}

	public void updateProgress(int progress) {
		mProgress = progress;
		invalidate();

		// The ring shows only strictly between 0 and 100; both 0 and 100 hide it on the next draw.
		if ((progress > 0) && (progress < 100)) {
			mDrawProgress = true;
		} else {
			mDrawProgress = false;
		}
	}

	public void finishUpload() {
		mProgressBar.setVisibility(View.GONE);
		mMask.setVisibility(View.GONE);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children draw first so the ring and text paint on top of the image and mask.
		super.dispatchDraw(canvas);
		drawProgress(canvas);
	}

	/**
	 * 绘制进度条
	 * 
	 * @param canvas
	 */
	private void drawProgress(Canvas canvas) {
		if (mDrawProgress) {
			// 空心画笔，只画圆弧
			p.setColor(Color.RED);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(10f);

			int width = getWidth();
			int height = getHeight();
			float centerx = width / 2;
			float centery = height / 2;
			// The ring radius is a quarter of the width: width 200 gives center x 100 and radius
			// 50.
			float radius = (width / 2) * 0.5f;

			RectF rectf = new RectF(centerx - radius, centery - radius, centerx
					+ radius, centery + radius);
			float input = ((float) mProgress) / 100;
			// Progress 25 gives input 0.25 and a 90 degree arc.
			float degree = input * 360;

			// Rotating -90 degrees about the center moves the arc start from three o'clock to
			// twelve; save and restore keep the rotation off the text.
			canvas.save();
			// 从顶部开始绘制圆弧
			canvas.rotate(-90, centerx, centery);

			canvas.drawArc(rectf, 0, degree, false, p);
			canvas.restore();

			// 画文字

			p.setStrokeWidth(1f);
			p.setColor(Color.BLUE);

			String progressStr = "" + (int) (input * 100) + "%";
			p.setTextSize(mProgressTextSize);

			float textWidth = p.measureText(progressStr);
			float textHeight = p.getFontMetricsInt().descent
					- p.getFontMetrics().ascent;
			float showx = (width - textWidth) / 2;
			// Centers the text box vertically; subtracting the negative ascent turns the box top
			// into a baseline.
			float showy = (height - textHeight) / 2 - p.getFontMetrics().ascent;

			p.setStyle(Paint.Style.FILL);
			canvas.drawText(progressStr, showx, showy, p);

			if (mProgress >= 100) {
				mDrawProgress = false;
				invalidate();
			}
		}
	}

	public void setOnDeleteCallback(OnDeleteCallback callback) {
		mOnDeleteCallback = callback;
	}
}
