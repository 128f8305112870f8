/*
 * Binds each article note (comment) into a row. A row shows a circle-cropped avatar, the name, a
 * formatted time, the text, like and reply counts and a heart showing whether the note is liked. A
 * horizontal strip of liker avatars is fed from the note's zan list by a nested LikeAvatarAdapter.
 * The delete icon is shown only when the note's uid equals the uid imported from the ext package.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.bean.ArticleNoteContent
import cn.com.obrafen.lohas.ext.uid
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
*文章留言Adapter
*/
class ArticleNoteAdapter(articleNoteItemLayout: Int, arrayListOf: ArrayList<ArticleNoteContent>) :
    BaseQuickAdapter<ArticleNoteContent, BaseViewHolder>(
        articleNoteItemLayout,
        arrayListOf
    ) {
    override fun convert(holder: BaseViewHolder, item: ArticleNoteContent) {
        val view = holder.getView<ImageView>(R.id.mine_head_image_im)
        val rv_likes_avatar = holder.getView<RecyclerView>(R.id.rv_likes_avatar)
        val delete_im = holder.getView<ImageView>(R.id.mine_delete_im)
        val mine_occupy_im = holder.getView<ImageView>(R.id.mine_occupy_im)
        // Both branches set visibility because RecyclerView reuses holders, so a row never
        // inherits the icon state of the item this holder showed before.
        if (uid == item.uid) {
            delete_im.visibility = View.VISIBLE
        } else {
            delete_im.visibility = View.GONE
        }
        //圆形头像
        Glide.with(context).load(item.avatar).apply(RequestOptions().circleCrop()).into(view)
        holder.setText(R.id.mine_name_tv, item.username)
        holder.setText(R.id.mine_time_tv, DatetimeUtil.stampToDate2(item.dateline))
        holder.setText(R.id.mine_content_tv, item.content)
        holder.setText(R.id.mine_occupy_num_tv, item.likes)
        holder.setText(R.id.mine_comment_num_tv, item.replies)
        // A fresh layout manager and nested adapter are built on every bind, so the inner list
        // never carries over avatars from the holder's previous item.
        rv_likes_avatar.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val likeAvatarAdapter = LikeAvatarAdapter(R.layout.likes_avatar_item_layout)
        rv_likes_avatar.adapter = likeAvatarAdapter
        likeAvatarAdapter.setList(item.zan)
        // Only the value 1 counts as liked and gets the red heart; 0 or any other value gets the
        // plain heart.
        if (item.iszan == 1) {
            mine_occupy_im.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ico_heart_red
                )
            )
        } else {
            mine_occupy_im.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ico_heart
                )
            )
        }
    }
}
