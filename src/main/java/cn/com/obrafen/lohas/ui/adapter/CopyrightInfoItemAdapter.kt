package cn.com.obrafen.lohas.ui.adapter

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.UrlCode
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.ui.activity.BannerDetailActivity
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.internal.LinkedTreeMap

class CopyrightInfoItemAdapter(copyrightinfoItemLayout: Int, arrayListOf: ArrayList<Any>) :
    BaseQuickAdapter<Any, BaseViewHolder>(
        copyrightinfoItemLayout, arrayListOf
    ) {

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item is LinkedTreeMap<*, *>) {
            // Each recognised key updates only its own view; other keys are ignored.
            for ((key, value) in item.entries) {
                if (key == "title") {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).text = value.toString()
                }
                if (key == "image") {
                    // An empty image value hides the picture; otherwise the value goes through
                    // UrlCode.toURLDecoded before Glide loads it into the now visible view.
                    if (!TextUtils.isEmpty(value.toString())) {
                        val url = UrlCode.toURLDecoded(value.toString())
                        holder.itemView.findViewById<ImageView>(R.id.iv_pic).visibility =
                            View.VISIBLE
                        Glide.with(context).load(url.toString())
                            .into(holder.itemView.findViewById<ImageView>(R.id.iv_pic))
                    } else {
                        holder.itemView.findViewById<ImageView>(R.id.iv_pic).visibility = View.GONE
                    }
                }
                // Title and picture each start BannerDetailActivity with the url value as the
                // "url" extra, passed on as given even when it is empty.
                if (key == "url") {
                    holder.itemView.findViewById<TextView>(R.id.tv_title).setOnClickListener {
                        context.startActivity(
                            Intent(context, BannerDetailActivity::class.java).putExtras(
                                "url" to value.toString()
                            )
                        )
                    }
                    holder.itemView.findViewById<ImageView>(R.id.iv_pic).setOnClickListener {
                        context.startActivity(
                            Intent(context, BannerDetailActivity::class.java).putExtras(
                                "url" to value.toString()
                            )
                        )
                    }
                }
            }
        }
    }

}
