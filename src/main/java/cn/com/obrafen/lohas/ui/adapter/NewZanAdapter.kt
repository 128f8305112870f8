/*
 * Binds UserNoteContent entries to rows with a circle-cropped avatar, the username, the note text
 * and how long ago the entry was posted.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.widget.ImageView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.bean.UserNoteContent
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class NewZanAdapter(newzanItemLayout: Int, arrayListOf: ArrayList<UserNoteContent>) : BaseQuickAdapter<UserNoteContent, BaseViewHolder>(
    newzanItemLayout, arrayListOf
) {
    override fun convert(holder: BaseViewHolder, item: UserNoteContent) {
        val image = holder.getView<ImageView>(R.id.zan_head_image_im)
        Glide.with(context).load(item.avatar).apply(RequestOptions().circleCrop()).into(image)
        // postdate must be non-null and is treated as seconds: it is multiplied by 1000 before
        // getTimeDifference, so 60 becomes 60000 milliseconds.
        holder.setText(R.id.zan_username_tv, item.username)
            .setText(R.id.zan_content_tv, item.content.content)
            .setText(
                R.id.zan_time_tv,
                DatetimeUtil.getTimeDifference(item.postdate!!.toLong() * 1000)
            )
    }
}
