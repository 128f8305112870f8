/*
 * One id and name entry; isCheck is a var, so it can change in place.
 */
package cn.com.obrafen.lohas.bean

data class TypeList(
        val id: String,
        val name: String,
        var isCheck:Boolean
)
