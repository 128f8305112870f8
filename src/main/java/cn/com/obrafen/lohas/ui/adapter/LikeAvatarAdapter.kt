/*
 * Binds each Zan entry to a row that shows only its avatar, loaded by Glide from item.avatar and
 * cropped to a circle; MyNoteAdapter fills one of these per note through setList with that note's
 * zan list.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.widget.ImageView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.Zan
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class LikeAvatarAdapter(likesAvatarItemLayout: Int) : BaseQuickAdapter<Zan, BaseViewHolder>(
    likesAvatarItemLayout
) {
    override fun convert(holder: BaseViewHolder, item: Zan) {
        val ivLikeAvatar = holder.getView<ImageView>(R.id.iv_like_avatar)
        Glide.with(context)
            .load(item.avatar)
            .apply(RequestOptions().circleCrop())
            .into(ivLikeAvatar)
    }
}
