/*
 * Login reply carrying profile content, a token string and a status, judged through BaseResponse.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

data class LoginResponse(
    val content: LoginContent,
    val status: Int,
    val token: String,
    val error: String?
):BaseResponse() {
    /**
     * Success means status is exactly 0; any other code counts as failure, whether or not error is
     * null.
     */
    override fun isSuccess(): Boolean {
        return status == 0
    }
}
