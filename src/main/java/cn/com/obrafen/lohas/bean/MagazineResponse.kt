/*
 * Wraps a list of MagazineContent entries with page, pagesize, status and an error text.
 */
package cn.com.obrafen.lohas.bean

/**
 * Only error is nullable; content is a non-null list.
 */
data class MagazineResponse(val content: List<MagazineContent>,
                            val page: Int,
                            val pagesize: Int,
                            val status: Int,
                            val error: String?)
