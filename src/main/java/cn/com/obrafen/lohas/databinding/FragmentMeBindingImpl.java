/*
 * Wires the fragment_me views to a MeFragment.ProxyClick. mapBindings fills a twenty-slot array:
 * slots 0 to 10 hold the root and the ten tappable views, and slots 11 to 19 come from the id
 * table. Ten OnClickListener objects are built with this binding and a source id from 1 to 10, and
 * executeBindings attaches them once. A tap arrives at _internalCallbackOnClick, whose switch
 * picks the handler for that id, and the handler calls one ProxyClick method on the current
 * mClick. Because handlers read mClick at tap time, setClick needs no listener reattachment.
 */
package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.R;

public class FragmentMeBindingImpl extends FragmentMeBinding implements cn.com.obrafen.lohas.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each view id maps to a slot in the bindings array. These slots start at 11 because
        // mapBindings fills slots 0 to 10 without this table.
        sViewsWithIds.put(R.id.rl_unLogin, 11);
        sViewsWithIds.put(R.id.iv_user_icon, 12);
        sViewsWithIds.put(R.id.ll_login, 13);
        sViewsWithIds.put(R.id.user_name_tv, 14);
        sViewsWithIds.put(R.id.mine_bj_num_tv, 15);
        sViewsWithIds.put(R.id.mine_gz_num_tv, 16);
        sViewsWithIds.put(R.id.mine_fanz_num_tv, 17);
        sViewsWithIds.put(R.id.ll1, 18);
        sViewsWithIds.put(R.id.layout_huiyuan, 19);
    }
    // listeners
    private final android.view.View.OnClickListener mCallback15;
    /**
     * The listener fields follow a running counter, not their source id: mCallback7 carries id 1
     * and mCallback16 carries id 10, as the constructor sets.
     */
    private final android.view.View.OnClickListener mCallback13;
    private final android.view.View.OnClickListener mCallback11;
    private final android.view.View.OnClickListener mCallback8;
    private final android.view.View.OnClickListener mCallback16;
    private final android.view.View.OnClickListener mCallback14;
    private final android.view.View.OnClickListener mCallback12;
    private final android.view.View.OnClickListener mCallback10;
    private final android.view.View.OnClickListener mCallback9;
    private final android.view.View.OnClickListener mCallback7;

    public FragmentMeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, one more than the highest index, 19, used by layoutHuiyuan.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private FragmentMeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast slot must line up with the base constructor's parameter order. For example,
        // slot 0 is ll, the root; slot 1 is tvLoginBtn; and slot 12 is ivUserIcon.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[13]
            , (cn.com.obrafen.lohas.ui.weight.LoHasTextView) bindings[15]
            , (android.widget.LinearLayout) bindings[3]
            , (cn.com.obrafen.lohas.ui.weight.LoHasTextView) bindings[17]
            , (android.widget.LinearLayout) bindings[5]
            , (cn.com.obrafen.lohas.ui.weight.LoHasTextView) bindings[16]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (cn.com.obrafen.lohas.ui.weight.LoHasTextView) bindings[14]
            );
        // Clears the plain tags on the root and on the ten views that later get listeners. Views
        // taken from the id table are left as they are.
        this.layoutFavorite.setTag(null);
        this.layoutFound.setTag(null);
        this.layoutHome.setTag(null);
        this.layoutNotice.setTag(null);
        this.layoutShequ.setTag(null);
        this.ll.setTag(null);
        this.mineBjNumView.setTag(null);
        this.mineFanzNumView.setTag(null);
        this.mineGzNumView.setTag(null);
        this.tvLoginBtn.setTag(null);
        this.userIconIm.setTag(null);
        setRootTag(root);
        // listeners
        mCallback15 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 9);
        // These ids are the cases of the switch in _internalCallbackOnClick. For example,
        // mCallback13 with id 7 ends in clickFound, and mCallback7 with id 1 ends in login.
        mCallback13 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 7);
        mCallback11 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 5);
        mCallback8 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 2);
        mCallback16 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 10);
        mCallback14 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 8);
        mCallback12 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 6);
        mCallback10 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 4);
        mCallback9 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 3);
        mCallback7 = new cn.com.obrafen.lohas.generated.callback.OnClickListener(this, 1);
        // Runs after every listener field is assigned, so the first executeBindings never attaches
        // a null listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), the flag that attaches listeners. Flag 0 for click is
                // not needed here, because no view reads mClick during binding.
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
        // 1 is the only variable id this binding recognises. Any other id leaves mClick unchanged
        // and makes the method return false.
        if (1 == variableId) {
            setClick((cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClick(@Nullable cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick Click) {
        // The field is written outside the lock, and only the flag update below is synchronized.
        this.mClick = Click;
        synchronized(this) {
            // ORs in flag 0, so a pending 0x2 from invalidateAll survives. If both are pending,
            // the flags read 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of property 1, the same id that setVariable accepts, before
        // scheduling executeBindings.
        notifyPropertyChanged(1);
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
            // Reads and zeroes the flags under one lock, so a setClick that arrives during binding
            // sets bits for the next pass instead of having them erased.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // Listeners are attached only on a full rebind. After setClick alone the flags are 0x1,
        // this test fails and the existing listeners stay in place. That still works, because the
        // listeners read mClick on each tap.
        if ((dirtyFlags & 0x2L) != 0) {

            // Source ids by view: tvLoginBtn 1, userIconIm 2, mineBjNumView 3, mineGzNumView 4,
            // mineFanzNumView 5, layoutHome 6, layoutFound 7, layoutFavorite 8, layoutNotice 9,
            // layoutShequ 10.
            this.layoutFavorite.setOnClickListener(mCallback14);
            this.layoutFound.setOnClickListener(mCallback13);
            this.layoutHome.setOnClickListener(mCallback12);
            this.layoutNotice.setOnClickListener(mCallback15);
            this.layoutShequ.setOnClickListener(mCallback16);
            this.mineBjNumView.setOnClickListener(mCallback9);
            this.mineFanzNumView.setOnClickListener(mCallback11);
            this.mineGzNumView.setOnClickListener(mCallback10);
            this.tvLoginBtn.setOnClickListener(mCallback7);
            this.userIconIm.setOnClickListener(mCallback8);
        }
    }
    // callback impls
    private void _internalCallbackOnClick1(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // With no handler set, a tap on tvLoginBtn (id 1) does nothing. Otherwise it calls login.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.login();
        }
    }
    private void _internalCallbackOnClick4(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from mineGzNumView, source id 4. A null handler makes the tap a no-op.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickMyFriend();
        }
    }
    private void _internalCallbackOnClick10(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from layoutShequ, source id 10, the highest case in the dispatch switch.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickCommunity();
        }
    }
    private void _internalCallbackOnClick6(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from layoutHome, source id 6.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickMyHome();
        }
    }
    private void _internalCallbackOnClick8(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from layoutFavorite, source id 8. Its handler method is named clickCollect, not
        // after the view.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickCollect();
        }
    }
    private void _internalCallbackOnClick5(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from mineFanzNumView, source id 5.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickMyFans();
        }
    }
    private void _internalCallbackOnClick3(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from mineBjNumView, source id 3.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickMyNote();
        }
    }
    private void _internalCallbackOnClick9(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from layoutNotice, source id 9, through mCallback15.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickNotify();
        }
    }
    private void _internalCallbackOnClick7(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from layoutFound, source id 7, through mCallback13.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickFound();
        }
    }
    private void _internalCallbackOnClick2(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        // click
        cn.com.obrafen.lohas.ui.fragment.MeFragment.ProxyClick click = mClick;
        // click != null
        boolean clickJavaLangObjectNull = false;



        // Reached from userIconIm, source id 2. The separate ivUserIcon view gets no listener in
        // this binding.
        clickJavaLangObjectNull = (click) != (null);
        if (clickJavaLangObjectNull) {




            click.clickAvatar();
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Routes by the id each listener was built with. An id outside 1 to 10 matches no case,
        // and the tap has no effect.
        switch(sourceId) {
            case 1: {
                _internalCallbackOnClick1(sourceId, callbackArg_0);
                break;
            }
            case 2: {
                _internalCallbackOnClick2(sourceId, callbackArg_0);
                break;
            }
            case 3: {
                _internalCallbackOnClick3(sourceId, callbackArg_0);
                break;
            }
            case 4: {
                _internalCallbackOnClick4(sourceId, callbackArg_0);
                break;
            }
            case 5: {
                _internalCallbackOnClick5(sourceId, callbackArg_0);
                break;
            }
            case 6: {
                _internalCallbackOnClick6(sourceId, callbackArg_0);
                break;
            }
            case 7: {
                _internalCallbackOnClick7(sourceId, callbackArg_0);
                break;
            }
            case 8: {
                _internalCallbackOnClick8(sourceId, callbackArg_0);
                break;
            }
            case 9: {
                _internalCallbackOnClick9(sourceId, callbackArg_0);
                break;
            }
            case 10: {
                _internalCallbackOnClick10(sourceId, callbackArg_0);
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): click
        flag 1 (0x2L): null
        flag mapping end*/
}
