/*
 * Binds Catalog entries to rows holding the catalog icon, loaded by Glide from item.icon, and its
 * title text.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.widget.ImageView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.Catalog
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The list passed in is handed straight to the base adapter as its data.
 */
class MagazineListAdapter(magazineListItemLayout: Int, arrayListOf: ArrayList<Catalog>) : BaseQuickAdapter<Catalog, BaseViewHolder>(
    magazineListItemLayout, arrayListOf
) {
    override fun convert(holder: BaseViewHolder, item: Catalog) {
        Glide.with(context).load(item.icon).into(holder.getView<ImageView>(R.id.iv_pic))
        holder.setText(R.id.tv_title, item.title)
    }

}
