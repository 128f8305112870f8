/*
 * Holds a status code, a nullable error text and the magazine year entries.
 */
package cn.com.obrafen.lohas.bean

data class MagazineYearResponse(
    val status: Int,
    val error: String?,
    val content: List<MagazineYearContent>
)
