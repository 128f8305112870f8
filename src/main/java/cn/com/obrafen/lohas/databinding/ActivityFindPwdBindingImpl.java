/*
 * Binds the find-password screen's views to a FindPwdViewModel and a ProxyClick handler in both
 * directions. A change to the viewmodel, the handler or any of six observable fields sets a bit in
 * mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits under the
 * object lock and updates only the views whose bits are set. Six click listeners route taps
 * through _internalCallbackOnClick to whatever handler is current at tap time. Four inverse
 * listeners copy typed text from the edit fields back into the viewmodel's observable strings.
 */
package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.BR;
import cn.com.obrafen.lohas.R;

public class ActivityFindPwdBindingImpl extends ActivityFindPwdBinding implements cn.com.obrafen.lohas.generated.callback.OnClickListener.Listener {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have ids but no binding expressions get slots 13 to 17 of the bindings array,
        // after the expression-bound views at 0 to 12; the constructor reads them back by these
        // indices, for example R.id.title lands in bindings[13].
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 13);
        sViewsWithIds.put(R.id.phone_rigister_view, 14);
        sViewsWithIds.put(R.id.email_rigister_view, 15);
        sViewsWithIds.put(R.id.phone_pre_86_tv, 16);
        sViewsWithIds.put(R.id.phone_pre_line_view, 17);
    }
    /**
     * Root container from bindings[0]; it is kept only so its tag can be cleared.
     */
    @NonNull
    private final cn.com.obrafen.lohas.ui.weight.InsetAwareRelativeLayout mboundView0;
    /**
     * The LinearLayout at bindings[3], whose visibility follows viewmodel.phoneFindPwd;
     * mboundView9 at bindings[9] follows emailFindPwd in the same way.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView9;
    /**
     * Each callback carries a source id from 1 to 6, which _internalCallbackOnClick switches on;
     * the number is an id, not an order.
     */
    @NonNull
    private final android.view.View.OnClickListener mCallback6;
    @NonNull
    private final android.view.View.OnClickListener mCallback4;
    @NonNull
    private final android.view.View.OnClickListener mCallback2;
    @NonNull
    private final android.view.View.OnClickListener mCallback5;
    @NonNull
    private final android.view.View.OnClickListener mCallback3;
    @NonNull
    private final android.view.View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 phone, 0x2 email, 0x4 code, 0x8 emailFindPwd, 0x10 password, 0x20 phoneFindPwd,
     * 0x40 click, 0x80 viewmodel, 0x100 full refresh. Starting at -1L sets every bit, so
     * hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityFindPwdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and fills an 18-slot array, indices 0 to 17, locating
        // expression-bound views by their tags and the rest through sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }
    private ActivityFindPwdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable fields, matching registration ids 0 to 5 in
        // executeBindings and the cases of onFieldChange. The argument order follows the
        // superclass constructor, so each index must match the slot mapBindings assigned; for
        // example, complpeteTv comes from bindings[12].
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.view.View) bindings[13]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.EditText) bindings[4]
            , (android.widget.TextView) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            );
        // Clearing the tag removes the marker mapBindings used to find each view once its
        // reference is held in a field.
        this.complpeteTv.setTag(null);
        this.emailRigisterTv.setTag(null);
        // Views 0, 3 and 9 have no public field, so they are kept privately here; 3 and 9 are
        // needed later for visibility updates.
        this.mboundView0 = (cn.com.obrafen.lohas.ui.weight.InsetAwareRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (android.widget.LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.phoneRigisterTv.setTag(null);
        this.userInfoEmailClearIm.setTag(null);
        this.userInfoEmailEt.setTag(null);
        this.userInfoPhoneClearIm.setTag(null);
        this.userInfoPhoneEt.setTag(null);
        this.userInfoUserGetPhoneCodeTv.setTag(null);
        this.userInfoUserPhoneCodeEt.setTag(null);
        this.userInfoUserPhonePwdEt.setTag(null);
        // Stores this binding on the root view so the runtime can find it again for the same
        // hierarchy.
        setRootTag(root);
        // listeners
        mCallback6 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 6);
        mCallback4 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 4);
        mCallback2 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 2);
        mCallback5 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 5);
        mCallback3 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 3);
        mCallback1 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: every mask tested in executeBindings includes 0x100, so
                // this bit alone refreshes every view and other pending bits add nothing.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x40 from a click-handler change, even
            // though that bit alone updates no view.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Returns false for unknown ids so a caller can tell the variable does not belong to this
        // layout; a value of the wrong type fails the cast with ClassCastException.
        if (BR.click == variableId) {
            setClick((cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets bit 0x40, which no mask in executeBindings tests, so replacing the handler rebinds no
     * view; the click callbacks read mClick at tap time, so the new handler takes effect on the
     * next tap.
     */
    public void setClick(@Nullable cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.click);
        super.requestRebind();
    }
    /**
     * Bit 0x80 is in every per-field mask, such as 0x181 and 0x182, so a new viewmodel makes the
     * next pass re-read all six fields, move the change registrations to the new field objects,
     * and refresh text and visibility.
     */
    public void setViewmodel(@Nullable cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the id given to updateRegistration, 0 to 5, and the cast type for each
        // id must match the field registered under it; other ids return false, so no rebind
        // follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelPhone((cn.com.obrafen.lohas.databind.StringObservableField) object, fieldId);
            case 1 :
                return onChangeViewmodelEmail((cn.com.obrafen.lohas.databind.StringObservableField) object, fieldId);
            case 2 :
                return onChangeViewmodelCode((cn.com.obrafen.lohas.databind.StringObservableField) object, fieldId);
            case 3 :
                return onChangeViewmodelEmailFindPwd((cn.com.obrafen.lohas.databind.IntObservableField) object, fieldId);
            case 4 :
                return onChangeViewmodelPassword((cn.com.obrafen.lohas.databind.StringObservableField) object, fieldId);
            case 5 :
                return onChangeViewmodelPhoneFindPwd((cn.com.obrafen.lohas.databind.IntObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelPhone(cn.com.obrafen.lohas.databind.StringObservableField ViewmodelPhone, int fieldId) {
        // Only a whole-object notification (BR._all) marks the phone bit and returns true to
        // trigger a rebind; a notification for any specific property id returns false. The five
        // handlers below repeat this with bits 0x2 to 0x20.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelEmail(cn.com.obrafen.lohas.databind.StringObservableField ViewmodelEmail, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelCode(cn.com.obrafen.lohas.databind.StringObservableField ViewmodelCode, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelEmailFindPwd(cn.com.obrafen.lohas.databind.IntObservableField ViewmodelEmailFindPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPassword(cn.com.obrafen.lohas.databind.StringObservableField ViewmodelPassword, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPhoneFindPwd(cn.com.obrafen.lohas.databind.IntObservableField ViewmodelPhoneFindPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and reset under the lock, so a change arriving while views are being
        // updated sets a fresh bit and is handled in a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick click = mClick;
        java.lang.Integer viewmodelPhoneFindPwdGet = null;
        java.lang.Integer viewmodelEmailFindPwdGet = null;
        cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel viewmodel = mViewmodel;
        int viewmodelPhoneFindPwdViewGONEViewVISIBLE = 0;
        int viewmodelEmailFindPwdViewGONEViewVISIBLE = 0;
        java.lang.String viewmodelPhoneGet = null;
        java.lang.String viewmodelEmailGet = null;
        java.lang.String viewmodelCodeGet = null;
        java.lang.String viewmodelPasswordGet = null;
        cn.com.obrafen.lohas.databind.StringObservableField viewmodelPhone = null;
        cn.com.obrafen.lohas.databind.StringObservableField viewmodelEmail = null;
        cn.com.obrafen.lohas.databind.StringObservableField viewmodelCode = null;
        cn.com.obrafen.lohas.databind.IntObservableField viewmodelEmailFindPwd = null;
        cn.com.obrafen.lohas.databind.IntObservableField viewmodelPhoneFindPwd = null;
        cn.com.obrafen.lohas.databind.StringObservableField viewmodelPassword = null;

        // 0x1bf covers the six field bits plus 0x80 and 0x100 but not 0x40, so a change that
        // touches only the click handler skips every viewmodel read.
        if ((dirtyFlags & 0x1bfL) != 0) {


            // Example: a phone field change sets 0x1, and 0x1 & 0x181 is nonzero while 0x1 & 0x182
            // is zero, so only this block and the matching phone setText below run.
            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.phone
                        viewmodelPhone = viewmodel.getPhone();
                    }
                    // Registers for change events on the current phone field before reading it,
                    // replacing any earlier registration; with a null viewmodel or field, the
                    // registration is dropped and the text binds as null.
                    updateRegistration(0, viewmodelPhone);


                    if (viewmodelPhone != null) {
                        // read viewmodel.phone.get()
                        viewmodelPhoneGet = viewmodelPhone.get();
                    }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.email
                        viewmodelEmail = viewmodel.getEmail();
                    }
                    // Registration id 1 must stay paired with case 1 in onFieldChange, which
                    // handles email; the same pairing holds for ids 2 to 5 below.
                    updateRegistration(1, viewmodelEmail);


                    if (viewmodelEmail != null) {
                        // read viewmodel.email.get()
                        viewmodelEmailGet = viewmodelEmail.get();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.code
                        viewmodelCode = viewmodel.getCode();
                    }
                    updateRegistration(2, viewmodelCode);


                    if (viewmodelCode != null) {
                        // read viewmodel.code.get()
                        viewmodelCodeGet = viewmodelCode.get();
                    }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.emailFindPwd
                        viewmodelEmailFindPwd = viewmodel.getEmailFindPwd();
                    }
                    // Case 3 in onFieldChange casts to IntObservableField, so the field registered
                    // under id 3 must be of that type.
                    updateRegistration(3, viewmodelEmailFindPwd);


                    if (viewmodelEmailFindPwd != null) {
                        // read viewmodel.emailFindPwd.get()
                        viewmodelEmailFindPwdGet = viewmodelEmailFindPwd.get();
                    }


                    // safeUnbox turns a null Integer into 0, which is View.VISIBLE, so a missing
                    // viewmodel or field leaves the container at bindings[9] shown; the integer is
                    // passed to setVisibility unchanged, so the field must hold a View visibility
                    // constant.
                    viewmodelEmailFindPwdViewGONEViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelEmailFindPwdGet);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.password
                        viewmodelPassword = viewmodel.getPassword();
                    }
                    updateRegistration(4, viewmodelPassword);


                    if (viewmodelPassword != null) {
                        // read viewmodel.password.get()
                        viewmodelPasswordGet = viewmodelPassword.get();
                    }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.phoneFindPwd
                        viewmodelPhoneFindPwd = viewmodel.getPhoneFindPwd();
                    }
                    updateRegistration(5, viewmodelPhoneFindPwd);


                    if (viewmodelPhoneFindPwd != null) {
                        // read viewmodel.phoneFindPwd.get()
                        viewmodelPhoneFindPwdGet = viewmodelPhoneFindPwd.get();
                    }


                    // Same rule for phoneFindPwd, whose integer goes straight to setVisibility on
                    // the container at bindings[3].
                    viewmodelPhoneFindPwdViewGONEViewVISIBLE = androidx.databinding.ViewDataBinding.safeUnbox(viewmodelPhoneFindPwdGet);
            }
        }
        // Listeners and text watchers are attached only on a full refresh; they are final objects
        // that read mClick and mViewmodel when they fire, so later variable changes need no
        // reattachment.
        if ((dirtyFlags & 0x100L) != 0) {

            this.complpeteTv.setOnClickListener(mCallback6);
            this.emailRigisterTv.setOnClickListener(mCallback2);
            this.phoneRigisterTv.setOnClickListener(mCallback1);
            this.userInfoEmailClearIm.setOnClickListener(mCallback5);
            // The last argument is the inverse listener: each text change in userInfoEmailEt calls
            // its onChange, which writes the new text into viewmodel.email.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userInfoEmailEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userInfoEmailEtandroidTextAttrChanged);
            this.userInfoPhoneClearIm.setOnClickListener(mCallback3);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userInfoPhoneEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userInfoPhoneEtandroidTextAttrChanged);
            this.userInfoUserGetPhoneCodeTv.setOnClickListener(mCallback4);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userInfoUserPhoneCodeEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userInfoUserPhoneCodeEtandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.userInfoUserPhonePwdEt, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, userInfoUserPhonePwdEtandroidTextAttrChanged);
        }
        // Runs on a phoneFindPwd change (0x20), a new viewmodel (0x80) or a full refresh (0x100).
        if ((dirtyFlags & 0x1a0L) != 0) {

            this.mboundView3.setVisibility(viewmodelPhoneFindPwdViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.mboundView9.setVisibility(viewmodelEmailFindPwdViewGONEViewVISIBLE);
        }
        // The library setText adapter skips the call when the text already matches, so text that
        // came from typing and then returns through the viewmodel does not reset the field or
        // start a loop.
        if ((dirtyFlags & 0x182L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoEmailEt, viewmodelEmailGet);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoPhoneEt, viewmodelPhoneGet);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoUserPhoneCodeEt, viewmodelCodeGet);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.userInfoUserPhonePwdEt, viewmodelPasswordGet);
        }
    }

    // dispatches click callbacks by their source id
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source ids map to the views wired in executeBindings: 1 phoneRigisterTv, 2
        // emailRigisterTv, 3 userInfoPhoneClearIm, 4 userInfoUserGetPhoneCodeTv, 5
        // userInfoEmailClearIm, 6 complpeteTv. Each case copies mClick into a local before the
        // null check and the call, so a tap made while no handler is set is ignored.
        switch(sourceId) {
            case 1: {
                // click :: phoneFindPwd()
                cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick click = mClick;
                if (click != null) {
                    click.phoneFindPwd();
                }
                break;
            }
            case 2: {
                // click :: emailFindPwd()
                cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick click = mClick;
                if (click != null) {
                    click.emailFindPwd();
                }
                break;
            }
            case 3: {
                // click :: clearPhone()
                cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick click = mClick;
                if (click != null) {
                    click.clearPhone();
                }
                break;
            }
            case 4: {
                // click :: getCode()
                cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick click = mClick;
                if (click != null) {
                    click.getCode();
                }
                break;
            }
            case 5: {
                // click :: clearEmail()
                cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick click = mClick;
                if (click != null) {
                    click.clearEmail();
                }
                break;
            }
            case 6: {
                // click :: findPwd()
                cn.com.obrafen.lohas.ui.activity.FindPwdActivity.ProxyClick click = mClick;
                if (click != null) {
                    click.findPwd();
                }
                break;
            }
            // Ids outside 1 to 6 are ignored.
            default:
                break;
        }
    }
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener userInfoEmailEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.email.get()
            //         is viewmodel.email.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userInfoEmailEt);
            // localize variables for thread safety
            // viewmodel.email
            cn.com.obrafen.lohas.databind.StringObservableField viewmodelEmail = null;
            // viewmodel
            cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel viewmodel = mViewmodel;



            // If the viewmodel or its email field is null, the typed text is dropped and nothing
            // is written back.
            if (viewmodel != null) {
                // read viewmodel.email
                viewmodelEmail = viewmodel.getEmail();



                if (viewmodelEmail != null) {
                    // read viewmodel.email.set(java.lang.String)
                    viewmodelEmail.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same write-back path as the email listener, from userInfoPhoneEt into viewmodel.phone.
     */
    private androidx.databinding.InverseBindingListener userInfoPhoneEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.phone.get()
            //         is viewmodel.phone.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userInfoPhoneEt);
            // localize variables for thread safety
            // viewmodel.phone
            cn.com.obrafen.lohas.databind.StringObservableField viewmodelPhone = null;
            // viewmodel
            cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel viewmodel = mViewmodel;



            if (viewmodel != null) {
                // read viewmodel.phone
                viewmodelPhone = viewmodel.getPhone();



                if (viewmodelPhone != null) {
                    // read viewmodel.phone.set(java.lang.String)
                    viewmodelPhone.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same write-back path, from userInfoUserPhoneCodeEt into viewmodel.code.
     */
    private androidx.databinding.InverseBindingListener userInfoUserPhoneCodeEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.code.get()
            //         is viewmodel.code.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userInfoUserPhoneCodeEt);
            // localize variables for thread safety
            // viewmodel.code
            cn.com.obrafen.lohas.databind.StringObservableField viewmodelCode = null;
            // viewmodel
            cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel viewmodel = mViewmodel;



            if (viewmodel != null) {
                // read viewmodel.code
                viewmodelCode = viewmodel.getCode();



                if (viewmodelCode != null) {
                    // read viewmodel.code.set(java.lang.String)
                    viewmodelCode.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };
    /**
     * Same write-back path, from userInfoUserPhonePwdEt into viewmodel.password.
     */
    private androidx.databinding.InverseBindingListener userInfoUserPhonePwdEtandroidTextAttrChanged = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.password.get()
            //         is viewmodel.password.set((java.lang.String) callbackArg_0)
            java.lang.String callbackArg0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(userInfoUserPhonePwdEt);
            // localize variables for thread safety
            // viewmodel.password
            cn.com.obrafen.lohas.databind.StringObservableField viewmodelPassword = null;
            // viewmodel
            cn.com.obrafen.lohas.ui.viewmodel.FindPwdViewModel viewmodel = mViewmodel;



            if (viewmodel != null) {
                // read viewmodel.password
                viewmodelPassword = viewmodel.getPassword();



                if (viewmodelPassword != null) {
                    // read viewmodel.password.set(java.lang.String)
                    viewmodelPassword.set(((java.lang.String) (callbackArg0)));
                }
            }
        }
    };

}
