/*
 * Carries one CommentDetailInfo, a CommentDetailContent list, a status code and error text.
 */
package cn.com.obrafen.lohas.bean

data class CommentDetailResponse(
        val content: List<CommentDetailContent>,
        val info: CommentDetailInfo,
        val status: Int,
        val error: String

)
