/*
 * Holds a follow-status check reply, and isSuccess counts only status 0 as success.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

data class CheckIsFollowResponse(
    val content: Content,
    val status: Int
) : BaseResponse() {
    override fun isSuccess(): Boolean {
        return status == 0
    }
}
