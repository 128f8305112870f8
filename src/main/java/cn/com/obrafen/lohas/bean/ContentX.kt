/*
 * Holds required text content, while every file_* field is nullable and may be absent.
 */
package cn.com.obrafen.lohas.bean

data class ContentX(
    val content: String,
    val file_type: String?,//视频
    val file_path: String?,//视频地址
    val file_image_thumb: String?,
    val file_time: String?,
    val file_title: String?,
    val file_cover: String?
)
