/*
 * Immutable value class grouping an entry's author fields, counters, content and a nullable
 * article.
 */
package cn.com.obrafen.lohas.bean

data class Info(
    val article: NoteDetailArticle?,
    val avatar: String,
    val content: ContentX,
    val dateline: String,
    val id: Int,
    val iszan: Int,
    val likes: String,
    val replies: String,
    val uid: String,
    val username: String
)
