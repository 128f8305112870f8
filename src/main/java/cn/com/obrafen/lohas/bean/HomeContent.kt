/*
 * Holds one content item from a list response. Every text and count field is a String, and only
 * isfav can be changed after construction.
 */
package cn.com.obrafen.lohas.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Parcelize generates the Parcelable code, so an item can be put in a Bundle.
 */
@Parcelize
data class HomeContent(
        val app_cover: String,
        val cover: String,
        val cover_small: String,
        val dateline: String,
        val favorites: String,
        val hits: String,
        val id: String,
        val image: String,
        val likes: String,
        val link: String,
        val replies: String,
        val seo_description: String,
        val seo_keywords: String,
        val title: String,
        var isfav: Int): Parcelable
