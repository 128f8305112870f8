package cn.com.obrafen.lohas.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.ui.activity.UserInfoActivity;

/**
 * Holds the logout button of activity_user_info and its one bindable variable, click. The avatar
 * and nickname views are not here: the activity finds them with findViewById.
 */
public abstract class ActivityUserInfoBinding extends ViewDataBinding {
    @NonNull
    public final TextView loginOutBt;

    @Bindable
    protected UserInfoActivity.ProxyClick mClick;

    protected ActivityUserInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView loginOutBt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginOutBt = loginOutBt;
    }

    public abstract void setClick(@Nullable UserInfoActivity.ProxyClick click);

    @Nullable
    public UserInfoActivity.ProxyClick getClick() {
        return mClick;
    }
}
