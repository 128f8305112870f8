/*
 * Shows a list of image paths as a grid of square cells. The constructor copies the paths and
 * works out the cell side once. getView reuses cells through a ViewHolder, sets each image to that
 * size and hands the path to the shared ImageLoader.
 */
package cn.com.obrafen.lohas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FileImageGridAdatper extends BaseAdapter {

	ArrayList<String> fileImages = new ArrayList<String>();
	Activity context;
	LayoutInflater layoutInflater;
	int gridFileItemWidth;

	public FileImageGridAdatper(Activity context, ArrayList<String> images) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		// The adapter keeps its own list, so later changes to the caller's list do not change the
		// grid.
		fileImages.addAll(images);

		// Takes 41dp and two 8dp margins off the screen width, then splits what is left into three
		// columns with integer division. For example, 1080px at 3 pixels per dip gives 1080 - 123
		// - 48 = 909, so each cell is 303px.
		gridFileItemWidth = ImageUtils.getScreenWidthPixels(context)
				- DeviceUtil.getPixelFromDip(41.0f, context)
				- DeviceUtil.getPixelFromDip(8.0f, context) * 2;

		gridFileItemWidth = gridFileItemWidth / 3;
	}

	@Override
	public int getCount() {
		return fileImages.size();
	}

	@Override
	public Object getItem(int position) {
		return fileImages != null && !fileImages.isEmpty() ? fileImages
				.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		long itemIndex = 0;
		if (fileImages != null && !fileImages.isEmpty()) {
			int len = fileImages.size();
			// Positions past the end wrap around: with 5 items, position 7 gives id 2. An empty
			// list always gives 0.
			if (position >= len)
				itemIndex = position % len;
			else
				itemIndex = position;
		}
		return itemIndex;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(
					R.layout.lohas_feed_content_grid_item, null);
			viewHolder.item_im = ((ImageView) convertView
					.findViewById(R.id.magazine_cover_im));

			// Setting both layout sizes before the first layout makes every cell square, whatever
			// the image's own shape.
			viewHolder.item_im.getLayoutParams().height = gridFileItemWidth;
			viewHolder.item_im.getLayoutParams().width = gridFileItemWidth;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(fileImages.get(position),
				viewHolder.item_im);

		return convertView;
	}

	class ViewHolder {
		ImageView item_im;
	}
}
