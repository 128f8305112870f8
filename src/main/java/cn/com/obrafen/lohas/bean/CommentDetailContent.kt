package cn.com.obrafen.lohas.bean

/**
 * Every field, counts included, is a non-null String, so likes and replies must be parsed before
 * any arithmetic.
 */
data class CommentDetailContent(
        val article_id: String,//文章ID
        val avatar: String,//头像
        val category: String,//专栏
        val comment_id: String,//评论ID
        val content: String,//评论内容
        val dateline: String,//时间
        val id: String,//当前评论
        val likes: String,//点赞数
        val page_id: String,//父级评论id
        val replies: String,//回复数
        val top_id: String,//根级ID
        val uid: String,
        val username: String,//用户昵称
        val reply_username:String
)
