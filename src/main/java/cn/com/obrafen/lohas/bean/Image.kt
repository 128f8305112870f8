/*
 * Pairs a title and a path with an isfav value that can be changed.
 */
package cn.com.obrafen.lohas.bean

data class Image(
        val title: String,
        val path: String,
        var isfav: Int )
