/*
 * Holds one magazine entry as immutable, non-null strings. Being a data class, two entries with
 * equal fields compare equal and hash alike.
 */
package cn.com.obrafen.lohas.bean

/**
 * Fields such as likes, replies and year are Strings, so numeric use needs parsing first.
 */
data class MagazineContent(val cover: String,
                           val dateline: String,
                           val favorites: String,
                           val id: String,
                           val intro: String,
                           val likes: String,
                           val platform: String,
                           val pub_date: String,
                           val recomment: String,
                           val replies: String,
                           val title: String,
                           val typeid: String,
                           val year: String)
