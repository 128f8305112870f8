/*
 * Loads the report-type list and submits a report, each through the request helper, and publishes
 * each result to its own LiveData. requestReport puts Constant.PL_TYPE and the current token ahead
 * of the six caller-supplied strings.
 */
package cn.com.obrafen.lohas.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import cn.com.obrafen.lohas.base.BaseViewModel
import cn.com.obrafen.lohas.bean.IndexAdvResponse
import cn.com.obrafen.lohas.bean.ReportTypeResponse
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.request
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.net.apiService

class ReportViewModel : BaseViewModel() {
    val reportTypeResponse: MutableLiveData<ReportTypeResponse> = MutableLiveData();
    val requsetReportResponse: MutableLiveData<IndexAdvResponse> = MutableLiveData();
    /**
     * Each successful call replaces the previous value, so observers see only the latest list.
     */
    fun getTypeList() {
        request(
            { apiService.getReportType() },
            { reportTypeResponse.value = it }
        )
    }

    fun requestReport(
        content: String,
        type_name: String,
        res_id: String,
        res_id_relation: String,
        res_type: String,
        res_relation_type: String
    ) {
        // No error handler or loading arguments are passed here, unlike the register calls.
        request(
            {
                apiService.requestReport(
                    Constant.PL_TYPE,
                    token,
                    content,
                    type_name,
                    res_id,
                    res_id_relation,
                    res_type,
                    res_relation_type
                )
            },
            { requsetReportResponse.value = it })
    }
}
