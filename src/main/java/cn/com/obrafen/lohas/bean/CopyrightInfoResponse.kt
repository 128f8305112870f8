package cn.com.obrafen.lohas.bean

/**
 * Wraps the error record and payload; both fields are declared non-null.
 */
data class CopyrightInfoResponse(
    val error: ErrorData,
    val data: CopyrightInfo
)
