package cn.com.obrafen.lohas.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.ui.activity.SetUserNameActivity;
import cn.com.obrafen.lohas.ui.viewmodel.SetUserNameViewModel;

/**
 * Holds the bound views of activity_set_user_name and its two bindable variables, click and
 * viewmodel. The close icon is not here: the activity finds it with findViewById.
 */
public abstract class ActivitySetUserNameBinding extends ViewDataBinding {
    @NonNull
    public final TextView completeTv;

    @NonNull
    public final ImageView userInfoUserNicknameClearIm;

    @NonNull
    public final EditText userInfoUserNicknameEt;

    @Bindable
    protected SetUserNameActivity.ProxyClick mClick;

    /**
     * Source of the username shown in the text field, and target of the user's edits.
     */
    @Bindable
    protected SetUserNameViewModel mViewmodel;

    protected ActivitySetUserNameBinding(Object _bindingComponent, View _root,
        int _localFieldCount, TextView completeTv, ImageView userInfoUserNicknameClearIm,
        EditText userInfoUserNicknameEt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.completeTv = completeTv;
        this.userInfoUserNicknameClearIm = userInfoUserNicknameClearIm;
        this.userInfoUserNicknameEt = userInfoUserNicknameEt;
    }

    public abstract void setClick(@Nullable SetUserNameActivity.ProxyClick click);

    @Nullable
    public SetUserNameActivity.ProxyClick getClick() {
        return mClick;
    }

    public abstract void setViewmodel(@Nullable SetUserNameViewModel viewmodel);

    @Nullable
    public SetUserNameViewModel getViewmodel() {
        return mViewmodel;
    }
}
