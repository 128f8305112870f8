/*
 * User profile carried as RegisterResponse content, with uid, username, fans and follows counts
 * and is_reg.
 */
package cn.com.obrafen.lohas.bean

data class RegisterContent(
        val avatar: String,
        val fans: Int,
        val follows: Int,
        val gender: Int,
        val mobile: String,
        val uid: String,
        val username: String,
        val app_openid: String,
        val is_reg: String
)
