package cn.com.obrafen.lohas.base

/**
 * Reply wrappers extend this so callers can test success without knowing the reply's fields.
 */
abstract class BaseResponse {

    /**
     * 判断请求是否成功
     */
    abstract fun isSuccess(): Boolean

}
