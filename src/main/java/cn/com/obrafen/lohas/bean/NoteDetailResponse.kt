package cn.com.obrafen.lohas.bean

/**
 *
 * @Description: 笔记
 */
data class NoteDetailResponse(
    val content: List<NoteDetailContent>,
    val info: Info,
    val status: Int,
    val error: String?,
)
