package cn.com.obrafen.lohas.bean

/**
 * 好友详情
 */
data class UserFriendContent(
    val avatar: String,
    var follow_status: Int,
    val note_total: String,
    val uid: String,
    val username: String
)
