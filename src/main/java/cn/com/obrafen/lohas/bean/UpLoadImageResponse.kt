/*
 * Upload reply whose error is nullable, unlike its status and content fields.
 */
package cn.com.obrafen.lohas.bean

data class UpLoadImageResponse(
        val status: Int,
        val content: UpLoadImageContent,
        val error: String?
)
