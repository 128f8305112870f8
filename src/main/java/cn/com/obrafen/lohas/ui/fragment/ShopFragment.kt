/*
 * Shows the shop tab as a web page. lazyLoadData shows a loading state and asks ShopViewModel for
 * data, the observer loads a successful response's content as a URL into the WebView, and
 * onPageFinished clears the loading state. initData enables JavaScript and DOM storage and
 * installs a WebViewClient. That client cancels SSL errors, hands non-http schemes to other apps,
 * and reloads http(s) links in place with the last Referer captured from intercepted requests. The
 * back key walks the WebView's history before letting the press through.
 */
package cn.com.obrafen.lohas.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.base.BaseFragment
import cn.com.obrafen.lohas.databinding.FragmentShopBinding
import cn.com.obrafen.lohas.ext.loadServiceInit
import cn.com.obrafen.lohas.ext.showLoading
import cn.com.obrafen.lohas.ui.viewmodel.ShopViewModel

import com.kingja.loadsir.core.LoadService

import java.util.HashMap

//商城
class ShopFragment : BaseFragment<ShopViewModel, FragmentShopBinding>() {
    /**
     * Wraps web_view, so the loading layer covers the page until onPageFinished calls showSuccess.
     */
    private lateinit var loadsir: LoadService<Any>
    override fun getLayout(): Int = R.layout.fragment_shop
    override fun initView() {
        loadsir = loadServiceInit(requireView().findViewById<View>(R.id.web_view)) {

        }
    }


    override fun lazyLoadData() {
        showLoading(loadsir)
        mViewModel.requestData()
    }

    override fun createObserver() {
        mViewModel.indexAdvResponse.observe(this) {
            if (it.isSuccess()) {
                // content is used directly as the URL; a failed response leaves the loading state
                // showing.
                requireView().findViewById<WebView>(R.id.web_view).loadUrl(it.content)
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initData() {
        requireView().findViewById<WebView>(R.id.web_view).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.web_view).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.web_view).webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView, handler: SslErrorHandler,
                error: SslError
            ) {
                // 证书校验失败时拒绝加载
                handler.cancel()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                //调用系统自带浏览器方法
                try {
                    // Schemes such as tel: or a custom app scheme go to the system via
                    // ACTION_VIEW. If no app handles one, startActivity throws and the catch loads
                    // it into the WebView instead.
                    if (!url.startsWith("http:") && !url.startsWith("https:")) {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(url)
                        )
                        startActivity(intent)
                    } else {
                        // This header is sent with the key "referer", while capture below looks up
                        // "Referer".
                        val extraHeaders = HashMap<String, String>()
                        if (!TextUtils.isEmpty(mReffer)) {
                            extraHeaders["referer"] = mReffer
                        }
                        view.loadUrl(url, extraHeaders)
                    }
                } catch (e: Exception) {
                    view.loadUrl(url)
                }
                // Returning true cancels the WebView's own navigation, because the load has
                // already been started explicitly above.
                return true
            }


            override fun shouldInterceptRequest(
                view: WebView,
                request: WebResourceRequest
            ): WebResourceResponse? {
                val url = request.url.toString()
                // WebView calls this off the UI thread for every resource request, so mReffer ends
                // up holding the Referer of the most recent request that carried one.
                val headers = request.requestHeaders
                if (headers.containsKey("Referer")) {
                    mReffer = headers["Referer"].toString()
                }
                // The default result lets the WebView fetch the resource itself.
                return super.shouldInterceptRequest(view, request)
            }


            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // This fires after every finished page, including later in-page navigations, so
                // showSuccess may be called repeatedly.
                loadsir.showSuccess()
            }
        }

        requireView().findViewById<WebView>(R.id.web_view).setOnKeyListener(object : View.OnKeyListener {

            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                // Handles the key only when there is web history; otherwise returning false lets
                // the back press reach the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && requireView().findViewById<WebView>(R.id.web_view).canGoBack()) {
                    // Both down and up events are consumed, but only the down event navigates, so
                    // one press goes back exactly one page.
                    if (event?.action == KeyEvent.ACTION_DOWN) {
                        requireView().findViewById<WebView>(R.id.web_view).goBack() //返回上一页面
                        requireView().findViewById<WebView>(R.id.web_view).removeAllViews()
                    }
                    return true
                }
                return false
            }
        })
    }

    /**
     * Written by shouldInterceptRequest and read by shouldOverrideUrlLoading, which run on
     * different threads.
     */
    lateinit var mReffer: String

}
