/*
 * Holds typed references to the views of the activity_find_pwd layout, together with the static
 * entry points that inflate or attach that layout. Callers get an instance through an inflate or
 * bind method, each of which asks the data-binding runtime for the binding of
 * R.layout.activity_find_pwd. The fifteen view fields are fixed at construction. The two @Bindable
 * variables, mClick and mViewmodel, are read back through the getters after being set through the
 * abstract setters.
 */
package cn.com.obrafen.lohas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.ui.activity.FindPwdActivity;
import cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel;

public abstract class ActivityFindPwdBinding extends ViewDataBinding {
    @NonNull
    public final TextView complpeteTv;

    @NonNull
    public final TextView emailRigisterTv;

    @NonNull
    public final LinearLayout emailRigisterView;

    @NonNull
    public final TextView phonePre86Tv;

    @NonNull
    public final View phonePreLineView;

    @NonNull
    public final TextView phoneRigisterTv;

    @NonNull
    public final LinearLayout phoneRigisterView;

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
    public final TextView userInfoUserGetPhoneCodeTv;

    @NonNull
    public final EditText userInfoUserPhoneCodeEt;

    @NonNull
    public final EditText userInfoUserPhonePwdEt;

    /**
     * Handler whose methods the subclass calls when the layout's clickable views are tapped; while
     * it is null, taps do nothing.
     */
    @Bindable
    protected FindPwdActivity.ProxyClick mClick;

    /**
     * Supplies the observable phone, email, code, password and two visibility fields that each
     * binding pass reads; while it is null, those views bind null text and a visibility of 0.
     */
    @Bindable
    protected FindPwdViewModel mViewmodel;

    /**
     * Receives views the subclass has already located in the inflated hierarchy; _localFieldCount
     * sizes the base class's table of observable fields it can listen to, six in the subclass.
     */
    protected ActivityFindPwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView complpeteTv, TextView emailRigisterTv, LinearLayout emailRigisterView,
        TextView phonePre86Tv, View phonePreLineView, TextView phoneRigisterTv,
        LinearLayout phoneRigisterView, View title, ImageView userInfoEmailClearIm,
        EditText userInfoEmailEt, ImageView userInfoPhoneClearIm, EditText userInfoPhoneEt,
        TextView userInfoUserGetPhoneCodeTv, EditText userInfoUserPhoneCodeEt,
        EditText userInfoUserPhonePwdEt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.complpeteTv = complpeteTv;
        this.emailRigisterTv = emailRigisterTv;
        this.emailRigisterView = emailRigisterView;
        this.phonePre86Tv = phonePre86Tv;
        this.phonePreLineView = phonePreLineView;
        this.phoneRigisterTv = phoneRigisterTv;
        this.phoneRigisterView = phoneRigisterView;
        this.title = title;
        this.userInfoEmailClearIm = userInfoEmailClearIm;
        this.userInfoEmailEt = userInfoEmailEt;
        this.userInfoPhoneClearIm = userInfoPhoneClearIm;
        this.userInfoPhoneEt = userInfoPhoneEt;
        this.userInfoUserGetPhoneCodeTv = userInfoUserGetPhoneCodeTv;
        this.userInfoUserPhoneCodeEt = userInfoUserPhoneCodeEt;
        this.userInfoUserPhonePwdEt = userInfoUserPhonePwdEt;
    }

    /**
     * The subclass stores the value, marks it dirty and schedules a rebind; getClick only returns
     * the last stored value.
     */
    public abstract void setClick(@Nullable FindPwdActivity.ProxyClick click);

    @Nullable
    public FindPwdActivity.ProxyClick getClick() {
        return mClick;
    }

    /**
     * As with setClick, the subclass stores the value and schedules a rebind, and the getter below
     * returns whatever was last set, possibly null.
     */
    public abstract void setViewmodel(@Nullable FindPwdViewModel viewmodel);

    @Nullable
    public FindPwdViewModel getViewmodel() {
        return mViewmodel;
    }

    /**
     * Uses the default component from DataBindingUtil; with attachToRoot true the inflated layout
     * is added to root, otherwise root only supplies layout parameters.
     */
    @NonNull
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityFindPwdBinding>inflateInternal(inflater, R.layout.activity_find_pwd, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and without attaching, since the overload below passes null and
     * false.
     */
    @NonNull
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityFindPwdBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<ActivityFindPwdBinding>inflateInternal(inflater, R.layout.activity_find_pwd, null, false, component);
    }

    /**
     * Attaches to a hierarchy already inflated from activity_find_pwd instead of inflating a new
     * one; the cast assumes the runtime returns this layout's binding.
     */
    public static ActivityFindPwdBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityFindPwdBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityFindPwdBinding)bind(component, view, R.layout.activity_find_pwd);
    }
}
