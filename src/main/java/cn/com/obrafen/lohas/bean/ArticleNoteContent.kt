/*
 * Holds one comment on an article, with counts like likes and replies kept as strings and reply
 * fields typed as non-null Any.
 */
package cn.com.obrafen.lohas.bean

data class ArticleNoteContent(
    val article_id: String,
    val avatar: String,
    val category: String,
    val comment_id: String,
    val content: String,
    val dateline: String,
    val id: String,
    val iszan: Int,
    val likes: String,
    val page_id: String,
    val replies: String,
    val reply_content: Any,
    val reply_dateline: Any,
    val reply_uid: Any,
    val reply_username: Any,
    val top_id: String,
    val uid: String,
    val username: String,
    val zan: List<Zan>
)
