/*
 * Holds one comment's details; unlike CommentDetailContent, id and iszan are Int while the counts
 * stay String.
 */
package cn.com.obrafen.lohas.bean

data class CommentDetailInfo(
        val avatar: String,
        val content: String,
        val dateline: String,
        val id: Int,
        val iszan: Int,
        val likes: String,
        val replies: String,
        val uid: String,
        val username: String,
        val page_id: String
)
