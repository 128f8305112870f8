/*
 * Registration reply holding the profile content, token and error text.
 */
package cn.com.obrafen.lohas.bean

import cn.com.obrafen.lohas.base.BaseResponse

data class RegisterResponse(
        val content: RegisterContent,
        val status: Int,
        val token: String,
        val error: String
): BaseResponse(){
        override fun isSuccess(): Boolean {
                // Only status zero counts as success; any other value is failure.
                return status == 0
        }
}
