package cn.com.obrafen.lohas.utils;

import java.io.File;

/**
 * Size of a file or of a folder with everything in it.
 */
public class FileSizeUtil {

	/**
	 * The size of path in the unit sizeType (1 B, 2 KB, 3 MB, 4 GB), rounded to two decimals; 0 when
	 * the path does not exist.
	 */
	public static double getFileOrFilesSize(String path, int sizeType) {
		long bytes = sizeOf(new File(path));
		double size = bytes;
		for (int i = 1; i < sizeType; i++) {
			size /= 1024;
		}
		return Math.round(size * 100) / 100.0;
	}

	private static long sizeOf(File f) {
		if (f.isFile()) {
			return f.length();
		}
		long total = 0;
		File[] children = f.listFiles();
		if (children != null) {
			for (File c : children) {
				total += sizeOf(c);
			}
		}
		return total;
	}
}
