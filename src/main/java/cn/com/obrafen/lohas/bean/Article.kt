/*
 * Pairs an article's cover image string with its title.
 */
package cn.com.obrafen.lohas.bean

data class Article(
    val app_cover: String,
    val title: String
)
