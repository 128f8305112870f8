/*
 * Holds one user note entry: author details, text, counters and a list of Zan records.
 */
package cn.com.obrafen.lohas.bean

/**
 * The likes, reads and replies counts are strings; article and postdate may be null.
 */
data class UserNoteContent(
    val addr: String,
    val article: Article?,
    val avatar: String,
    val comment_id: String,
    val company: String,
    val content: ContentX,
    val dateline: String,
    var postdate: String?,
    val feed_type: String,
    val id: String,
    val item_id: String,
    val likes: String,
    val page_id: String,
    val reads: String,
    val replies: String,
    val telephone: String,
    val uid: String,
    val username: String,
    val zan: List<Zan>,
    val iszan: Int
)
