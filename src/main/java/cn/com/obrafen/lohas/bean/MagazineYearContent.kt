/*
 * Holds an id, a name and a sort value as strings.
 */
package cn.com.obrafen.lohas.bean

/**
 * Ordering by sort as text puts "10" before "9".
 */
data class MagazineYearContent(val id: String,
                               val name: String,
                               val sort: String)
