/*
 * Wraps InformContent with an integer status and a nullable error message.
 */
package cn.com.obrafen.lohas.bean

data class InformResponse(
    val content: InformContent,
    val status: Int,
    val error: String?
)
