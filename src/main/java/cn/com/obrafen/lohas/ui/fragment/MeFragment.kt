/*
 * Shows the user's profile tab. On every resume it checks the stored token to switch between the
 * logged-out and logged-in panels, and when logged in it asks MeViewModel for the user's info by
 * uid. The observer fills the avatar, name and counts from a successful response and keeps that
 * response in response, which clickAvatar later forwards. ProxyClick is bound as the layout's
 * click handler, and most of its actions open a screen only when token is non-empty, otherwise
 * falling back to login(). initView must run before lazyLoadData, because the latter uses
 * loadService.
 */
package cn.com.obrafen.lohas.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import cn.com.obrafen.lohas.R
import cn.com.obrafen.lohas.Util.putExtras
import cn.com.obrafen.lohas.base.BaseFragment
import cn.com.obrafen.lohas.bean.UserInfoResponse
import cn.com.obrafen.lohas.databinding.FragmentMeBinding
import cn.com.obrafen.lohas.ext.Constant
import cn.com.obrafen.lohas.ext.loadServiceInit
import cn.com.obrafen.lohas.ext.token
import cn.com.obrafen.lohas.ext.uid
import cn.com.obrafen.lohas.ext.userName
import cn.com.obrafen.lohas.ui.activity.BannerDetailActivity
import cn.com.obrafen.lohas.ui.activity.InformActivity
import cn.com.obrafen.lohas.ui.activity.LoginActivity
import cn.com.obrafen.lohas.ui.activity.MyFavoritesActivity
import cn.com.obrafen.lohas.ui.activity.MyNoteActivity
import cn.com.obrafen.lohas.ui.activity.SquareListActivity
import cn.com.obrafen.lohas.ui.activity.UserFansActivity
import cn.com.obrafen.lohas.ui.activity.UserFriendActivity
import cn.com.obrafen.lohas.ui.activity.UserInfoActivity
import cn.com.obrafen.lohas.ui.viewmodel.MeViewModel

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.kingja.loadsir.core.LoadService

class MeFragment : BaseFragment<MeViewModel, FragmentMeBinding>() {
    private lateinit var loadService: LoadService<*>
    override fun getLayout(): Int = R.layout.fragment_me
    override fun initView() {
        // Wraps the view with id ll in a load-state container; the empty lambda means a retry tap
        // does nothing here.
        loadService = loadServiceInit(requireView().findViewById<View>(R.id.ll)) {
        }
        // The layout's click bindings call methods on this ProxyClick instance, so it has to be
        // assigned before any tap.
        mDataBinding.click = ProxyClick()
    }

    override fun lazyLoadData() {
        // No fetch happens here; the load state is cleared at once, and user info is requested
        // from onResume instead.
        loadService.showSuccess()
    }

    override fun createObserver() {
        super.createObserver()
        // A failed response leaves both the views and response unchanged, so any earlier values
        // stay on screen.
        mViewModel.userResponse.observe(this) {
            if (it.isSuccess()) {
                response = it
                // circleCrop draws the avatar as a circle inside the ImageView.
                Glide.with(this).load(response.content.avatar)
                    .apply(RequestOptions().circleCrop())
                    .into(requireView().findViewById<ImageView>(R.id.user_icon_im))
                requireView().findViewById<TextView>(R.id.user_name_tv).text = response.content.username
                requireView().findViewById<TextView>(R.id.mine_bj_num_tv).text = response.content.note_total
                requireView().findViewById<TextView>(R.id.mine_gz_num_tv).text = response.content.follows
                requireView().findViewById<TextView>(R.id.mine_fanz_num_tv).text = response.content.fans

            }
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the return from LoginActivity, so each resume with
        // a token issues a fresh getUserInfo request.
        if (token.isNotEmpty()) {
            refreshView(true)
        } else {
            refreshView(false)
        }
    }

    /**
     * @param isLogin 是否登录
     */
    private fun refreshView(isLogin: Boolean) {
        if (isLogin) {
            requireView().findViewById<RelativeLayout>(R.id.rl_unLogin).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_login).visibility = View.VISIBLE
            // The result arrives through userResponse and is handled by the observer in
            // createObserver.
            mViewModel.getUserInfo(uid)
        } else {
            requireView().findViewById<RelativeLayout>(R.id.rl_unLogin).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.ll_login).visibility = View.GONE
        }
    }

    inner class ProxyClick {

        /**
         * 没有登录的时候,直接登录
         */
        fun login() {
            startActivity(Intent(context, LoginActivity::class.java).putExtras())
        }


        fun clickMyHome() {
            if (token.isNotEmpty()) {
                // The same list activity serves both entries; the "form" extra, "myHome" here and
                // "square" in clickFound, tells it which list to show.
                startActivity(Intent(context, SquareListActivity::class.java).putExtras("form" to "myHome"))
            } else {
                login()
            }
        }

        fun clickFound() {
            // Unlike the personal entries, this one needs no token.
            startActivity(Intent(context, SquareListActivity::class.java).putExtras("form" to "square"))
        }

        fun clickCollect() {
            if (token.isNotEmpty()) {
                startActivity(Intent(context, MyFavoritesActivity::class.java).putExtras())
            } else {
                login()
            }
        }

        fun clickCommunity() {
            // This also opens without a login check, showing Constant.communityUrl in the detail
            // activity.
            startActivity(
                Intent(context, BannerDetailActivity::class.java).putExtras("url" to Constant.communityUrl)
            )
        }

        fun clickNotify() {
            if (token.isNotEmpty()) {
                startActivity(Intent(context, InformActivity::class.java).putExtras())
            } else {
                login()
            }
        }

        fun clickAvatar() {
            if (token.isNotEmpty()) {
                // Until a user-info response has succeeded, the screen opens without avatar and username.
                if (!this@MeFragment::response.isInitialized) {
                    startActivity(Intent(context, UserInfoActivity::class.java))
                    return
                }
                // This forwards the avatar and username from the last successful user-info
                // response.
                startActivity(
                    Intent(context, UserInfoActivity::class.java).putExtras(
                        "avatar" to response.content.avatar,
                        "username" to response.content.username
                    )
                )
            } else {
                login()
            }
        }

        fun clickMyNote() {
            if (token.isNotEmpty()) {
                // Passes the stored uid, not a value from response, so it works even before user
                // info has loaded.
                startActivity(Intent(context, MyNoteActivity::class.java).putExtras("uid" to uid))
            } else {
                login()
            }
        }

        fun clickMyFriend() {
            if (token.isNotEmpty()) {
                startActivity(
                    Intent(context, UserFriendActivity::class.java).putExtras("uid" to uid, "username" to userName)
                )
            } else {
                login()
            }
        }

        fun clickMyFans() {
            if (token.isNotEmpty()) {
                startActivity(
                    Intent(context, UserFansActivity::class.java).putExtras("uid" to uid, "username" to userName)
                )
            } else {
                login()
            }
        }
    }

    /**
     * This is assigned only by the userResponse observer on success, and clickAvatar checks
     * isInitialized before reading it.
     */
    lateinit var response: UserInfoResponse
}
