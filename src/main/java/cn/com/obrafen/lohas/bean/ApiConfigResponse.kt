/*
 * Holds an API configuration reply; receiveinfo is the only mutable field.
 */
package cn.com.obrafen.lohas.bean

data class ApiConfigResponse(
    val status: Int,
    val data: Data,
    val errno: Int,
    val error: String,
    val content: String,
    var receiveinfo:String
)
