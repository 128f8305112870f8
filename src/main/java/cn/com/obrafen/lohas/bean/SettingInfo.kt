/*
 * Settings holder whose footer entries are untyped, so readers must cast each one.
 */
package cn.com.obrafen.lohas.bean

data class SettingInfo(
        val footer: ArrayList<Any>
)
