package cn.com.obrafen.lohas.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the older screens: the path behind a content Uri, downloading a file, saving text.
 */
public class FileUtil {

	/**
	 * The file path of a file: or content: Uri (its MediaStore data column), or null when there is
	 * none.
	 */
	public static String Uri2FilePath(Uri uri, ContentResolver resolver) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.MediaColumns.DATA };
		try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			}
		} catch (RuntimeException e) {
			return null;
		}
		return null;
	}

	/**
	 * Downloads url into the file path; answers path, or "" when the download failed.
	 */
	public static String requestNetFile(String url, String path) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}
				File file = new File(path);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				try (InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				}
				return path;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Writes the text into the file path (UTF-8), replacing what was there; nothing when it can't.
	 */
	public static void saveFile(String text, String path) {
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
			out.write(String.valueOf(text));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isFileExsit(String path) {
		return new File(path).exists();
	}
}
