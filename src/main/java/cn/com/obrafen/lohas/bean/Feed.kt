/*
 * Holds one feed entry as an immutable data class, with nearly every field kept as a String.
 */
package cn.com.obrafen.lohas.bean

/**
 * Only iszan is numeric; content nests a ContentX and zan holds a list of Zan entries.
 */
data class Feed(
    val addr: String,
    val avatar: String,
    val comment_id: String,
    val company: String,
    val content: ContentX,
    val dateline: String,
    val feed_str: String,
    val feed_type: String,
    val id: String,
    val iszan: Int,
    val item_id: String,
    val likes: String,
    val page_id: String,
    val reads: String,
    val replies: String,
    val telephone: String,
    val uid: String,
    val username: String,
    val zan: List<Zan>
)
