/*
 * Keeps the register screen's views and a RegisterViewModel in step in both directions, and sends
 * eight click sources to a RegisterActivity.ProxyClick. Setters and observable-field callbacks
 * only set bits in mDirtyFlags and ask for a rebind. executeBindings later takes a snapshot of
 * those bits, re-reads and re-registers only the affected view-model fields, and pushes the values
 * into text, checked state and visibility. Inverse listeners, attached on a full invalidation,
 * carry user edits back into the same fields. Clicks go through OnClickListener objects built with
 * an id, which _internalCallbackOnClick maps to the matching ProxyClick method, reading mClick
 * only when the click happens.
 */
package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.databind.BooleanObservableField;
import cn.com.obrafen.lohas.databind.IntObservableField;
import cn.com.obrafen.lohas.databind.StringObservableField;
import cn.com.obrafen.lohas.generated.callback.OnClickListener;
import cn.com.obrafen.lohas.ui.activity.RegisterActivity;
import cn.com.obrafen.lohas.ui.viewmodel.RegisterViewModel;
import cn.com.obrafen.lohas.ui.weight.InsetAwareRelativeLayout;

/**
 * Implements OnClickListener.Listener so each click listener built in the constructor can call
 * back into this binding with its own source id.
 */
public class ActivityRegisterBindingImpl extends ActivityRegisterBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views looked up only by id get the fixed slots 16 to 21 in the 22-slot array that
        // mapBindings fills; slots 0 to 15 hold the bound views that the constructor casts and
        // passes on.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.phone_rigister_tv, 17);
        sViewsWithIds.put(R.id.email_rigister_tv, 18);
        sViewsWithIds.put(R.id.phone_pre_86_tv, 19);
        sViewsWithIds.put(R.id.phone_pre_line_view, 20);
        sViewsWithIds.put(R.id.login_agreement_tv, 21);
    }
    // views
    @NonNull
    private final InsetAwareRelativeLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView3;
    @NonNull
    private final LinearLayout mboundView9;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback23;
    /**
     * Each callback field below is created once in the constructor with a fixed source id equal to
     * the number in its name minus 16, e.g. mCallback23 gets id 7 and mCallback17 gets id 1, and
     * is attached to its view only on a full invalidation.
     */
    @Nullable
    private final View.OnClickListener mCallback19;
    @Nullable
    private final View.OnClickListener mCallback24;
    @Nullable
    private final View.OnClickListener mCallback17;
    @Nullable
    private final View.OnClickListener mCallback21;
    @Nullable
    private final View.OnClickListener mCallback20;
    @Nullable
    private final View.OnClickListener mCallback22;
    @Nullable
    private final View.OnClickListener mCallback18;
    /**
     * Inverse listener for the checkbox: it reads the current checked state and writes it into
     * viewmodel.getCheck(), and is handed to CompoundButtonBindingAdapter.setListeners in the
     * 0x200 branch of executeBindings.
     */
    private InverseBindingListener loginCheckboxandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getCheck()
            //         is viewmodel.getCheck().set((boolean) callbackArg_0)
            boolean callbackArg_0 = loginCheckbox.isChecked();
            // mViewmodel is read into a local once; with no view model, or a null field, the
            // user's change is dropped rather than stored, and nothing is thrown.
            RegisterViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                BooleanObservableField viewmodelCheck = viewmodel.getCheck();
                if (viewmodelCheck != null) {
                    viewmodelCheck.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies the email EditText's text into getEmail() on every edit, so the view model holds what
     * was typed without waiting for a submit.
     */
    private InverseBindingListener userInfoEmailEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getEmail().get()
            //         is viewmodel.getEmail().set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(userInfoEmailEt);
            RegisterViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelEmail = viewmodel.getEmail();
                if (viewmodelEmail != null) {
                    viewmodelEmail.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same pattern for the phone EditText, writing into getPhone().
     */
    private InverseBindingListener userInfoPhoneEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getPhone().get()
            //         is viewmodel.getPhone().set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(userInfoPhoneEt);
            RegisterViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelPhone = viewmodel.getPhone();
                if (viewmodelPhone != null) {
                    viewmodelPhone.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Writes the email form's password box into getPassword().
     */
    private InverseBindingListener userInfoUserEmailPwdEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getPassword().get()
            //         is viewmodel.getPassword().set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(userInfoUserEmailPwdEt);
            RegisterViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelPassword = viewmodel.getPassword();
                if (viewmodelPassword != null) {
                    viewmodelPassword.set(callbackArg_0);
                }
            }
        }
    };
    private InverseBindingListener userInfoUserPhoneCodeEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getCode().get()
            //         is viewmodel.getCode().set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(userInfoUserPhoneCodeEt);
            RegisterViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelCode = viewmodel.getCode();
                if (viewmodelCode != null) {
                    viewmodelCode.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Writes into getPassword() as well, the same field the email form's password box uses; since
     * executeBindings pushes that field into both password EditTexts, text typed in one shows in
     * the other after the next rebind.
     */
    private InverseBindingListener userInfoUserPhonePwdEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.getPassword().get()
            //         is viewmodel.getPassword().set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(userInfoUserPhonePwdEt);
            RegisterViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelPassword = viewmodel.getPassword();
                if (viewmodelPassword != null) {
                    viewmodelPassword.set(callbackArg_0);
                }
            }
        }
    };

    // General
    private long mDirtyFlags = -1L;
    /**
     * mapBindings walks the view tree under root and fills a 22-slot array (slots 0 to 21), which
     * the private constructor then casts into typed fields.
     */
    public ActivityRegisterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The 7 given to the base class is how many observable fields this binding can register,
     * matching localFieldId 0 to 6 as used by updateRegistration and onFieldChange.
     */
    private ActivityRegisterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 7
            , (TextView) bindings[13]
            , (TextView) bindings[18]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[21]
            , (CheckBox) bindings[15]
            , (TextView) bindings[19]
            , (View) bindings[20]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[1]
            , (View) bindings[16]
            , (ImageView) bindings[11]
            , (EditText) bindings[10]
            , (ImageView) bindings[5]
            , (EditText) bindings[4]
            , (EditText) bindings[12]
            , (TextView) bindings[7]
            , (EditText) bindings[6]
            , (EditText) bindings[8]
            );
        // Clears the tags that mapBindings used to find these views; setRootTag then marks the
        // root as owned by this binding.
        this.complpeteTv.setTag(null);
        this.emailRigisterView.setTag(null);
        this.loginAgreementLl.setTag(null);
        this.loginCheckbox.setTag(null);
        this.mboundView0 = (InsetAwareRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView9 = (LinearLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.phoneRigisterView.setTag(null);
        this.userInfoEmailClearIm.setTag(null);
        this.userInfoEmailEt.setTag(null);
        this.userInfoPhoneClearIm.setTag(null);
        this.userInfoPhoneEt.setTag(null);
        this.userInfoUserEmailPwdEt.setTag(null);
        this.userInfoUserGetPhoneCodeTv.setTag(null);
        this.userInfoUserPhoneCodeEt.setTag(null);
        this.userInfoUserPhonePwdEt.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new OnClickListener(this, 7);
        mCallback19 = new OnClickListener(this, 3);
        mCallback24 = new OnClickListener(this, 8);
        mCallback17 = new OnClickListener(this, 1);
        mCallback21 = new OnClickListener(this, 5);
        mCallback20 = new OnClickListener(this, 4);
        mCallback22 = new OnClickListener(this, 6);
        mCallback18 = new OnClickListener(this, 2);
        // Ends construction with a full invalidation, so the first executeBindings attaches every
        // listener and copies every view-model value; the initial -1L in mDirtyFlags is replaced
        // by 0x200 here.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit layout of mDirtyFlags: 0x1 email, 0x2 password, 0x4 emailRegister, 0x8
                // check, 0x10 phone, 0x20 code, 0x40 phoneRegister, 0x80 click, 0x100 viewmodel,
                // 0x200 full invalidation. Assigning 0x200 alone is enough because every field
                // mask in executeBindings contains it.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any change bit is set, including right after construction, until
            // executeBindings clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the click handler and 2 the view model; any other id returns false so
        // the caller can tell this layout has no such variable. A value of the wrong type fails at
        // the cast with ClassCastException.
        if (1 == variableId) {
            setClick((RegisterActivity.ProxyClick) variable);
        }
        else if (2 == variableId) {
            setViewmodel((RegisterViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable RegisterActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            // No mask in executeBindings tests 0x80, so this rebind changes no view; a new handler
            // takes effect because _internalCallbackOnClick reads mClick at click time.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable RegisterViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x100 is in every field mask (0x301 to 0x340), so a new view model makes
            // executeBindings re-read and re-register all seven fields in place of the old
            // model's; the listener block under 0x200 is not run again.
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 email, 1 password, 2
        // emailRegister, 3 check, 4 phone, 5 code, 6 phoneRegister. Any other slot returns false,
        // so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelEmail((StringObservableField) object, fieldId);
            case 1 :
                return onChangeViewmodelPassword((StringObservableField) object, fieldId);
            case 2 :
                return onChangeViewmodelEmailRegister((IntObservableField) object, fieldId);
            case 3 :
                return onChangeViewmodelCheck((BooleanObservableField) object, fieldId);
            case 4 :
                return onChangeViewmodelPhone((StringObservableField) object, fieldId);
            case 5 :
                return onChangeViewmodelCode((StringObservableField) object, fieldId);
            case 6 :
                return onChangeViewmodelPhoneRegister((IntObservableField) object, fieldId);
        }
        return false;
    }
    // fieldId 0 means the whole field changed
    private boolean onChangeViewmodelEmail(StringObservableField ViewmodelEmail, int fieldId) {
        // Each handler sets its field's bit and returns true only for fieldId 0, a change of the
        // whole value; other property ids return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPassword(StringObservableField ViewmodelPassword, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelEmailRegister(IntObservableField ViewmodelEmailRegister, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelCheck(BooleanObservableField ViewmodelCheck, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPhone(StringObservableField ViewmodelPhone, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelCode(StringObservableField ViewmodelCode, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelPhoneRegister(IntObservableField ViewmodelPhoneRegister, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a change arriving while the views are
        // being updated sets fresh bits and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegisterViewModel viewmodel = mViewmodel;
        String viewmodelEmailGet = null;
        String viewmodelPasswordGet = null;
        int viewmodelEmailRegisterGet = 0;
        boolean viewmodelCheckGet = false;
        String viewmodelPhoneGet = null;
        String viewmodelCodeGet = null;
        int viewmodelPhoneRegisterGet = 0;

        // 0x37f covers every bit except 0x80, the click handler, which nothing in this method
        // reads.
        if ((dirtyFlags & 0x37fL) != 0) {

                // Example: only the email field changed, so dirtyFlags is 0x1; just this block and
                // the setText under 0x301 run, and the other six fields and their views are left
                // alone. After setViewmodel the bit 0x100 matches all seven blocks.
                if ((dirtyFlags & 0x301L) != 0) {
                        // read viewmodel.getEmail()
                        StringObservableField viewmodelEmail = null;
                        if (viewmodel != null) {
                            viewmodelEmail = viewmodel.getEmail();
                        }
                        // Registers the field under slot 0 so its changes reach
                        // onChangeViewmodelEmail; passing null when there is no view model drops
                        // whatever was registered in that slot.
                        updateRegistration(0, viewmodelEmail);
                        if (viewmodelEmail != null) {
                            viewmodelEmailGet = viewmodelEmail.get();
                        }
                }
                if ((dirtyFlags & 0x302L) != 0) {
                        // read viewmodel.getPassword()
                        StringObservableField viewmodelPassword = null;
                        if (viewmodel != null) {
                            viewmodelPassword = viewmodel.getPassword();
                        }
                        updateRegistration(1, viewmodelPassword);
                        if (viewmodelPassword != null) {
                            viewmodelPasswordGet = viewmodelPassword.get();
                        }
                }
                if ((dirtyFlags & 0x304L) != 0) {
                        // read viewmodel.getEmailRegister()
                        IntObservableField viewmodelEmailRegister = null;
                        if (viewmodel != null) {
                            viewmodelEmailRegister = viewmodel.getEmailRegister();
                        }
                        updateRegistration(2, viewmodelEmailRegister);
                        // safeUnbox turns a missing field or a null value into 0, so with no view
                        // model mboundView9 gets setVisibility(0), which is View.VISIBLE.
                        viewmodelEmailRegisterGet = ViewDataBinding.safeUnbox(viewmodelEmailRegister != null ? viewmodelEmailRegister.get() : null);
                }
                if ((dirtyFlags & 0x308L) != 0) {
                        // read viewmodel.getCheck()
                        BooleanObservableField viewmodelCheck = null;
                        if (viewmodel != null) {
                            viewmodelCheck = viewmodel.getCheck();
                        }
                        updateRegistration(3, viewmodelCheck);
                        // A missing check field unboxes to false, which leaves the checkbox
                        // unchecked.
                        viewmodelCheckGet = ViewDataBinding.safeUnbox(viewmodelCheck != null ? viewmodelCheck.get() : null);
                }
                if ((dirtyFlags & 0x310L) != 0) {
                        // read viewmodel.getPhone()
                        StringObservableField viewmodelPhone = null;
                        if (viewmodel != null) {
                            viewmodelPhone = viewmodel.getPhone();
                        }
                        updateRegistration(4, viewmodelPhone);
                        if (viewmodelPhone != null) {
                            viewmodelPhoneGet = viewmodelPhone.get();
                        }
                }
                if ((dirtyFlags & 0x320L) != 0) {
                        // read viewmodel.getCode()
                        StringObservableField viewmodelCode = null;
                        if (viewmodel != null) {
                            viewmodelCode = viewmodel.getCode();
                        }
                        updateRegistration(5, viewmodelCode);
                        if (viewmodelCode != null) {
                            viewmodelCodeGet = viewmodelCode.get();
                        }
                }
                if ((dirtyFlags & 0x340L) != 0) {
                        // read viewmodel.getPhoneRegister()
                        IntObservableField viewmodelPhoneRegister = null;
                        if (viewmodel != null) {
                            viewmodelPhoneRegister = viewmodel.getPhoneRegister();
                        }
                        updateRegistration(6, viewmodelPhoneRegister);
                        viewmodelPhoneRegisterGet = ViewDataBinding.safeUnbox(viewmodelPhoneRegister != null ? viewmodelPhoneRegister.get() : null);
                }
        }
        // batch finished
        if ((dirtyFlags & 0x200L) != 0) {
            // api target 1

            this.complpeteTv.setOnClickListener(mCallback23);
            // Listeners are attached only under 0x200, after invalidateAll, and stay in place
            // through later partial rebinds; each one reads mViewmodel or mClick when it fires, so
            // replacing either needs no reattachment.
            this.emailRigisterView.setOnClickListener(mCallback18);
            this.loginAgreementLl.setOnClickListener(mCallback24);
            // No plain change listener is passed, only the inverse listener that copies the
            // checked state into the view model.
            CompoundButtonBindingAdapter.setListeners(this.loginCheckbox, null, this.loginCheckboxandroidCheckedAttrChanged);
            this.mboundView9.setOnClickListener(mCallback21);
            this.phoneRigisterView.setOnClickListener(mCallback17);
            this.userInfoEmailClearIm.setOnClickListener(mCallback22);
            // The three nulls are the before, on and after text callbacks, so only the inverse
            // listener reacts to edits.
            TextViewBindingAdapter.setTextWatcher(this.userInfoEmailEt, null, null, null, userInfoEmailEtandroidTextAttrChanged);
            this.userInfoPhoneClearIm.setOnClickListener(mCallback19);
            TextViewBindingAdapter.setTextWatcher(this.userInfoPhoneEt, null, null, null, userInfoPhoneEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userInfoUserEmailPwdEt, null, null, null, userInfoUserEmailPwdEtandroidTextAttrChanged);
            this.userInfoUserGetPhoneCodeTv.setOnClickListener(mCallback20);
            TextViewBindingAdapter.setTextWatcher(this.userInfoUserPhoneCodeEt, null, null, null, userInfoUserPhoneCodeEtandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.userInfoUserPhonePwdEt, null, null, null, userInfoUserPhonePwdEtandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // api target 1

            CompoundButtonBindingAdapter.setChecked(this.loginCheckbox, viewmodelCheckGet);
        }
        // The phoneRegister and emailRegister integers are used directly as View visibility
        // values, showing or hiding mboundView3 and mboundView9 respectively.
        if ((dirtyFlags & 0x340L) != 0) {
            // api target 1

            this.mboundView3.setVisibility(viewmodelPhoneRegisterGet);
        }
        if ((dirtyFlags & 0x304L) != 0) {
            // api target 1

            this.mboundView9.setVisibility(viewmodelEmailRegisterGet);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.userInfoEmailEt, viewmodelEmailGet);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.userInfoPhoneEt, viewmodelPhoneGet);
        }
        // Both password EditTexts are filled from the single getPassword() value.
        if ((dirtyFlags & 0x302L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.userInfoUserEmailPwdEt, viewmodelPasswordGet);
            TextViewBindingAdapter.setText(this.userInfoUserPhonePwdEt, viewmodelPasswordGet);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            // api target 1

            TextViewBindingAdapter.setText(this.userInfoUserPhoneCodeEt, viewmodelCodeGet);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // click != null
        boolean clickJavaLangObjectNull = false;
        // click
        RegisterActivity.ProxyClick click = mClick;

        // sourceId is the id the OnClickListener was built with: 1 phoneRigisterView, 2
        // emailRigisterView, 3 userInfoPhoneClearIm, 4 userInfoUserGetPhoneCodeTv, 5 mboundView9,
        // 6 userInfoEmailClearIm, 7 complpeteTv, 8 loginAgreementLl. Each case does nothing while
        // mClick is null.
        switch(sourceId) {
            case 1: {
                // click.phoneRegister()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.phoneRegister();
                }
                break;
            }
            case 4: {
                // click.getCode()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.getCode();
                }
                break;
            }
            case 7: {
                // click.register()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.register();
                }
                break;
            }
            // Ids 5 and 2 both end in emailRegister(), so mboundView9 and emailRigisterView act
            // the same when clicked.
            case 5: {
                // click.emailRegister()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.emailRegister();
                }
                break;
            }
            case 2: {
                // click.emailRegister()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.emailRegister();
                }
                break;
            }
            case 6: {
                // click.clearEmail()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.clearEmail();
                }
                break;
            }
            case 3: {
                // click.clearPhone()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.clearPhone();
                }
                break;
            }
            case 8: {
                // click.clickAgreement()
                clickJavaLangObjectNull = (click) != (null);
                if (clickJavaLangObjectNull) {


                    click.clickAgreement();
                }
                break;
            }
        }
    }
}
