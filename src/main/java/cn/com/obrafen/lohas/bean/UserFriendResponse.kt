/*
 * Holds the server's friend-list reply, whose content list may be null.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

/**
 * 好友列表
 */
data class UserFriendResponse(
    val content: List<UserFriendContent>?,
    val status: Int,
    val error: String?
) : BaseResponse() {
    /**
     * Only status 0 counts as success; error and content are not checked.
     */
    override fun isSuccess(): Boolean {
        return status == 0
    }
}
