/*
 * One magazine catalog entry; every field, page included, is a string.
 */
package cn.com.obrafen.lohas.bean

data class Catalog(
    val id: String,
    val magazine_id: String,
    val icon: String,
    val title: String,
    val page: String
)
