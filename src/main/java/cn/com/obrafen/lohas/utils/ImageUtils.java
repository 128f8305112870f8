package cn.com.obrafen.lohas.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Picture helpers of the older screens: screen size, saving pictures, a picture as upload text, and the
 * picture list of a note.
 */
public class ImageUtils {

	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeightPixels(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Saves the bitmap as a JPEG named fileName in the folder dir (made when missing).
	 */
	public static void saveImageToSdCard(Bitmap bitmap, String dir, String fileName) {
		if (bitmap == null) {
			return;
		}
		File folder = new File(dir);
		folder.mkdirs();
		try (OutputStream out = new FileOutputStream(new File(folder, fileName))) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the picture file at path again as a JPEG of the given quality; false when it is no picture
	 * or can't be written.
	 */
	public static boolean storeImage(String path, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return false;
		}
		try (OutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The bitmap as a JPEG in Base64 text, as the upload services take it.
	 */
	public static String bitmap2String(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/**
	 * A new picture file name from the time: yyyyMMddHHmmssSSS.jpg.
	 */
	public static String getImageFileName() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date()) + ".jpg";
	}

	/**
	 * The picture addresses of a note's file_path, which joins them with "|".
	 */
	public static ArrayList<String> getImageFileList(String files) {
		ArrayList<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(files)) {
			for (String f : files.split("\\|")) {
				if (!TextUtils.isEmpty(f)) {
					list.add(f);
				}
			}
		}
		return list;
	}
}
