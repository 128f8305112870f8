package cn.com.obrafen.lohas.bean

import android.graphics.Bitmap

/**
 * imageData is a non-null Bitmap, so building a share always needs one.
 */
data class ShareDataBean(
    val title: String, //分享标题
    val titleUrl: String, //标题连接
    val text: String, //分享文字
    val imagePath: String, //本地图片路径
    val imageUrl: String, //网络图片路径
    val site: String, //站点
    val siteUrl: String, //站点链接
    val imageData: Bitmap, //图片
    val url: String //链接
)
