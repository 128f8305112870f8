/*
 * Measures and empties the app's internal cache directory, plus the external one while external
 * storage is mounted. Size and clear both work on the same list from cacheDirs. The size is the
 * sum of every file's length found recursively. Clearing deletes each child but keeps the
 * directories themselves.
 */
package cn.com.obrafen.lohas.Util

import android.content.Context
import android.os.Environment
import java.io.File

/**
 * 应用缓存目录（内部与外部）的大小与清除
 */
object ClearCacheUtil {

    fun getTotalCacheSize(context: Context): String {
        return formatSize(cacheDirs(context).sumOf { sizeOf(it) })
    }

    fun clearAllCache(context: Context) {
        // listFiles() returns null for a missing or unreadable directory, and ?. then skips it.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> {
        val dirs = mutableListOf(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            context.externalCacheDir?.let { dirs.add(it) }
        }
        return dirs
    }

    private fun sizeOf(file: File): Long {
        return file.walkTopDown().filter { it.isFile }.sumOf { it.length() }
    }

    /**
     * For example, 1536 bytes gives 1.5 KB and "1.50KB". Anything under 1024 bytes shows as "0KB".
     */
    private fun formatSize(size: Long): String {
        val kb = size / 1024.0
        return when {
            kb < 1 -> "0KB"
            kb < 1024 -> String.format("%.2fKB", kb)
            kb < 1024 * 1024 -> String.format("%.2fMB", kb / 1024)
            else -> String.format("%.2fGB", kb / 1024 / 1024)
        }
    }
}
