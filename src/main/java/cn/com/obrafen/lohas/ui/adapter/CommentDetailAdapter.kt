/*
 * Binds one reply in a comment thread: a circle-cropped avatar, the name, a formatted date and the
 * text. It also sets a reply-to label and a delete icon, each toggled on every bind so a reused
 * holder never keeps the previous row's state.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.bean.CommentDetailContent
import cn.com.obrafen.lohas.ext.uid
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
*评论详情adapter
*/
class CommentDetailAdapter(noteDetailItemLayout: Int, arrayListOf: ArrayList<CommentDetailContent>) :
    BaseQuickAdapter<CommentDetailContent, BaseViewHolder>(
        noteDetailItemLayout,
        arrayListOf
    ) {
    override fun convert(holder: BaseViewHolder, item: CommentDetailContent) {
        val view = holder.getView<ImageView>(R.id.mine_head_image_im)
        Glide.with(context).load(item.avatar).apply(RequestOptions().circleCrop()).into(view)
        holder.setText(R.id.mine_name_tv, item.username)
        holder.setText(R.id.mine_date_tv, DatetimeUtil.stampToDate2(item.dateline))
        holder.setText(R.id.mine_content_tv, item.content)
        // Only null hides the label; an empty reply_username still shows the prefix followed by
        // nothing.
        if (item.reply_username==null){
            holder.getView<TextView>(R.id.mine_repely_tv).visibility=View.GONE
        }else{
            holder.getView<TextView>(R.id.mine_repely_tv).visibility=View.VISIBLE
            holder.setText(R.id.mine_repely_tv,"回复: "+item.reply_username)
        }
        // The delete icon appears only on replies whose uid matches the imported uid; every other
        // reply hides it.
        if (item.uid==uid){
            holder.getView<ImageView>(R.id.mine_delete_im).visibility=View.VISIBLE
        }else{
            holder.getView<ImageView>(R.id.mine_delete_im).visibility=View.GONE
        }
    }
}
