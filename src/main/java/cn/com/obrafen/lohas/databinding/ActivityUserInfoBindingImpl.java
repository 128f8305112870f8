package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.BR;
import cn.com.obrafen.lohas.generated.callback.OnClickListener;
import cn.com.obrafen.lohas.ui.activity.UserInfoActivity;
import cn.com.obrafen.lohas.ui.weight.InsetAwareLinearLayout;

/**
 * Routes five click sources of activity_user_info to UserInfoActivity.ProxyClick: 1 close,
 * 2 updateAvatar, 3 updateUserName, 4 updatePwd, 5 logout. There is no observable field.
 */
public class ActivityUserInfoBindingImpl extends ActivityUserInfoBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Every view the binding needs carries a binding_N tag, so none is looked up by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final InsetAwareLinearLayout mboundView0;
    /**
     * The back arrow of the top bar.
     */
    @NonNull
    private final ImageView mboundView1;
    /**
     * The avatar, nickname and password rows.
     */
    @NonNull
    private final RelativeLayout mboundView2;
    @NonNull
    private final RelativeLayout mboundView3;
    @NonNull
    private final RelativeLayout mboundView4;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback31;
    @Nullable
    private final View.OnClickListener mCallback32;
    @Nullable
    private final View.OnClickListener mCallback33;
    @Nullable
    private final View.OnClickListener mCallback34;
    @Nullable
    private final View.OnClickListener mCallback35;

    // General
    private long mDirtyFlags = -1L;
    /**
     * Slots: 0 the root, 1 the back arrow, 2 to 4 the three rows, 5 the logout button.
     */
    public ActivityUserInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityUserInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[5]
            );
        this.loginOutBt.setTag(null);
        this.mboundView0 = (InsetAwareLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (RelativeLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (RelativeLayout) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // listeners
        mCallback31 = new OnClickListener(this, 1);
        mCallback32 = new OnClickListener(this, 2);
        mCallback33 = new OnClickListener(this, 3);
        mCallback34 = new OnClickListener(this, 4);
        mCallback35 = new OnClickListener(this, 5);
        invalidateAll();
    }

    /**
     * Bits: 0x1 click, 0x2 full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.click == variableId) {
            setClick((UserInfoActivity.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The click bit 0x1 is in no mask of executeBindings: the callbacks read mClick at click time.
     */
    @Override
    public void setClick(@Nullable UserInfoActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
        if ((dirtyFlags & 0x2L) != 0) {
            // Listeners are attached once, on the first full pass.
            this.loginOutBt.setOnClickListener(mCallback35);
            this.mboundView1.setOnClickListener(mCallback31);
            this.mboundView2.setOnClickListener(mCallback32);
            this.mboundView3.setOnClickListener(mCallback33);
            this.mboundView4.setOnClickListener(mCallback34);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // mClick is read once per click; with no click handler the click is ignored.
        UserInfoActivity.ProxyClick click = mClick;
        switch(sourceId) {
            case 1: {
                // click.close()
                if (click != null) {
                    click.close();
                }
                break;
            }
            case 2: {
                // click.updateAvatar()
                if (click != null) {
                    click.updateAvatar();
                }
                break;
            }
            case 3: {
                // click.updateUserName()
                if (click != null) {
                    click.updateUserName();
                }
                break;
            }
            case 4: {
                // click.updatePwd()
                if (click != null) {
                    click.updatePwd();
                }
                break;
            }
            case 5: {
                // click.logout()
                if (click != null) {
                    click.logout();
                }
                break;
            }
        }
    }
}
