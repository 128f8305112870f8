/*
 * Loads the url extra into a WebView with JavaScript and DOM storage on and copies each page title
 * into the top bar. Both the top-bar back button and the system back key walk back through the
 * WebView history before closing the activity.
 */
package cn.com.obrafen.lohas.ui.activity

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.databinding.ActivityBannerDetailBinding

/**
 * Web page for the "url" extra (banner, agreement, privacy, about, footer links). The title bar
 * shows the page's own title; back steps through the page history first.
 */
class BannerDetailActivity : BaseActivity<BaseViewModel, ActivityBannerDetailBinding>(),
    View.OnClickListener {
    override fun getLayout(): Int = R.layout.activity_banner_detail

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null title leaves the top bar empty.
                findViewById<TextView>(R.id.top_bar_tv).text = title
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "null")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Shares the system back logic, including stepping back through the page history.
            R.id.top_bar_left_btn -> onBackPressed()
        }
    }

    override fun onBackPressed() {
        val webView = findViewById<WebView>(R.id.web_view)
        // Each press goes back one page. Once the first loaded page is reached, the activity
        // closes.
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            super.onBackPressed()
        }
    }
}
