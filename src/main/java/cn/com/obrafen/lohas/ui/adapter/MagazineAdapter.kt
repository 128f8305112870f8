package cn.com.obrafen.lohas.ui.adapter

import android.widget.ImageView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.MagazineContent
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Grid cell of one issue: cover, title and date, plus the read icon (child click iv_magazine_read).
 * itemWidth is the width of one of the three columns; the cover keeps a 3:4 shape.
 */
class MagazineAdapter(magazineItemLayout: Int, arrayListOf: ArrayList<MagazineContent>, private val itemWidth: Int) :
    BaseQuickAdapter<MagazineContent, BaseViewHolder>(magazineItemLayout, arrayListOf) {
    override fun convert(holder: BaseViewHolder, item: MagazineContent) {
        val cover = holder.getView<ImageView>(R.id.iv_magazine_item_pic)
        cover.layoutParams = cover.layoutParams.apply {
            width = itemWidth
            height = itemWidth * 4 / 3
        }
        Glide.with(context).load(item.cover).centerCrop().into(cover)
        holder.setText(R.id.tv_magazine_item_title, item.title)
        holder.setText(R.id.tv_magazine_item_data, item.pub_date)
    }
}
