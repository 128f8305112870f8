/*
 * Binds each favorite to a row that shows only its title in tv_name; the list passed in becomes
 * the adapter's initial data.
 */
package cn.com.obrafen.lohas.ui.adapter

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.FavoriteContent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/*
*我的收藏adapter
*/
class FavoriteAdapter(favoriteItemLayout: Int, arrayListOf: ArrayList<FavoriteContent>) :
    BaseQuickAdapter<FavoriteContent, BaseViewHolder>(favoriteItemLayout, arrayListOf) {
    override fun convert(holder: BaseViewHolder, item: FavoriteContent) {
        holder.setText(R.id.tv_name, item.title)
    }
}
