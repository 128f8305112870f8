/*
 * Holds three non-null strings: an article id, its title and app_cover.
 */
package cn.com.obrafen.lohas.bean

data class NoteDetailArticle(
    val app_cover: String,
    val id: String,
    val title: String
)
