/*
 * Lists AMap search results: each PoiItem row shows its title as the name and its snippet as the
 * address, through chained setText calls on the holder.
 */
package cn.com.obrafen.lohas.ui.adapter

import cn.com.obrafen.lohas.R
import com.amap.api.services.core.PoiItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class MapAdapter(mapItemLayout: Int, arrayListOf: ArrayList<PoiItem>) : BaseQuickAdapter<PoiItem, BaseViewHolder>(
    mapItemLayout, arrayListOf
) {
    override fun convert(holder: BaseViewHolder, item: PoiItem) {
        holder.setText(R.id.poi_name,item.title).setText(R.id.poi_address,item.snippet)
    }
}
