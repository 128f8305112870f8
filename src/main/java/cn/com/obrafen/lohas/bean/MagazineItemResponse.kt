/*
 * Pairs a single MagazineItemContent with an integer status.
 */
package cn.com.obrafen.lohas.bean

data class MagazineItemResponse(val content: MagazineItemContent,
                                val status: Int)
