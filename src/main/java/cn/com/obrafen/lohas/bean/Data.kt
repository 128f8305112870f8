/*
 * Holds a string and an integer bind status as one value.
 */
package cn.com.obrafen.lohas.bean

data class Data(
    val str: String,
    val bindstatus: Int
)
