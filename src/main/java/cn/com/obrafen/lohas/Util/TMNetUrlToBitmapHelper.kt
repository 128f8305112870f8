/*
 * Fetches a bitmap over HTTP with a fallback to the app icon, and writes bitmaps as JPEG files to
 * external storage. saveToSystemGallery is the permission-aware entry point: it asks for storage
 * read and write access when needed, and only then calls saveImage. Both save paths name files by
 * the current millisecond and broadcast a media-scanner intent so the gallery picks up the new
 * file. saveImageToGallery also reports success through its return value.
 */
package cn.com.obrafen.lohas.Util

import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.widget.Toast

import cn.com.obrafen.lohas.R

import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object TMNetUrlToBitmapHelper {
    
    /**
     * This is a blocking call that connects on the calling thread, so it must run off the main
     * thread. On the main thread Android throws, and the catch branch returns the icon. A null or
     * malformed netUrl also lands in the catch.
     */
    fun getBitmap(netUrl: String?, context: Context): Bitmap? {
        return try {
            val url = URL(netUrl)
            val conn = url.openConnection() as HttpURLConnection
            // Only the connect phase is limited, to 5000 ms; no read timeout is set.
            conn.connectTimeout = 5000
            conn.requestMethod = "GET"
            // Only status 200 counts as success. Any other code, redirects included, falls back to
            // the icon.
            if (conn.responseCode == 200) {
                val inputStream = conn.inputStream
                // use closes the stream after decoding. decodeStream returns null when the body is
                // not a decodable image, so the result can still be null.
                val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                conn.disconnect()
                bitmap
            } else {
                conn.disconnect()
                //请求失败时返回应用logo
                val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.app_icon)
                val baos: ByteArrayOutputStream = ByteArrayOutputStream()
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
                bitmap
            }
        } catch (e: Exception) {
            e.printStackTrace()
            //请求失败时返回应用logo
            val bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.app_icon)
            val baos: ByteArrayOutputStream = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos)
            bitmap
        }
    }


    /**
     * Saving requires both storage permissions. When either is missing, the request runs
     * asynchronously and the save happens later in the callback, not before this method returns.
     */
    fun saveToSystemGallery(context: Context, bmp: Bitmap) {
        //尝试获取权限
        if (!XXPermissions.isGranted(
                context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            XXPermissions.with(context)
                .permission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                .permission(
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String>?, all: Boolean) {
                        // all is true only when every requested permission was granted; a partial
                        // grant saves nothing and shows no message.
                        if (all) {
                            saveImage(context, bmp)
                        }
                    }

                    override fun onDenied(permissions: List<String>?, never: Boolean) {
                        // never means the user chose not to be asked again, so only the system
                        // settings can grant the permission now.
                        if(never) {
                            SettingUtil.toast(
                                "保存图片失败,您已拒绝权限,请手动授予存储权限",
                                context
                            )
                        }else {
                            SettingUtil.toast("获取权限失败", context)
                        }
                    }
                })

        }else{
            saveImage(context,bmp)
        }

    }


    private fun saveImage(context: Context, bmp: Bitmap) {
        val appDir = File(Environment.getExternalStorageDirectory().absolutePath + File.separator + "/Pictures")
        if (!appDir.exists()) {
            // mkdir creates only the last path segment and its result is not checked; a failed
            // create surfaces as FileNotFoundException below.
            appDir.mkdir()
        }
        // Files are named by the current millisecond count, so two saves in the same millisecond
        // overwrite each other.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val file = File(appDir,  fileName)
        try {
            val fos = FileOutputStream(file)
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.flush()
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            SettingUtil.toast("保存失败",context)
            return
        } catch (e: IOException) {
            e.printStackTrace()
            SettingUtil.toast("保存失败",context)
            return
        }
        // 最后通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        intent.data = Uri.fromFile(file)
        context.sendBroadcast(intent)
        SettingUtil.toast("保存成功",context)
    }

    //将生成的图片保存到本地相册
    fun saveImageToGallery(context: Context, bmp: Bitmap): Boolean {
        val filePath: String = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "exampleuser"
        //文件夹目录
        val file = File(filePath)
        if (!file.exists()) {
            file.mkdir()
        }
        //图片名字
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        val targetFile = File(file, fileName)
        var isSave: Boolean =false
        try {
            val out = FileOutputStream(targetFile)
            try {
                //60表示60%的质量
                isSave = bmp.compress(Bitmap.CompressFormat.JPEG, 60, out)
                out.flush()
            } finally {
                out.close()
            }
            //保存后的路径
            val uri: Uri = Uri.fromFile(targetFile)
            //发送广播通知更新相册
            context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
            Toast.makeText(context, "图片保存路径：" + targetFile.absolutePath, Toast.LENGTH_SHORT).show()

        } catch (e:IOException) {
            e.printStackTrace()
            // Any IOException, including failure to open the file, makes the method return false
            // with no broadcast or toast.
            isSave = false
        }
        return isSave
    }
}
