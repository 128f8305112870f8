/*
 * Pairs a uid with an avatar; UserNoteContent keeps a list.
 */
package cn.com.obrafen.lohas.bean

data class Zan(
    val avatar: String,
    val uid: String
)
