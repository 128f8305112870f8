/*
 * Turns backend second-stamp strings into date text, millisecond instants into relative text, and
 * durations into clock text, and parses clock text back into milliseconds. Each call builds its
 * own SimpleDateFormat, using the default locale and time zone.
 */
package cn.com.obrafen.lohas.Util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 时间显示：后台的时间为 Unix 秒的字符串，时长为毫秒
 */
object DatetimeUtil {

    /**
     * 秒 -> "yyyy-MM-dd"
     */
    fun stampToDate(s: String): String {
        // toLong() throws NumberFormatException for empty or non-numeric text. The ×1000 turns
        // seconds into the milliseconds Date expects.
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(s.toLong() * 1000))
    }

    /**
     * 秒 -> "yyyy-MM-dd HH:mm"
     */
    fun stampToDate2(s: String): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(s.toLong() * 1000))
    }

    /**
     * 毫秒时间 -> 距今多久，如 "5分钟前"；一个月以上显示日期
     */
    fun getTimeDifference(millis: Long): String {
        // Counts whole elapsed minutes, truncated; an instant in the future gives a negative count
        // and shows as "刚刚". For example, 90 minutes gives 90/60 = 1 and "1小时前", while 30 days or
        // more falls through to the date.
        val minutes = (System.currentTimeMillis() - millis) / 60000
        return when {
            minutes < 1 -> "刚刚"
            minutes < 60 -> "${minutes}分钟前"
            minutes < 60 * 24 -> "${minutes / 60}小时前"
            minutes < 60 * 24 * 30 -> "${minutes / 60 / 24}天前"
            else -> SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(millis))
        }
    }

    /**
     * 时长毫秒 -> "mm:ss"（一小时以上 "HH:mm:ss"）
     */
    fun formatDurationTime(ms: Long): String {
        // For example, 3,725,000 ms is 3725 s, which gives h=1, m=2, s=5 and "01:02:05". 65,000 ms
        // gives "01:05". Locale.US keeps the digits ASCII.
        val seconds = ms / 1000
        val h = seconds / 3600
        val m = seconds % 3600 / 60
        val s = seconds % 60
        return if (h > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
        } else {
            String.format(Locale.US, "%02d:%02d", m, s)
        }
    }

    /**
     * "mm:ss" 或 "HH:mm:ss" -> 时长毫秒（字符串）；格式不对时为 null
     */
    fun date2TimeStamp(s: String): String? {
        // The return inside map leaves the whole function, because map is inline, so any part that
        // isn't a number (including empty input) gives null. The fold multiplies by 60 per part:
        // "01:02:05" becomes (1×60+2)×60+5 = 3725, giving "3725000". Any number of parts is
        // accepted, so "5" gives "5000".
        val parts = s.split(":").map { it.trim().toLongOrNull() ?: return null }
        return (parts.fold(0L) { acc, v -> acc * 60 + v } * 1000).toString()
    }
}
