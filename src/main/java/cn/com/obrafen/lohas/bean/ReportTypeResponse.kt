/*
 * Reply pairing a status code with a list of TypeList entries.
 */
package cn.com.obrafen.lohas.bean

data class ReportTypeResponse(
        val status: Int,
        val typelist: List<TypeList>
)
