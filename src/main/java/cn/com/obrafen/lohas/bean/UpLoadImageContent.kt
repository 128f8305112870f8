/*
 * Holds the image and thumb strings returned for one uploaded picture.
 */
package cn.com.obrafen.lohas.bean

data class UpLoadImageContent(
        val image: String,
        val thumb: String
)
