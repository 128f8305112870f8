/*
 * Runs the complaint screen for one item. It reads the item's identifiers from the intent and asks
 * the view model for the complaint types, which fill a four-column grid where the user can toggle
 * several types. On submit it checks for a login token, a non-empty description and at least one
 * selected type, then sends them with the intent values through requestReport. The observers in
 * createObserver show the types once they arrive and close the screen after a successful report.
 */
package cn.com.obrafen.lohas.ui.activity

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityReportBinding
import cn.com.obrafen.lohas.ext.login
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ui.adapter.ReportTypeAdapter
import cn.com.obrafen.lohas.ui.viewmodel.ReportViewModel

import com.luck.picture.lib.utils.ToastUtils

class ReportActivity : BaseActivity<ReportViewModel, ActivityReportBinding>(),
    View.OnClickListener {
    lateinit var res_id_relation: String
    lateinit var res_relation: String
    lateinit var res_type: String
    lateinit var res_id: String
    private val reportTypeAdapter by lazy { ReportTypeAdapter(R.layout.reporttype_item_layout, arrayListOf()) }

    override fun getLayout(): Int {
        return R.layout.activity_report
    }

    override fun initData() {
        // A missing extra becomes the literal text "null" rather than Kotlin null, so the lateinit
        // fields are always set and that text is what requestReport receives.
        res_id = intent.getStringExtra("res_id") ?: "null"
        res_id_relation = intent.getStringExtra("res_id_relation") ?: "null"
        res_type = intent.getStringExtra("res_type") ?: "null"
        res_relation = intent.getStringExtra("res_relation") ?: "null"
        findViewById<TextView>(R.id.top_bar_tv).text = "投诉"
        findViewById<ImageView>(R.id.top_bar_left_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit).setOnClickListener(this)

        findViewById<RecyclerView>(R.id.rv_Report).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rv_Report).adapter = reportTypeAdapter
        // The list arrives later through reportTypeResponse, observed in createObserver; until
        // then the grid is empty.
        mViewModel.getTypeList()
        reportTypeAdapter.setOnItemClickListener { adapter, view, position ->
            reportTypeAdapter.data[position].isCheck = !reportTypeAdapter.data[position].isCheck
            reportTypeAdapter.notifyDataSetChanged()

        }


    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.top_bar_left_btn -> finish()
            R.id.tv_commit -> {
                // Without a token the user is sent to log in and nothing is submitted.
                if (token.isEmpty()) {
                    login(this)
                } else {
                    if (findViewById<EditText>(R.id.edit_report).text.toString() == "") {
                        ToastUtils.showToast(this, "请输入详细说明!")

                    } else if (reportTypeAdapter.getSelectList() == "") {
                        ToastUtils.showToast(this, "请选择投诉类型!")
                    } else {

                        mViewModel.requestReport(findViewById<EditText>(R.id.edit_report).text.toString(),
                            reportTypeAdapter.getSelectList(),
                            res_id,
                            res_id_relation,
                            res_type,
                            res_relation)
                    }
                }
            }
        }
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.reportTypeResponse.observe(this) {
            // A non-zero status leaves the grid as it was, with no message.
            if (it.status == 0) reportTypeAdapter.setList(it.typelist)
        }
        mViewModel.requsetReportResponse.observe(this) {
            // Status 0 counts as success, and finishing the screen means the same report is not
            // sent again from it.
            if (it.status == 0) {
                ToastUtils.showToast(this, "投诉成功")
                finish()
            } else {
                ToastUtils.showToast(this, "投诉失败")
            }
        }
    }
}
