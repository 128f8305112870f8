/*
 * Holds one entry whose ids, author, text, dateline, likes and replies are all strings, while the
 * four reply fields are typed Any and only reply_username may be null.
 */
package cn.com.obrafen.lohas.bean

data class NoteDetailContent(
    val addr: String,
    val article_comment_id: String,
    val avatar: String,
    val comment_id: String,
    val content: String,
    val dateline: String,
    val feed_id: String,
    val id: String,
    val likes: String,
    val replies: String,
    val reply_content: Any,//  回复内容
    val reply_dateline: Any,//  回复时间
    val reply_uid: Any,//  回复人id
    val reply_username: Any?,//  回复人名称
    val uid: String,
    val username: String
)
