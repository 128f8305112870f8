/*
 * Immutable account profile where every field, including counts and the is_reg flag, is declared
 * as a non-null String.
 */
package cn.com.obrafen.lohas.bean

data class LoginContent(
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
    val vipid: String,
    val is_reg:String
)
