/*
 * Groups an integer update time, an untyped list and a SettingInfo.
 */
package cn.com.obrafen.lohas.bean

data class CopyrightInfo(
    val updatetime: Int,
    val list: List<Any>,
    val setting: SettingInfo
)
