/*
 * Each subclass decides whether a request succeeded, and the property returns the same answer
 * under a distinct JVM getter name.
 */
package cn.com.obrafen.lohas.base

abstract class BaseResponse {

    /**
     * 判断请求是否成功
     */
    abstract fun isSuccess(): Boolean

    /**
     * 以属性方式读取 isSuccess()
     */
    @get:JvmName("isSuccessValue")
    val isSuccess: Boolean
        get() = isSuccess()

}
