/*
 * Connects the login layout to a LoginViewModel and a LoginActivity.ProxyClick. The constructor
 * maps fifteen views, creates nine click callbacks numbered 1 to 9, and calls invalidateAll. The
 * first executeBindings therefore attaches every listener and pushes username, password and check
 * into the two EditTexts and the checkbox. Later changes come in by three paths: setViewmodel or
 * setClick, onFieldChange from the three observed fields, and the inverse listeners that copy user
 * edits back into those fields. Each path ORs a bit into mDirtyFlags under the object lock, and
 * executeBindings consumes the bits to decide which views to touch.
 */
package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.R;

/**
 * Implementing Listener lets each callback object hand its tap back here with its source id, so
 * one switch serves all nine clickable views.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding implements cn.com.obrafen.lohas.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only title and the agreement text are found by plain id, in slots 13 and 14; slots 1 to
        // 12 hold the views that carry bindings, and mapBindings finds them by tag.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 13);
        sViewsWithIds.put(R.id.login_agreement_tv, 14);
    }
    // views
    @NonNull
    private final cn.com.obrafen.lohas.ui.weight.InsetAwareRelativeLayout mboundView0;
    /**
     * Each callback field is final and made once in the constructor, so the same listener object
     * stays attached for the binding's lifetime.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback39;
    @Nullable
    private final android.view.View.OnClickListener mCallback37;
    @Nullable
    private final android.view.View.OnClickListener mCallback43;
    @Nullable
    private final android.view.View.OnClickListener mCallback42;
    @Nullable
    private final android.view.View.OnClickListener mCallback40;
    @Nullable
    private final android.view.View.OnClickListener mCallback38;
    @Nullable
    private final android.view.View.OnClickListener mCallback36;
    @Nullable
    private final android.view.View.OnClickListener mCallback44;
    @Nullable
    private final android.view.View.OnClickListener mCallback41;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener loginCheckboxandroidCheckedAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Runs when the checkbox state changes, through the listener installed by
        // CompoundButtonBindingAdapter.setListeners. It copies isChecked into viewmodel.check; if
        // the view model or its check field is null, the new state stays only in the view.
        @Override
        public void onChange() {
            // Inverse of viewmodel.check.get()
            //         is viewmodel.check.set((boolean) callbackArg_0)
            boolean callbackArg_0 = loginCheckbox.isChecked();
            // localize variables for thread safety
            // viewmodel.check
            cn.com.obrafen.lohas.databind.BooleanObservableField viewmodelCheck = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel viewmodel = mViewmodel;
            // viewmodel.check != null
            boolean viewmodelCheckJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelCheck = viewmodel.getCheck();

                viewmodelCheckJavaLangObjectNull = (viewmodelCheck) != (null);
                if (viewmodelCheckJavaLangObjectNull) {




                    // Setting the field fires onChangeViewmodelCheck and a rebind. setChecked then
                    // finds the box already in that state and does not write, so the round trip
                    // stops there.
                    viewmodelCheck.set(((boolean) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener userInfoPswEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Called by the TextWatcher installed on the password box after each edit. It copies the
        // box's text into viewmodel.password and drops the edit when the view model or the field
        // is null.
        @Override
        public void onChange() {
            // Inverse of viewmodel.password.get()
            //         is viewmodel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userInfoPswEt);
            // localize variables for thread safety
            // viewmodel.password
            cn.com.obrafen.lohas.databind.StringObservableField viewmodelPassword = null;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel
            cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel viewmodel = mViewmodel;
            // viewmodel.password != null
            boolean viewmodelPasswordJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelPassword = viewmodel.getPassword();

                viewmodelPasswordJavaLangObjectNull = (viewmodelPassword) != (null);
                if (viewmodelPasswordJavaLangObjectNull) {




                    // The resulting rebind calls setText with the same string, which the adapter
                    // skips because the text already matches, so no second edit event follows.
                    viewmodelPassword.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };
    private androidx.databinding.InverseBindingListener userInfoUserEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        // Same write-back as for the password, but from the username box into viewmodel.username,
        // with the same null guards.
        @Override
        public void onChange() {
            // Inverse of viewmodel.username.get()
            //         is viewmodel.username.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userInfoUserEt);
            // localize variables for thread safety
            // viewmodel
            cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel viewmodel = mViewmodel;
            // viewmodel != null
            boolean viewmodelJavaLangObjectNull = false;
            // viewmodel.username
            cn.com.obrafen.lohas.databind.StringObservableField viewmodelUsername = null;
            // viewmodel.username != null
            boolean viewmodelUsernameJavaLangObjectNull = false;



            viewmodelJavaLangObjectNull = (viewmodel) != (null);
            if (viewmodelJavaLangObjectNull) {


                viewmodelUsername = viewmodel.getUsername();

                viewmodelUsernameJavaLangObjectNull = (viewmodelUsername) != (null);
                if (viewmodelUsernameJavaLangObjectNull) {




                    viewmodelUsername.set(((java.lang.String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root at 0, the bound views at 1 to 12, and the two id-only views at
        // 13 and 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 reserves observer slots 0 for username, 1 for password and 2
        // for check; these match the updateRegistration calls and the onFieldChange cases.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.EditText) bindings[3]
            , (android.widget.EditText) bindings[1]
            , (android.widget.ImageView) bindings[8]
            );
        // Clearing the tags that mapBindings used to find each bound view leaves them as plain
        // views afterwards.
        this.findPsdIm.setTag(null);
        this.loginAgreementLl.setTag(null);
        this.loginBtn.setTag(null);
        this.loginCheckbox.setTag(null);
        this.lohasResetPws.setTag(null);
        this.mboundView0 = (cn.com.obrafen.lohas.ui.weight.InsetAwareRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.qqAccountLoginTv.setTag(null);
        this.risgterBtn.setTag(null);
        this.sinaAccountLoginTv.setTag(null);
        this.userInfoClearIm.setTag(null);
        this.userInfoPswEt.setTag(null);
        this.userInfoUserEt.setTag(null);
        this.weixinAccountLoginTv.setTag(null);
        setRootTag(root);
        // listeners
        mCallback39 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 4);
        // Source ids must match the case labels in _internalCallbackOnClick: 1 goes to
        // userInfoClearIm, 2 to findPsdIm, 3 to loginBtn, 4 to lohasResetPws, 5 to the Sina image,
        // 6 to WeChat, 7 to QQ, 8 to risgterBtn and 9 to the agreement row, as assigned in
        // executeBindings.
        mCallback37 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 2);
        mCallback43 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 8);
        mCallback42 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 7);
        mCallback40 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 5);
        mCallback38 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 3);
        mCallback36 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 1);
        mCallback44 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 9);
        mCallback41 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 6);
        // Called after the callbacks exist, so the first pass has non-null listeners to attach.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x20 is part of every mask in executeBindings; for example 0x20 & 0x31 =
                // 0x20, so one invalidate re-reads all three fields and also runs the listener
                // block.
                mDirtyFlags = 0x20L;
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
        // Id 1 is click and id 2 is viewmodel; any other id returns false, so a caller can tell
        // that the variable is not part of this layout.
        boolean variableSet = true;
        // 1: click
        if (1 == variableId) {
            setClick((cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick) variable);
        }
        // 2: viewmodel
        else if (2 == variableId) {
            setViewmodel((cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick Click) {
        // Bit 0x8 appears in none of the masks in executeBindings, so a new handler changes no
        // view; each callback reads mClick at the moment of the tap instead.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel viewmodel) {
        // Bit 0x10 is in 0x31, 0x32 and 0x34, so the next pass re-reads username, password and
        // check from the new model; updateRegistration then moves the observers off the old
        // model's fields.
        this.mViewmodel = viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration, and returning true makes the base
        // class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelUsername((cn.com.obrafen.lohas.databind.StringObservableField) object, fieldId);
            case 1 :
                return onChangeViewmodelPassword((cn.com.obrafen.lohas.databind.StringObservableField) object, fieldId);
            case 2 :
                return onChangeViewmodelCheck((cn.com.obrafen.lohas.databind.BooleanObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelUsername(cn.com.obrafen.lohas.databind.StringObservableField ViewmodelUsername, int fieldId) {
        // 0: the whole field changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPassword(cn.com.obrafen.lohas.databind.StringObservableField ViewmodelPassword, int fieldId) {
        // Only fieldId 0 counts; any other id returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelCheck(cn.com.obrafen.lohas.databind.BooleanObservableField ViewmodelCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared under the lock, so a change that arrives during this
        // pass sets a fresh bit and gets its own pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;
        java.lang.String viewmodelUsernameGet = null;
        cn.com.obrafen.lohas.databind.StringObservableField viewmodelPassword = null;
        boolean viewmodelCheckGet = false;
        java.lang.String viewmodelPasswordGet = null;
        cn.com.obrafen.lohas.databind.BooleanObservableField viewmodelCheck = null;
        cn.com.obrafen.lohas.databind.StringObservableField viewmodelUsername = null;
        cn.com.obrafen.lohas.ui.viewmodel.LoginViewModel viewmodel = mViewmodel;

        // 0x37 is the union of every bit that a field read depends on; when only 0x8 from setClick
        // is set, for example, all reads are skipped.
        if ((dirtyFlags & 0x37L) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewmodel != null) {
                            // read viewmodel.username
                            viewmodelUsername = viewmodel.getUsername();
                        }
                        // This call is made even when the field is null, so a null model or field
                        // unregisters the observer left from the last pass.
                        updateRegistration(0, viewmodelUsername);

                        if (viewmodelUsername != null) {
                            // read viewmodel.username.get()
                            viewmodelUsernameGet = viewmodelUsername.get();
                        }
                }
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewmodel != null) {
                            // read viewmodel.password
                            viewmodelPassword = viewmodel.getPassword();
                        }
                        updateRegistration(1, viewmodelPassword);

                        if (viewmodelPassword != null) {
                            // read viewmodel.password.get()
                            viewmodelPasswordGet = viewmodelPassword.get();
                        }
                }
                if ((dirtyFlags & 0x34L) != 0) {

                        if (viewmodel != null) {
                            // read viewmodel.check
                            viewmodelCheck = viewmodel.getCheck();
                        }
                        // Runs before the null check, like the other two registrations, so a
                        // missing check field also drops the old observer.
                        updateRegistration(2, viewmodelCheck);

                        // read viewmodel.check.get()
                        viewmodelCheckGet = ViewDataBinding.safeUnbox(viewmodelCheck != null ? viewmodelCheck.get() : null);
                }
        }
        // Only invalidateAll sets 0x20, and the listener objects never change, so attaching them
        // once in the first pass is enough.
        if ((dirtyFlags & 0x20L) != 0) {

            this.findPsdIm.setOnClickListener(mCallback37);
            this.loginAgreementLl.setOnClickListener(mCallback44);
            this.loginBtn.setOnClickListener(mCallback38);
            // Passing null as the user listener installs only the inverse listener, which writes
            // each state change back to viewmodel.check.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.loginCheckbox, (android.widget.CompoundButton.OnCheckedChangeListener)null, loginCheckboxandroidCheckedAttrChanged);
            this.lohasResetPws.setOnClickListener(mCallback39);
            this.qqAccountLoginTv.setOnClickListener(mCallback42);
            this.risgterBtn.setOnClickListener(mCallback43);
            this.sinaAccountLoginTv.setOnClickListener(mCallback40);
            this.userInfoClearIm.setOnClickListener(mCallback36);
            // All three user hooks are null, so the watcher only triggers the password inverse
            // listener after each change.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userInfoPswEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userInfoPswEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userInfoUserEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userInfoUserEtandroidTextAttrChanged);
            this.weixinAccountLoginTv.setOnClickListener(mCallback41);
        }
        // Uses the same mask as the read block for check, so viewmodelCheckGet always holds a
        // fresh value here.
        if ((dirtyFlags & 0x34L) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.loginCheckbox, viewmodelCheckGet);
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // Runs on bits 0x2, 0x10 or 0x20; a null model or field passes null text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoPswEt, viewmodelPasswordGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            // Same rule for the username box, on bits 0x1, 0x10 or 0x20.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoUserEt, viewmodelUsernameGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the number given to the callback in the constructor; each case reads mClick
        // into a local once, so the null check and the call see the same handler.
        switch(sourceId) {
            // Id 1 is userInfoClearIm.
            case 1: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    // With no handler set, the tap is ignored.
                    click.clearUserName();
                }
                break;
            }
            // Id 2 is attached to findPsdIm, so tapping that image calls clearPwd.
            case 2: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.clearPwd();
                }
                break;
            }
            // Id 3 is loginBtn.
            case 3: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.login();
                }
                break;
            }
            // Id 4 is attached to lohasResetPws, which calls forgetPwd.
            case 4: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.forgetPwd();
                }
                break;
            }
            // Id 5 is the Sina image.
            case 5: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.loginForSina();
                }
                break;
            }
            // Id 6 is the WeChat image.
            case 6: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.loginForWeChat();
                }
                break;
            }
            // Id 7 is the QQ image.
            case 7: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.loginForQQ();
                }
                break;
            }
            // Id 8 is risgterBtn, which calls register.
            case 8: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.register();
                }
                break;
            }
            // Id 9 is the agreement row loginAgreementLl, not the agreement text view inside it.
            case 9: {
                // localize variables for thread safety
                // click != null
                boolean clickJavaLangObjectNull = false;
                // click
                cn.com.obrafen.lohas.ui.activity.LoginActivity.ProxyClick click = mClick;



                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {




                    click.clickAgreement();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewmodel.username
        flag 1 (0x2L): viewmodel.password
        flag 2 (0x4L): viewmodel.check
        flag 3 (0x8L): click
        flag 4 (0x10L): viewmodel
        flag 5 (0x20L): null
    flag mapping end*/
}
