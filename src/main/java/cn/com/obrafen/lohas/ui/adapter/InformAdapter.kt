/*
 * Binds each message Feed into a row that shows only its feed_str text; the list passed in becomes
 * the adapter's initial data.
 */
package cn.com.obrafen.lohas.ui.adapter

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.Feed
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
*消息adapter
*/
class InformAdapter(informItemLayout: Int, arrayListOf: ArrayList<Feed>) :
    BaseQuickAdapter<Feed, BaseViewHolder>(informItemLayout, arrayListOf) {
    override fun convert(holder: BaseViewHolder, item: Feed) {
        holder.setText(R.id.tv_feed_str,item.feed_str)
    }
}
