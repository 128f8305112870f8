package cn.com.obrafen.lohas.ui.adapter

import android.annotation.SuppressLint
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.bean.HomeContent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * One page per article: the article's web page (HomeContent.link) in a WebView. Pages opened from
 * the favourites carry only id, link and isfav, so link is all a page needs.
 */
class HomeDetailViewPagerAdapter(viewpagerHomeDetailLayout: Int, arrayListOf: ArrayList<HomeContent>) :
    BaseQuickAdapter<HomeContent, BaseViewHolder>(viewpagerHomeDetailLayout, arrayListOf) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun convert(holder: BaseViewHolder, item: HomeContent) {
        val webView = holder.getView<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Links inside the article open in the same page
        webView.webViewClient = WebViewClient()
        webView.loadUrl(item.link)
    }
}
