package cn.com.obrafen.lohas.net.statuscallback

/**
 * UI界面状态，网络请求响应数据类
 */
 data class ListDataUiState<T>(
    val status:Int,
    val isRefresh:Boolean=false, //是否不是加载更多
    val listData: List<T>? = arrayListOf(), //列表数据
    val error: String? //链接错误或者服务器返回的错误
 )
