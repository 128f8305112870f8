/*
 * Builds a Retrofit service for a given base URL and lets subclasses adjust both the OkHttp client
 * and the Retrofit builder through the two hooks.
 */
package cn.com.obrafen.lohas.base

import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class BaseRetrofitApi {
    fun <T> getApi(serviceclass : Class<T>, baseUrl: String) : T {
        // Each call builds a fresh client and Retrofit instance. The client is set before
        // setRetrofitBuilder runs, so that hook can still replace it.
        val builder = Retrofit.Builder().baseUrl(baseUrl).client(getOkhttpClient())
        return setRetrofitBuilder(builder).build().run {
            create(serviceclass)
        }
    }

    private fun getOkhttpClient() : OkHttpClient {
        return setHttpClientBuilder(OkHttpClient.Builder()).build()
    }

    abstract fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder

    abstract fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder
}
