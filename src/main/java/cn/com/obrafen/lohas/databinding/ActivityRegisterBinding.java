/*
 * Keeps final references to the views of the register layout, together with the two bindable
 * variables behind them. The constructor is the only place the view fields are assigned, so each
 * keeps the view it received for the binding's whole life. The variables change only through the
 * abstract setters, which a subclass implements, and the getters return whatever was last stored.
 */
package cn.com.obrafen.lohas.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.ui.activity.RegisterActivity;
import cn.com.obrafen.lohas.ui.viewmodel.RegisterViewModel;

/**
 * Holds the views of activity_register and its two bindable variables, click and viewmodel.
 * ActivityRegisterBindingImpl passes the views to the constructor in the order declared here.
 */
public abstract class ActivityRegisterBinding extends ViewDataBinding {
    @NonNull
    public final TextView complpeteTv;

    @NonNull
    public final TextView emailRigisterTv;

    @NonNull
    public final LinearLayout emailRigisterView;

    @NonNull
    public final LinearLayout loginAgreementLl;

    @NonNull
    public final TextView loginAgreementTv;

    @NonNull
    public final CheckBox loginCheckbox;

    @NonNull
    public final TextView phonePre86Tv;

    /**
     * Typed as plain View, so only View methods can be used here without a cast.
     */
    @NonNull
    public final View phonePreLineView;

    @NonNull
    public final TextView phoneRigisterTv;

    @NonNull
    public final LinearLayout phoneRigisterView;

    /**
     * Also a plain View, like phonePreLineView.
     */
    @NonNull
    public final View title;

    @NonNull
    public final ImageView userInfoEmailClearIm;

    @NonNull
    public final EditText userInfoEmailEt;

    @NonNull
    public final ImageView userInfoPhoneClearIm;

    @NonNull
    public final EditText userInfoPhoneEt;

    @NonNull
    public final EditText userInfoUserEmailPwdEt;

    @NonNull
    public final TextView userInfoUserGetPhoneCodeTv;

    @NonNull
    public final EditText userInfoUserPhoneCodeEt;

    @NonNull
    public final EditText userInfoUserPhonePwdEt;

    /**
     * Read at click time by the subclass, so replacing it redirects later clicks.
     */
    @Bindable
    protected RegisterActivity.ProxyClick mClick;

    /**
     * Protected so the subclass setter can store it; getViewmodel returns this reference
     * unchanged.
     */
    @Bindable
    protected RegisterViewModel mViewmodel;

    /**
     * Several parameters share a type, such as five EditTexts and six TextViews, so swapping two
     * of them still compiles but silently binds the wrong view to a field.
     */
    protected ActivityRegisterBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView complpeteTv, TextView emailRigisterTv, LinearLayout emailRigisterView,
        LinearLayout loginAgreementLl, TextView loginAgreementTv, CheckBox loginCheckbox,
        TextView phonePre86Tv, View phonePreLineView, TextView phoneRigisterTv,
        LinearLayout phoneRigisterView, View title, ImageView userInfoEmailClearIm,
        EditText userInfoEmailEt, ImageView userInfoPhoneClearIm, EditText userInfoPhoneEt,
        EditText userInfoUserEmailPwdEt, TextView userInfoUserGetPhoneCodeTv,
        EditText userInfoUserPhoneCodeEt, EditText userInfoUserPhonePwdEt) {
        // Java requires the super call first; _localFieldCount is passed to ViewDataBinding to
        // size its observed-field tracking.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is final and marked @NonNull, so it is assigned exactly once here, and
        // callers rely on the subclass never passing null.
        this.complpeteTv = complpeteTv;
        this.emailRigisterTv = emailRigisterTv;
        this.emailRigisterView = emailRigisterView;
        this.loginAgreementLl = loginAgreementLl;
        this.loginAgreementTv = loginAgreementTv;
        this.loginCheckbox = loginCheckbox;
        this.phonePre86Tv = phonePre86Tv;
        this.phonePreLineView = phonePreLineView;
        this.phoneRigisterTv = phoneRigisterTv;
        this.phoneRigisterView = phoneRigisterView;
        this.title = title;
        this.userInfoEmailClearIm = userInfoEmailClearIm;
        this.userInfoEmailEt = userInfoEmailEt;
        this.userInfoPhoneClearIm = userInfoPhoneClearIm;
        this.userInfoPhoneEt = userInfoPhoneEt;
        this.userInfoUserEmailPwdEt = userInfoUserEmailPwdEt;
        this.userInfoUserGetPhoneCodeTv = userInfoUserGetPhoneCodeTv;
        this.userInfoUserPhoneCodeEt = userInfoUserPhoneCodeEt;
        this.userInfoUserPhonePwdEt = userInfoUserPhonePwdEt;
    }

    /**
     * A null click makes every bound click do nothing.
     */
    public abstract void setClick(@Nullable RegisterActivity.ProxyClick click);

    @Nullable
    public RegisterActivity.ProxyClick getClick() {
        // Returns null until setClick has stored a handler, or after it stores null.
        return mClick;
    }

    /**
     * A null viewmodel shows empty fields, and user edits are not stored.
     */
    public abstract void setViewmodel(@Nullable RegisterViewModel viewmodel);

    @Nullable
    public RegisterViewModel getViewmodel() {
        // Returns null until setViewmodel has run, so callers must check before reading from it.
        return mViewmodel;
    }
}
