/*
 * Robolectric tests that drive the login, registration and password-reset screens by typing into
 * fields and tapping views, then check the toast each tap shows and the session values in mmkv.
 * Accounts are seeded on the stub server with post or send before a screen is opened. Codes sent
 * by SMS or e-mail are read back with server.lastCode. Each tapped view must have a click
 * listener, and tapToasts waits for a fresh toast before comparing its text.
 */
package cn.com.obrafen.lohas

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import cn.com.obrafen.lohas.ext.mmkv
import cn.com.obrafen.lohas.ui.activity.FindPwdActivity
import cn.com.obrafen.lohas.ui.activity.LoginActivity
import cn.com.obrafen.lohas.ui.activity.MainActivity
import cn.com.obrafen.lohas.ui.activity.RegisterActivity
import cn.com.obrafen.lohas.ui.activity.SetUserNameActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

/** Account jobs through the screens against the stub server, and the checks they rest on. */
class AccountJobsTest : AppTest() {

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    /**
     * performClick answers true only when a click listener ran, so tapping a view with nothing
     * bound to it fails the test.
     */
    private fun Activity.tap(id: Int) = assertTrue(findViewById<View>(id).performClick())
    /**
     * Clicks the agreement checkbox; the register screen is ticked through the same id.
     */
    private fun Activity.tick() = findViewById<CheckBox>(R.id.login_checkbox).performClick()
    private fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Taps a bound view and checks the toast it shows. */
    private fun Activity.tapToasts(id: Int, text: String) {
        // Clearing old toasts first makes the wait stop on the toast of this tap, not on one left
        // from an earlier step.
        ShadowToast.reset()
        tap(id)
        waitUntil("toast $text") { toast() != null }
        assertEquals(text, toast())
    }

    /** Logs in on a LoginActivity started as the Me tab starts it, and checks the toast it shows. */
    private fun logIn(name: String, password: String, shows: String) {
        // Each call opens a fresh login screen and ticks the agreement, so only the name and
        // password decide the toast.
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.type(R.id.user_info_user_et, name)
        login.type(R.id.user_info_psw_et, password)
        login.tick()
        login.tapToasts(R.id.loginBtn, shows)
    }

    @Test
    fun logInFromTheMeTabAndTheTabShowsTheUser() {
        post("register", "email" to "ann@example.com", "enhance" to "1", "password" to "secret1")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        main.findViewById<TabLayout>(R.id.tab_main).getTabAt(2)!!.select()
        // The Me page's views exist only once the pager has reached page 2, so the wait checks
        // both.
        waitUntil("Me tab") { main.findViewById<ViewPager2>(R.id.main_viewpager).currentItem == 2
                && main.findViewById<View>(R.id.tv_loginBtn)?.isShown == true }
        main.tap(R.id.tv_loginBtn)
        // Pausing and stopping the main screen, as happens when the login screen covers it, lets
        // the restart and resume below replay the return to it.
        controller.pause().stop()

        val login = next<LoginActivity>(main)
        login.type(R.id.user_info_user_et, "ann@example.com")
        login.type(R.id.user_info_psw_et, "secret1")
        // Tapping the agreement row instead of the checkbox also counts as agreeing.
        login.tap(R.id.login_agreement_ll)
        login.tapToasts(R.id.loginBtn, "登录成功")
        assertTrue(login.isFinishing)
        // The user name is the part of the e-mail address before the @.
        assertEquals("ann", mmkv.decodeString("username"))
        // The key is the assertion message, so a failure names the empty value.
        for (key in listOf("token", "uid", "roleid", "avatar")) assertTrue(key, mmkv.decodeString(key)!!.isNotEmpty())

        controller.restart().resume()
        waitUntil("the Me tab shows the user") { main.findViewById<TextView>(R.id.user_name_tv).text == "ann" }
        assertEquals(View.GONE, main.findViewById<View>(R.id.rl_unLogin).visibility)
    }

    @Test
    fun loginChecksEmptyFieldsTheAgreementAndShowsTheServersError() {
        post("register", "email" to "bob@example.com", "enhance" to "1", "password" to "secret1")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tapToasts(R.id.loginBtn, "请输入用户名/手机号/邮箱")
        login.type(R.id.user_info_user_et, "bob")
        login.tapToasts(R.id.loginBtn, "请输入密码")
        login.type(R.id.user_info_psw_et, "wrong")
        login.tapToasts(R.id.loginBtn, "请阅读并同意用户协议和隐私政策")
        login.tapToasts(R.id.weixin_account_login_tv, "请阅读并同意用户协议和隐私政策")
        login.tick()
        login.tapToasts(R.id.loginBtn, "用户名或密码错误")
        assertNull(mmkv.decodeString("token"))
    }

    @Test
    fun logInThroughWeiboWeChatAndQq() {
        val wechat = R.id.weixin_account_login_tv
        // WeChat logs in twice, so four logins give three distinct uids, and the second WeChat
        // login must answer the same uid as the first.
        val uids = listOf(R.id.sina_account_login_tv to "SinaWeibo", wechat to "Wechat", R.id.qq_account_login_tv to "QQ",
                wechat to "Wechat").map { (icon, name) ->
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.tick()
            login.tapToasts(icon, "登录成功")
            assertTrue(login.isFinishing && mmkv.decodeString("token")!!.isNotEmpty())
            assertEquals("$name user", mmkv.decodeString("username"))
            mmkv.decodeString("uid")
        }
        assertEquals(3, uids.toSet().size)
        assertEquals(uids[1], uids[3])
    }

    @Test
    fun registerByPhoneFromTheLoginScreenThenByEmail() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tap(R.id.risgterBtn)
        val register = next<RegisterActivity>(login)
        // The register screen opens on the e-mail form; this switches to the phone form.
        register.tap(R.id.phone_rigister_view)
        register.type(R.id.user_info_phone_et, "13800000001")
        register.tapToasts(R.id.user_info_user_get_phone_code_tv, "发送成功")
        register.type(R.id.user_info_user_phone_code_et, server.lastCode("13800000001")!!)
        register.type(R.id.user_info_user_phone_pwd_et, "secret1")
        register.tick()
        register.tapToasts(R.id.complpete_tv, "注册成功")
        // A successful registration finishes both the register screen and the login screen that
        // opened it, then starts the main screen.
        assertTrue(register.isFinishing && login.isFinishing)
        next<MainActivity>(register)
        assertEquals("13800000001", mmkv.decodeString("username"))
        assertTrue(mmkv.decodeString("token")!!.isNotEmpty())

        val byEmail = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        byEmail.type(R.id.user_info_email_et, "cat@example.com")
        byEmail.type(R.id.user_info_user_email_pwd_et, "secret2")
        byEmail.tap(R.id.login_agreement_ll)
        byEmail.tapToasts(R.id.complpete_tv, "注册成功")
        next<MainActivity>(byEmail)
        assertEquals("cat", mmkv.decodeString("username"))
        // Tapping register again with the same address gets the server's already-registered error.
        byEmail.tapToasts(R.id.complpete_tv, "该邮箱已注册")
    }

    @Test
    fun registerChecksPhoneCodePasswordEmailAndAgreement() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // The e-mail form checks in order: address, then password, then agreement, each stopping
        // before the next.
        register.tapToasts(R.id.complpete_tv, "请输入邮箱")
        register.type(R.id.user_info_email_et, "dan@example.com")
        register.tapToasts(R.id.complpete_tv, "请输入密码")
        register.type(R.id.user_info_user_email_pwd_et, "secret1")
        register.tapToasts(R.id.complpete_tv, "请阅读并同意用户协议和隐私政策")

        register.tap(R.id.phone_rigister_view)
        // Ten digits is one short of a mobile number, so the screen rejects it and no code reaches
        // the server.
        register.type(R.id.user_info_phone_et, "1380000000")
        register.tapToasts(R.id.user_info_user_get_phone_code_tv, "请输入正确的手机号")
        assertNull(server.lastCode("1380000000"))
        register.tapToasts(R.id.complpete_tv, "请输入验证码")
        register.type(R.id.user_info_user_phone_code_et, "123456")
        // Clearing the password after filling in the code brings the missing-password check next.
        register.type(R.id.user_info_user_phone_pwd_et, "")
        register.tapToasts(R.id.complpete_tv, "请输入密码")
        register.type(R.id.user_info_user_phone_pwd_et, "secret1")
        register.tapToasts(R.id.complpete_tv, "请阅读并同意用户协议和隐私政策")
        assertNull(mmkv.decodeString("token"))

        // The name screen (no caller in the program) opens with its layout and the name filled in.
        val intent = Intent().putExtra("type", "email").putExtra("email", "dan@example.com")
        val setName = Robolectric.buildActivity(SetUserNameActivity::class.java, intent).setup().get()
        assertEquals("dan", setName.findViewById<EditText>(R.id.user_info_user_nickname_et).text.toString())
    }

    @Test
    fun resetThePasswordByPhoneOrEmail() {
        // Registers a phone account straight through the server's SMS and mobile-registration
        // requests, using the code the server sent.
        post("index.php?m=user&a=send_sms", "mobile" to "13800000002", "type" to "1")
        post("index.php?m=user&a=register_from_mobile", "mobile" to "13800000002",
            "mobile_sms" to server.lastCode("13800000002")!!, "enhance" to "1", "password" to "old-pass")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        login.tap(R.id.lohas_reset_pws)
        val find = next<FindPwdActivity>(login)
        find.type(R.id.user_info_phone_et, "13800000002")
        find.tapToasts(R.id.user_info_user_get_phone_code_tv, "发送成功")
        find.type(R.id.user_info_user_phone_code_et, server.lastCode("13800000002")!!)
        find.type(R.id.user_info_user_phone_pwd_et, "new-pass")
        find.tapToasts(R.id.complpete_tv, "修改成功")
        // After the reset, the old password must fail and the new one must pass.
        logIn("13800000002", "old-pass", "用户名或密码错误")
        logIn("13800000002", "new-pass", "登录成功")

        post("register", "email" to "eve@example.com", "enhance" to "1", "password" to "old-pass")
        find.tap(R.id.email_rigister_tv)
        find.type(R.id.user_info_email_et, "eve@example.com")
        find.tapToasts(R.id.complpete_tv, "发送邮件成功")
        // The screen only asks for the mail; the reset itself is sent to the server with the
        // mailed code.
        send("reset_password", "email" to "eve@example.com", "code" to server.lastCode("eve@example.com")!!,
            "password" to "new-pass")
        logIn("eve@example.com", "old-pass", "用户名或密码错误")
        // Logging in by the name taken from the address works as well as logging in by the
        // address.
        logIn("eve", "new-pass", "登录成功")
    }

    @Test
    fun findPwdChecksPhoneCodeNewPasswordAndEmail() {
        val find = Robolectric.buildActivity(FindPwdActivity::class.java).setup().get()
        // The checks come in order: phone format, then code, then new password, then the server's
        // answer for an unregistered number.
        find.type(R.id.user_info_phone_et, "1380000000")
        find.tapToasts(R.id.user_info_user_get_phone_code_tv, "请输入正确的手机号")
        find.tapToasts(R.id.complpete_tv, "请输入验证码")
        find.type(R.id.user_info_user_phone_code_et, "123456")
        find.tapToasts(R.id.complpete_tv, "请输入新密码")
        find.type(R.id.user_info_user_phone_pwd_et, "new-pass")
        find.tapToasts(R.id.complpete_tv, "该手机号未注册")
        find.tap(R.id.email_rigister_tv)
        find.tapToasts(R.id.complpete_tv, "请输入邮箱")
    }
}
