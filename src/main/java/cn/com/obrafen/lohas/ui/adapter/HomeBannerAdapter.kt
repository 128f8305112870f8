/*
 * Adapts the content list of a HomeBannerBean for the youth banner widget, handing it to
 * BannerAdapter as the page data. Each page is wrapped in BannerViewHolder, a RecyclerView holder
 * that declares no views of its own.
 */
package cn.com.obrafen.lohas.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.bean.HomeBannerBean
import com.youth.banner.adapter.BannerAdapter

class HomeBannerAdapter(bannerContent: HomeBannerBean) :
    BannerAdapter<HomeBannerBean.BannerContent, HomeBannerAdapter.BannerViewHolder>(bannerContent.content) {
    override fun onBindView(
        holder: BannerViewHolder,
        data: HomeBannerBean.BannerContent,
        position: Int,
        size: Int
    ) {
        TODO("Not yet implemented")
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        TODO("Not yet implemented")
    }

    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
