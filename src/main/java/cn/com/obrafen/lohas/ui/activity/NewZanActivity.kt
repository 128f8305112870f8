/*
 * Shows a list of recent likes. It sets up the top bar, asks SquareListViewModel for the data, and
 * fills NewZanAdapter when newZanResponse reports success. Tapping an avatar or name opens
 * MyNoteActivity for that user. Tapping a row opens NoteDetailActivity through a GhostFragment and
 * reloads the list when a non-null result comes back.
 */
package cn.com.obrafen.lohas.ui.activity

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.ActivityMessenger
import cn.com.obrafen.lohas.Util.GhostFragment
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseActivity
import cn.com.obrafen.lohas.databinding.ActivityNewZanBinding
import cn.com.obrafen.lohas.ext.init
import cn.com.obrafen.lohas.ui.adapter.NewZanAdapter
import cn.com.obrafen.lohas.ui.viewmodel.SquareListViewModel

class NewZanActivity : BaseActivity<SquareListViewModel, ActivityNewZanBinding>(), View.OnClickListener {

    private val newZanAdapter by lazy{ NewZanAdapter(R.layout.newzan_item_layout, arrayListOf()) }

    override fun getLayout() = R.layout.activity_new_zan

    override fun initData() {
        val topBarTv = findViewById<TextView>(R.id.top_bar_tv)
        topBarTv.text = "最新点赞"
        val topBarLeftTv = findViewById<ImageView>(R.id.top_bar_left_btn)
        topBarLeftTv.setOnClickListener(this)
        // This only starts the request; the list is filled by the newZanResponse observer
        // registered in createObserver.
        mViewModel.getNewZanData()
        // Child clicks reach setOnItemChildClickListener only for the view ids registered here.
        newZanAdapter.addChildClickViewIds(R.id.zan_head_image_im, R.id.zan_username_tv)
        newZanAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.zan_head_image_im,
                R.id.zan_username_tv ->{
                    startActivity(
                        Intent(this, MyNoteActivity::class.java).putExtras(
                            "uid" to newZanAdapter.data[position].uid,
                            "username" to newZanAdapter.data[position].username
                        )
                    )
                }
            }
        }
        newZanAdapter.setOnItemClickListener { adapter, view, position ->
            val intent = Intent(this, NoteDetailActivity::class.java).putExtras(
                "note_id" to newZanAdapter.data[position].id,
                "res_relation" to newZanAdapter.data[position].feed_type
            )
            val fm = supportFragmentManager
            // A headless fragment receives the result and removes itself afterwards
            val fragment = GhostFragment()
            // Each row tap takes a request code one higher than the last.
            ActivityMessenger.sRequestCode = ActivityMessenger.sRequestCode + 1
            fragment.init(ActivityMessenger.sRequestCode, intent) { result: Intent? ->
                if (result != null) {
                    // A null result leaves the list as it is; any non-null Intent triggers a full
                    // reload.
                    mViewModel.getNewZanData()
                }
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss()
            }
            // The fragment is added without a view or container. commitAllowingStateLoss avoids an
            // IllegalStateException if the tap lands after the activity's state has been saved.
            fm.beginTransaction().add(fragment, "GhostFragment").commitAllowingStateLoss()
        }
        findViewById<RecyclerView>(R.id.rv_newZan).init(LinearLayoutManager(this), newZanAdapter)
    }

    override fun createObserver() {
        super.createObserver()
        mViewModel.newZanResponse.observe(this) {
            if (it.isSuccess) {
                // setList replaces the adapter's whole list, while a failed response keeps what is
                // shown.
                newZanAdapter.setList(it.content)
            }
        }
    }

    override fun onClick(v: View) {
        finish()
    }
}
