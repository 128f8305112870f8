/*
 * Serializable record of one comment on a feed: its author, like count and text, plus fields for
 * the user, text and time of the comment it answers.
 */
package cn.com.obrafen.lohas.model;

import java.io.Serializable;

public class FeedItemCommentModel implements Serializable {


    private static final long serialVersionUID = -4109612632202590433L;
    public String id;
    public String dateline;
    public String feed_id;
    public String uid;
    public String username;
    public String avatar;
    public String likes;/*赞数*/
    public String content;
    public String comment_id;
    public String reply_uid;
    public String reply_username;
    public String reply_content;
    public String reply_dateline;
    public String replies;/*是否是二级回复，0代表一级，否则二级*/
}
