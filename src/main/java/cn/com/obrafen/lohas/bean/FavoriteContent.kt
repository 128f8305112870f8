/*
 * Describes one favorite item; only isfav can change after construction.
 */
package cn.com.obrafen.lohas.bean

data class FavoriteContent(
    val id: String,
    val item_id: String,
    val title: String,
    val cover: String,
    var isfav: Int,
    val link: String,
    val page: String
)
