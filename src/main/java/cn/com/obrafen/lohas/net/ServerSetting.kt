package cn.com.obrafen.lohas.net

import cn.com.obrafen.lohas.Util.RsaUtils
import cn.com.obrafen.lohas.app.MyApplication
import cn.com.obrafen.lohas.net.api.ApiService
import java.io.File
import java.util.Properties

/**
 * 后台地址：默认按 MyApplication.DEBUG 取 ApiService 里的地址；
 * 若系统属性 lohas.server 指向一个 properties 文件，则用其中的 baseUrl（并把 publicKey 交给 RsaUtils）。
 */
var serverUrl: String =
    if (MyApplication.DEBUG == 1) ApiService.SERVER_URL_DEBUG else ApiService.SERVER_URL_RELEASE
    private set

/**
 * 读取 lohas.server 设置，须在第一次请求之前调用（MyApplication.onCreate）。
 */
fun applyServerSetting() {
    val path = System.getProperty("lohas.server") ?: return
    val props = Properties()
    File(path).inputStream().use { props.load(it) }
    props.getProperty("baseUrl")?.let { serverUrl = it }
    props.getProperty("publicKey")?.let { RsaUtils.setPublicKey(it) }
}
