/*
 * Keeps the two password fields in step with the view model in both directions and forwards taps
 * to the screen's click handler. Setters and field-change callbacks set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits under the lock, re-reads only
 * the fields whose bits are set, moves their watches and writes the text. Each field's text
 * watcher writes edits back into the matching StringObservableField. One shared callback method
 * dispatches the four click sources by their id.
 */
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
import cn.com.obrafen.lohas.ui.activity.UpdatePwdActivity;
import cn.com.obrafen.lohas.ui.viewmodel.UpdatePwdViewModel;
import cn.com.obrafen.lohas.ui.weight.InsetAwareLinearLayout;

/**
 * Binds viewmodel.oldPwd and viewmodel.newPwd two ways to the two password fields, and routes four
 * click sources to UpdatePwdActivity.ProxyClick: 1 close, 2 clearOldPwd, 3 clearNewPwd,
 * 4 complete.
 */
public class ActivityUpdatePwdBindingImpl extends ActivityUpdatePwdBinding implements OnClickListener.Listener {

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
     * The back arrow of the top bar; it has no id.
     */
    @NonNull
    private final ImageView mboundView1;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback27;
    /**
     * Sources 2, 3 and 4 follow: the old password clear icon, the new password clear icon and the
     * complete button.
     */
    @Nullable
    private final View.OnClickListener mCallback28;
    @Nullable
    private final View.OnClickListener mCallback29;
    @Nullable
    private final View.OnClickListener mCallback30;
    /**
     * Copies each edit of the new password field into viewmodel.newPwd. With no viewmodel or no
     * field, the edit is dropped.
     */
    private InverseBindingListener inputPswAgainEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.newPwd.get()
            //         is viewmodel.newPwd.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputPswAgainEt);
            // mViewmodel is read at edit time, so edits go to whichever viewmodel was set most
            // recently.
            UpdatePwdViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelNewPwd = viewmodel.getNewPwd();
                if (viewmodelNewPwd != null) {
                    viewmodelNewPwd.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies each edit of the old password field into viewmodel.oldPwd. With no viewmodel or no
     * field, the edit is dropped.
     */
    private InverseBindingListener inputPswEtandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.oldPwd.get()
            //         is viewmodel.oldPwd.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(inputPswEt);
            UpdatePwdViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelOldPwd = viewmodel.getOldPwd();
                if (viewmodelOldPwd != null) {
                    viewmodelOldPwd.set(callbackArg_0);
                }
            }
        }
    };

    // General
    private long mDirtyFlags = -1L;
    /**
     * Slots: 0 the root, 1 the back arrow, 2 and 3 the old password field and its clear icon, 4
     * and 5 the new password field and its clear icon, 6 the complete button.
     */
    public ActivityUpdatePwdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven tagged views are collected into the array, each at its slot index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityUpdatePwdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two observable fields are watched: oldPwd (local id 0) and newPwd (local id 1).
        super(bindingComponent, root, 2
            , (EditText) bindings[4]
            , (ImageView) bindings[5]
            , (EditText) bindings[2]
            , (ImageView) bindings[3]
            , (TextView) bindings[6]
            );
        // Clears the marker tags that mapBindings used to find each view.
        this.inputPswAgainEt.setTag(null);
        this.inputPswAgainIm.setTag(null);
        this.inputPswEt.setTag(null);
        this.inputPswIm.setTag(null);
        this.mboundView0 = (InsetAwareLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.modifyPsdBt.setTag(null);
        // Stores this binding on the root so it can be looked up from that view later.
        setRootTag(root);
        // listeners
        mCallback27 = new OnClickListener(this, 1);
        mCallback28 = new OnClickListener(this, 2);
        mCallback29 = new OnClickListener(this, 3);
        mCallback30 = new OnClickListener(this, 4);
        // Sets the full-refresh bit so that the first pass attaches the listeners and fills both
        // fields.
        invalidateAll();
    }

    /**
     * Bits: 0x1 viewmodel.oldPwd, 0x2 viewmodel.newPwd, 0x4 click, 0x8 viewmodel, 0x10 full
     * refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: the full-refresh bit alone selects every block of
                // executeBindings, because the masks 0x1b, 0x19 and 0x1a all include 0x10.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, because mDirtyFlags starts
            // at -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other id returns false, which tells the caller that this layout has no such
        // variable.
        if (BR.click == variableId) {
            setClick((UpdatePwdActivity.ProxyClick) variable);
        }
        else if (BR.viewmodel == variableId) {
            setViewmodel((UpdatePwdViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The click bit 0x4 is in no mask of executeBindings: the callbacks read mClick at click time.
     */
    @Override
    public void setClick(@Nullable UpdatePwdActivity.ProxyClick Click) {
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.click);
        // The rebind still runs, but with only 0x4 set it does nothing: 0x4 & 0x1b is 0 and 0x4 &
        // 0x10 is 0.
        super.requestRebind();
    }
    @Override
    public void setViewmodel(@Nullable UpdatePwdViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            // 0x8 is in both the 0x19 and 0x1a masks, so a new viewmodel re-reads both fields and
            // moves both watches onto its own fields.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // These local ids match the ones executeBindings passes to updateRegistration: 0 for
        // oldPwd and 1 for newPwd.
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelOldPwd((StringObservableField) object, fieldId);
            case 1 :
                return onChangeViewmodelNewPwd((StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelOldPwd(StringObservableField ViewmodelOldPwd, int fieldId) {
        // Only a change reported as BR._all marks the field dirty; any other id returns false and
        // schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class request a rebind.
            return true;
        }
        return false;
    }
    private boolean onChangeViewmodelNewPwd(StringObservableField ViewmodelNewPwd, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the bits together means a change that arrives during this pass sets
        // fresh bits and gets a pass of its own.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UpdatePwdViewModel viewmodel = mViewmodel;
        String viewmodelOldPwdGet = null;
        String viewmodelNewPwdGet = null;

        // 0x1b is both field bits, the viewmodel bit and the full-refresh bit.
        if ((dirtyFlags & 0x1bL) != 0) {

                // Worked case: an edit to newPwd sets only 0x2. Since 0x2 & 0x19 is 0, oldPwd is
                // neither re-read nor rewritten, while 0x2 & 0x1a is 0x2, so newPwd is.
                if ((dirtyFlags & 0x19L) != 0) {
                        // read viewmodel.getOldPwd()
                        StringObservableField viewmodelOldPwd = null;
                        if (viewmodel != null) {
                            viewmodelOldPwd = viewmodel.getOldPwd();
                        }
                        // Registers even a null field, which drops the watch on a field of an
                        // earlier viewmodel.
                        updateRegistration(0, viewmodelOldPwd);
                        if (viewmodelOldPwd != null) {
                            viewmodelOldPwdGet = viewmodelOldPwd.get();
                        }
                }
                if ((dirtyFlags & 0x1aL) != 0) {
                        // read viewmodel.getNewPwd()
                        StringObservableField viewmodelNewPwd = null;
                        if (viewmodel != null) {
                            viewmodelNewPwd = viewmodel.getNewPwd();
                        }
                        updateRegistration(1, viewmodelNewPwd);
                        if (viewmodelNewPwd != null) {
                            viewmodelNewPwdGet = viewmodelNewPwd.get();
                        }
                }
        }
        // batch finished
        if ((dirtyFlags & 0x10L) != 0) {
            // Listeners are attached once, on the first full pass.
            TextViewBindingAdapter.setTextWatcher(this.inputPswAgainEt, null, null, null, inputPswAgainEtandroidTextAttrChanged);
            this.inputPswAgainIm.setOnClickListener(mCallback29);
            TextViewBindingAdapter.setTextWatcher(this.inputPswEt, null, null, null, inputPswEtandroidTextAttrChanged);
            this.inputPswIm.setOnClickListener(mCallback28);
            this.mboundView1.setOnClickListener(mCallback27);
            this.modifyPsdBt.setOnClickListener(mCallback30);
        }
        // setText skips text equal to what the field already shows, so writing back the watcher's
        // own edit does not loop.
        if ((dirtyFlags & 0x1aL) != 0) {
            TextViewBindingAdapter.setText(this.inputPswAgainEt, viewmodelNewPwdGet);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            TextViewBindingAdapter.setText(this.inputPswEt, viewmodelOldPwdGet);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // mClick is read once per click; with no click handler the click is ignored.
        UpdatePwdActivity.ProxyClick click = mClick;
        // A source id outside 1 to 4 does nothing.
        switch(sourceId) {
            case 1: {
                // click.close()
                if (click != null) {
                    // Source 1 is the back arrow, mboundView1.
                    click.close();
                }
                break;
            }
            case 2: {
                // click.clearOldPwd()
                if (click != null) {
                    click.clearOldPwd();
                }
                break;
            }
            case 3: {
                // click.clearNewPwd()
                if (click != null) {
                    click.clearNewPwd();
                }
                break;
            }
            case 4: {
                // click.complete()
                if (click != null) {
                    click.complete();
                }
                break;
            }
        }
    }
}
