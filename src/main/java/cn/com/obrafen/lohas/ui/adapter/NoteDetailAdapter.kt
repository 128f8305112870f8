/*
 * Binds NoteDetailContent entries to rows with a circle-cropped avatar, name, time from
 * DatetimeUtil.stampToDate2 and text, plus a reply-to label and a delete icon that appear only
 * when the entry calls for them.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.bean.NoteDetailContent
import cn.com.obrafen.lohas.ext.getUid
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NoteDetailAdapter(noteDetailItemLayout: Int, arrayListOf: ArrayList<NoteDetailContent>) : BaseQuickAdapter<NoteDetailContent, BaseViewHolder>(
    noteDetailItemLayout, arrayListOf
) {
    override fun convert(holder: BaseViewHolder, item: NoteDetailContent) {
        val image = holder.getView<ImageView>(R.id.mine_head_image_im)
        Glide.with(context).load(item.avatar).apply(RequestOptions().circleCrop()).into(image)

        holder.setText(R.id.mine_name_tv, item.username)
            .setText(R.id.mine_date_tv, DatetimeUtil.stampToDate2(item.dateline))
            .setText(R.id.mine_content_tv, item.content)

        // A null reply_username hides the label; otherwise it shows the fixed prefix followed by
        // that name. Both branches set visibility because rows are recycled.
        if(item.reply_username == null){
            holder.getView<TextView>(R.id.mine_repely_tv).visibility = View.GONE
        }else{
            holder.getView<TextView>(R.id.mine_repely_tv).visibility = View.VISIBLE
            holder.setText(R.id.mine_repely_tv,"回复: " + item.reply_username)
        }

        // The delete icon is shown only on entries whose uid equals getUid(), and hidden again on
        // recycled rows that do not match.
        if(item.uid == getUid()){
            holder.getView<ImageView>(R.id.mine_delete_im).visibility = View.VISIBLE
        }else{
            holder.getView<ImageView>(R.id.mine_delete_im).visibility = View.GONE
        }


    }
}
