package cn.com.obrafen.lohas.bean

/**
 * Only content is non-null, and every file_* field may be null.
 */
data class NoteDetailContentX(
    val content: String,
    val file_cover: String?,// 盖面图
    val file_image_thumb: String?,//  图片缩略图
    val file_path: String?,//  文件路径
    val file_time: String?,//  时间
    val file_title: String?,//  标题
    val file_type: String?//  文件类型
)
