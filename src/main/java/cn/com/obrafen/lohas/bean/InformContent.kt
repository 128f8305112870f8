/*
 * Immutable holder pairing a feed list with follow and like counts, whose label strings may be
 * null.
 */
package cn.com.obrafen.lohas.bean

data class InformContent(
    val feed_list: List<Feed>,
    val follows: String,
    val follows_str: String?,
    val likes: String,
    val likes_str: String?
)
