/*
 * Encodes a Bitmap as a single-line Base64 string of its JPEG bytes.
 */
package cn.com.obrafen.lohas.Util

import android.graphics.Bitmap
import android.util.Base64
import java.io.ByteArrayOutputStream

object ImageUtil {

    /**
     * 位图压成 JPEG 后转 Base64（不换行）
     */
    fun bitmap2String(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting. JPEG stores no alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
