/*
 * Compresses each image PictureSelector hands over. compress reads the bounds, picks a
 * power-of-two sample size, decodes, then scales and rotates with one Matrix and writes a JPEG
 * under cacheDir/compress. The resulting path, or null, goes back through the callback keyed by
 * the source path. Each image is opened three times, for bounds, pixels and EXIF, because each
 * read consumes its stream.
 */
package cn.com.obrafen.lohas.ui.weight

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

/**
 * PictureSelector 的图片压缩引擎：缩到长边不超过 1280px，按 EXIF 方向摆正，存为质量 80 的 JPEG。
 * 每张图回调 (源 uri, 压缩后路径)；GIF 或无法解码的图回调 null，PictureSelector 用原图。
 */
class ImageCompressEngine : CompressFileEngine {

    override fun onStartCompress(
        context: Context,
        source: ArrayList<Uri>,
        call: OnKeyValueResultCallbackListener?
    ) {
        for (uri in source) {
            // PictureSelector 以原路径为键：content:// 原样，文件路径经 Uri.fromFile 包装
            val key = if (uri.scheme == ContentResolver.SCHEME_FILE) uri.path else uri.toString()
            // A failure on one image gives null for that image and does not stop the loop. Errors,
            // as opposed to Exceptions, are not caught.
            val path = try {
                compress(context, uri)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            // Called once per source, in order. A null listener means no callbacks are made.
            call?.onCallback(key, path)
        }
    }

    private fun open(context: Context, uri: Uri): InputStream? {
        // A uri with no scheme is treated as a plain file path.
        return if (uri.scheme == null || uri.scheme == ContentResolver.SCHEME_FILE) {
            FileInputStream(uri.path)
        } else {
            context.contentResolver.openInputStream(uri)
        }
    }

    private fun compress(context: Context, uri: Uri): String? {
        // 只读尺寸与类型
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        // With inJustDecodeBounds only the size and type are filled. If the stream cannot be
        // opened or decoded, the sizes stay non-positive and the image is skipped.
        open(context, uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0 || bounds.outMimeType == "image/gif") {
            return null
        }
        var sampleSize = 1
        // The loop keeps the sampled long side at or above MAX_SIDE. Example: for 4000x3000,
        // 4000/2=2000 is at least 1280, so the size becomes 2; 4000/4=1000 is below 1280, so it
        // stops. The bitmap decodes at 2000x1500, and the matrix then scales by 0.64 to 1280x960.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2
        }
        val options = BitmapFactory.Options()
        options.inSampleSize = sampleSize
        var bitmap = open(context, uri)?.use { BitmapFactory.decodeStream(it, null, options) } ?: return null
        // 缩放到长边不超过 MAX_SIDE，并按 EXIF 方向旋转
        val matrix = Matrix()
        val longSide = maxOf(bitmap.width, bitmap.height)
        if (longSide > MAX_SIDE) {
            val scale = MAX_SIDE.toFloat() / longSide
            matrix.postScale(scale, scale)
        }
        // EXIF is read from a fresh stream. Anything unreadable counts as 0 degrees.
        val degree = open(context, uri)?.use { readDegree(it) } ?: 0
        if (degree != 0) {
            // The rotation is added after the scale. createBitmap sizes the result from the
            // matrix, so 90 or 270 degrees swaps width and height.
            matrix.postRotate(degree.toFloat())
        }
        if (!matrix.isIdentity) {
            val transformed = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            // createBitmap can return the source object itself, which must not be recycled while
            // still in use.
            if (transformed != bitmap) {
                bitmap.recycle()
                bitmap = transformed
            }
        }
        val dir = File(context.cacheDir, "compress")
        dir.mkdirs()
        // The timestamp plus the hash of the uri keep file names apart across images and calls.
        val out = File(dir, "IMG_CMP_" + System.currentTimeMillis() + "_" + Math.abs(uri.toString().hashCode()) + ".jpg")
        // JPEG quality is 80 out of 100, whatever the source format was.
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
        bitmap.recycle()
        return out.absolutePath
    }

    private fun readDegree(input: InputStream): Int {
        return try {
            // Only the three plain rotations are mapped. Flipped or transposed orientations count
            // as 0.
            when (ExifInterface(input).getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )) {
                ExifInterface.ORIENTATION_ROTATE_90 -> 90
                ExifInterface.ORIENTATION_ROTATE_180 -> 180
                ExifInterface.ORIENTATION_ROTATE_270 -> 270
                else -> 0
            }
        } catch (e: Exception) {
            0
        }
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val QUALITY = 80
    }
}
