/*
 * Builds and caches the Retrofit ApiService for the current serverUrl. The cache pairs the URL
 * with the service, so the first read after serverUrl changes builds a new one. NetworkApi gives
 * BaseRetrofitApi's builders 5-second timeouts and a Gson converter.
 */
package cn.com.obrafen.lohas.net

import cn.com.obrafen.lohas.base.BaseRetrofitApi
import cn.com.obrafen.lohas.net.api.ApiService
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Null until apiService is first read. It holds the URL used to build the service.
 */
private var service: Pair<String, ApiService>? = null

/**
 * 全局共用的 ApiService，按当前 serverUrl 创建，地址不变时一直复用
 */
@get:JvmName("apiServiceInstance")
val apiService: ApiService
    get() = service?.takeIf { it.first == serverUrl }?.second
        ?: NetworkApi().getApi(ApiService::class.java, serverUrl).also { service = serverUrl to it }

fun getApiService(): ApiService = apiService

class NetworkApi : BaseRetrofitApi() {

    override fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder {
        return builder.apply {
            // Connect, read and write each time out after 5 seconds.
            connectTimeout(5, TimeUnit.SECONDS)
            readTimeout(5, TimeUnit.SECONDS)
            writeTimeout(5, TimeUnit.SECONDS)
        }
    }

    override fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder {
        return builder.addConverterFactory(GsonConverterFactory.create())
    }
}
