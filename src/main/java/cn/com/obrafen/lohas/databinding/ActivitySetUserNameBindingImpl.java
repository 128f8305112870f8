package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.com.obrafen.lohas.BR;
import cn.com.obrafen.lohas.databind.StringObservableField;
import cn.com.obrafen.lohas.generated.callback.OnClickListener;
import cn.com.obrafen.lohas.ui.activity.SetUserNameActivity;
import cn.com.obrafen.lohas.ui.viewmodel.SetUserNameViewModel;
import cn.com.obrafen.lohas.ui.weight.InsetAwareLinearLayout;

/**
 * Binds viewmodel.username two ways to the name field, and routes the clear icon (source 1) and
 * the complete button (source 2) to SetUserNameActivity.ProxyClick.
 */
public class ActivitySetUserNameBindingImpl extends ActivitySetUserNameBinding implements OnClickListener.Listener {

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
    // listeners
    @Nullable
    private final View.OnClickListener mCallback25;
    @Nullable
    private final View.OnClickListener mCallback26;
    /**
     * Copies each edit of the name field into viewmodel.username. With no viewmodel or no field the
     * edit is not stored.
     */
    private InverseBindingListener userInfoUserNicknameEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.username.get()
            //         is viewmodel.username.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(userInfoUserNicknameEt);
            SetUserNameViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelUsername = viewmodel.getUsername();
                if (viewmodelUsername != null) {
                    viewmodelUsername.set(callbackArg_0);
                }
            }
        }
    };

    // General
    private long mDirtyFlags = -1L;
    /**
     * Slots: 0 the root, 1 the name field, 2 the clear icon, 3 the complete button.
     */
    public ActivitySetUserNameBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivitySetUserNameBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field is watched: viewmodel.username, local field id 0.
        super(bindingComponent, root, 1
            , (TextView) bindings[3]
            , (ImageView) bindings[2]
            , (EditText) bindings[1]
            );
        this.completeTv.setTag(null);
        this.mboundView0 = (InsetAwareLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.userInfoUserNicknameClearIm.setTag(null);
        this.userInfoUserNicknameEt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new OnClickListener(this, 1);
        mCallback26 = new OnClickListener(this, 2);
        invalidateAll();
    }

    /**
     * Bits: 0x1 viewmodel.username, 0x2 click, 0x4 viewmodel, 0x8 full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
            setClick((SetUserNameActivity.ProxyClick) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((SetUserNameViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The click bit 0x2 is in no mask of executeBindings: the callbacks read mClick at click time.
     */
    @Override
    public void setClick(@Nullable SetUserNameActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable SetUserNameViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelUsername((StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelUsername(StringObservableField ViewmodelUsername, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SetUserNameViewModel viewmodel = mViewmodel;
        String viewmodelUsernameGet = null;

        // 0xd is the username bit, the viewmodel bit and the full-refresh bit.
        if ((dirtyFlags & 0xdL) != 0) {
                // read viewmodel.getUsername()
                StringObservableField viewmodelUsername = null;
                if (viewmodel != null) {
                    viewmodelUsername = viewmodel.getUsername();
                }
                // Registers even a null field, which drops the watch on a field of an earlier
                // viewmodel.
                updateRegistration(0, viewmodelUsername);
                if (viewmodelUsername != null) {
                    viewmodelUsernameGet = viewmodelUsername.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x8L) != 0) {
            // Listeners are attached once, on the first full pass.
            this.completeTv.setOnClickListener(mCallback26);
            this.userInfoUserNicknameClearIm.setOnClickListener(mCallback25);
            TextViewBindingAdapter.setTextWatcher(this.userInfoUserNicknameEt, null, null, null, userInfoUserNicknameEtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // setText skips equal text, so the watcher's own write does not loop back.
            TextViewBindingAdapter.setText(this.userInfoUserNicknameEt, viewmodelUsernameGet);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // mClick is read once per click; with no click handler the click is ignored.
        SetUserNameActivity.ProxyClick click = mClick;
        switch(sourceId) {
            case 1: {
                // click.clearUserName()
                if (click != null) {
                    click.clearUserName();
                }
                break;
            }
            case 2: {
                // click.complete()
                if (click != null) {
                    click.complete();
                }
                break;
            }
        }
    }
}
