/*
 * Carries an integer error code together with its message text.
 */
package cn.com.obrafen.lohas.bean

data class ErrorData(
    val code: Int,
    val msg: String
)
