package cn.com.obrafen.lohas.bean

/**
 * 用户信息
 */
data class UserInfoContent(
    val app_openid: String,
    val avatar: String,
    val email: String,
    val fans: String,
    val follows: String,
    val gender: String,
    val note_total: String,
    val roleid: String,
    val uid: String,
    val username: String,
    val vipid: String
)
