/*
 * Binds home feed items into rows of a title, a cover image loaded by Glide from app_cover and a
 * date formatted by DatetimeUtil.stampToDate. The list starts empty and is supplied later through
 * the base adapter.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.widget.ImageView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.DatetimeUtil
import cn.com.obrafen.lohas.bean.HomeContent
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class HomeAdapter(homeDataItemLayout: Int) :
    BaseQuickAdapter<HomeContent, BaseViewHolder>(homeDataItemLayout) {
    override fun convert(holder: BaseViewHolder, item: HomeContent) {
        holder.setText(R.id.lohas_item_title_tv,item.title)
        val view= holder.getView<ImageView>(R.id.lohas_item_im)
        Glide.with(context).load(item.app_cover).into(view)
        holder.setText(R.id.lohas_item_date_tv,DatetimeUtil.stampToDate(item.dateline))
    }
}
