/*
 * Declares the views of the password-change screen and the click handler and view model that the
 * generated subclass binds to them. The subclass supplies both setters, which store the value and
 * schedule a rebind. The getters here just return the stored fields, which stay null until a
 * setter runs.
 */
package cn.com.obrafen.lohas.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.ui.activity.UpdatePwdActivity;
import cn.com.obrafen.lohas.ui.viewmodel.UpdatePwdViewModel;

/**
 * Holds the bound views of activity_update_pwd and its two bindable variables, click and
 * viewmodel. The screen reaches every view through these bindings.
 */
public abstract class ActivityUpdatePwdBinding extends ViewDataBinding {
    /**
     * Slot 4, bound two ways to viewmodel.newPwd; its clear icon is inputPswAgainIm.
     */
    @NonNull
    public final EditText inputPswAgainEt;

    @NonNull
    public final ImageView inputPswAgainIm;

    /**
     * Slot 2, bound two ways to viewmodel.oldPwd; its clear icon is inputPswIm.
     */
    @NonNull
    public final EditText inputPswEt;

    @NonNull
    public final ImageView inputPswIm;

    /**
     * Tapping it calls click.complete().
     */
    @NonNull
    public final TextView modifyPsdBt;

    @Bindable
    protected UpdatePwdActivity.ProxyClick mClick;

    /**
     * Source of the old and new passwords shown, and target of the user's edits.
     */
    @Bindable
    protected UpdatePwdViewModel mViewmodel;

    /**
     * _localFieldCount is the number of observable fields the subclass watches; the subclass
     * passes 2.
     */
    protected ActivityUpdatePwdBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText inputPswAgainEt, ImageView inputPswAgainIm, EditText inputPswEt,
        ImageView inputPswIm, TextView modifyPsdBt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.inputPswAgainEt = inputPswAgainEt;
        this.inputPswAgainIm = inputPswAgainIm;
        this.inputPswEt = inputPswEt;
        this.inputPswIm = inputPswIm;
        this.modifyPsdBt = modifyPsdBt;
    }

    public abstract void setClick(@Nullable UpdatePwdActivity.ProxyClick click);

    @Nullable
    public UpdatePwdActivity.ProxyClick getClick() {
        return mClick;
    }

    public abstract void setViewmodel(@Nullable UpdatePwdViewModel viewmodel);

    @Nullable
    public UpdatePwdViewModel getViewmodel() {
        return mViewmodel;
    }
}
