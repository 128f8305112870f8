/*
 * Top-level accessors read the login token, uid, username and roleid from the default MMKV store
 * on every access, giving an empty string for a missing key, and login helpers open LoginActivity
 * from any Context.
 */
package cn.com.obrafen.lohas.ext

import android.content.Context
import android.content.Intent
import cn.com.obrafen.lohas.ui.activity.LoginActivity
import com.tencent.mmkv.MMKV

/**
 * 每次读取都取默认的 MMKV，须在 MMKV.initialize 之后使用
 */
@get:JvmName("mmkvInstance")
val mmkv: MMKV
    get() = MMKV.defaultMMKV()

fun getMmkv(): MMKV = mmkv

/**
 * 登录后保存的用户信息，未登录时为空串
 */
@get:JvmName("tokenValue")
val token: String
    get() = mmkv.decodeString("token") ?: ""

@get:JvmName("uidValue")
val uid: String
    get() = mmkv.decodeString("uid") ?: ""

val userName: String
    get() = mmkv.decodeString("username") ?: ""

val roleid: String
    get() = mmkv.decodeString("roleid") ?: ""

fun getToken(): String = token

fun getUid(): String = uid

/**
 * 打开登录页
 */
fun login(context: Context) {
    context.startActivity(Intent(context, LoginActivity::class.java))
}

/**
 * Without this name both login functions would compile to the same static login(Context) method on
 * the JVM.
 */
@JvmName("loginFrom")
fun Context.login() {
    login(this)
}
