/*
 * Binds MagazineYearContent entries to rows that show only the entry's name in tv_name; the given
 * list becomes the adapter's data.
 */
package cn.com.obrafen.lohas.ui.adapter

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.MagazineYearContent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MagazineYearAdapter(magazineYearItemLayout: Int, arrayListOf: ArrayList<MagazineYearContent>) : BaseQuickAdapter<MagazineYearContent, BaseViewHolder>(
    magazineYearItemLayout, arrayListOf
) {
    override fun convert(holder: BaseViewHolder, item: MagazineYearContent) {
        holder.setText(R.id.tv_name, item.name)
    }
}
