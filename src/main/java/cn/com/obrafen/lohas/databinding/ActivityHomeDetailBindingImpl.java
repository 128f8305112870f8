/*
 * Binds the home-detail layout to its views. A static table maps six view ids to slots 1 to 6 of a
 * seven-slot array, and the public constructor has mapBindings fill that array from the inflated
 * root. The private constructor passes slots 1 to 6 to the parent's view fields and keeps slot 0
 * as the root layout. The class stores no variables and observes no fields, so mDirtyFlags is only
 * set by invalidateAll and cleared by executeBindings, and no view is ever updated.
 */
package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.R;

public class ActivityHomeDetailBindingImpl extends ActivityHomeDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id maps to its index in the bindings array; index 0 is left for the root, which is
        // why mapBindings is asked for seven slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_pager, 1);
        sViewsWithIds.put(R.id.ll, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.comment_tv, 4);
        sViewsWithIds.put(R.id.fav_iv, 5);
        sViewsWithIds.put(R.id.share_tv, 6);
    }
    // views
    @NonNull
    private final cn.com.obrafen.lohas.ui.weight.InsetAwareRelativeLayout mboundView0;

    public ActivityHomeDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills the array by id and tag, and the private
        // constructor then casts each slot to the type the parent expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityHomeDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.ImageView) bindings[6]
            , (androidx.viewpager2.widget.ViewPager2) bindings[1]
            );
        // Slot 0 is the root view itself, kept as mboundView0 and not exposed by the parent.
        this.mboundView0 = (cn.com.obrafen.lohas.ui.weight.InsetAwareRelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to locate the root view, once it has been found.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the first pass happens only after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same lock that hasPendingBindings and executeBindings use,
        // so each of them sees a consistent value.
        synchronized(this) {
                mDirtyFlags = 0x1L;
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
        // Every variableId is reported as set, although nothing is stored or bound.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because this layout has no expressions to
            // evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
