/*
 * Wraps a list of article notes as a BaseResponse.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

data class ArticleNoteResponse(
    val content: List<ArticleNoteContent>,
    val status: Int,
    val error: String?
):BaseResponse(){
    /**
     * Returns true whatever status or error holds.
     */
    override fun isSuccess(): Boolean {
        return true
    }
}
