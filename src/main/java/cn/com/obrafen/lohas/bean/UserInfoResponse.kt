/*
 * Holds the server's user-info reply, with content declared non-null.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

/**
 * 用户信息返回
 */
data class UserInfoResponse(
    val content: UserInfoContent,
    val status: Int,
    val error: String?
) : BaseResponse() {
    /**
     * Status 0 alone means success; error is not consulted here.
     */
    override fun isSuccess(): Boolean {
        return status == 0
    }
}
