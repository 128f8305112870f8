/*
 * Fills ActivityInformBinding from the inflated inform layout. mapBindings puts the refresh layout
 * in slot 1, the recycler view in slot 2 and the root linear layout in slot 0, and the private
 * constructor hands slots 1 and 2 to the parent fields. No variables or observed fields exist, so
 * invalidateAll and executeBindings only set and clear a single dirty bit.
 */
package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.R;

public class ActivityInformBindingImpl extends ActivityInformBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot, with slot 0 reserved for the root; three slots in all.
        sViewsWithIds.put(R.id.refresh_inform, 1);
        sViewsWithIds.put(R.id.rv_inform, 2);
    }
    // views
    @NonNull
    private final cn.com.obrafen.lohas.ui.weight.InsetAwareLinearLayout mboundView0;

    public ActivityInformBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 3 must cover the highest index in sViewsWithIds, which is 2, plus the
        // root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ActivityInformBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.scwang.smart.refresh.layout.SmartRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        // The root view lives in slot 0 and stays private to this class.
        this.mboundView0 = (cn.com.obrafen.lohas.ui.weight.InsetAwareLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first pass after every field is assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
        // Returns true for any id, although nothing is stored.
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
            // The pass does nothing but clear the bit, because no expression depends on it.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
