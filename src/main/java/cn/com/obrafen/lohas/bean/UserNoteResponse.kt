/*
 * Wraps an optional list of UserNoteContent entries with a status code and error text.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

data class UserNoteResponse(
    val content: List<UserNoteContent>?,
    val status: Int,
    val error: String?
) : BaseResponse() {
    override fun isSuccess(): Boolean {
        // Only status 0 counts as success.
        return status == 0
    }
}
