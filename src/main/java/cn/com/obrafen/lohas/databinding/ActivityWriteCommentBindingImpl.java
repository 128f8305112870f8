package cn.com.obrafen.lohas.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.com.obrafen.lohas.BR;
import cn.com.obrafen.lohas.databind.StringObservableField;
import cn.com.obrafen.lohas.ui.viewmodel.WriteCommentViewModel;
import cn.com.obrafen.lohas.ui.weight.InsetAwareLinearLayout;

/**
 * Binds viewmodel.content two ways to the comment field of activity_write_comment.
 */
public class ActivityWriteCommentBindingImpl extends ActivityWriteCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The only bound view carries a binding_N tag, so none is looked up by id.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final InsetAwareLinearLayout mboundView0;
    /**
     * Copies each edit of the comment field into viewmodel.content, which the activity reads when
     * the comment is sent. With no viewmodel or no field the edit is not stored.
     */
    private InverseBindingListener editContentandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewmodel.content.get()
            //         is viewmodel.content.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(editContent);
            WriteCommentViewModel viewmodel = mViewmodel;
            if (viewmodel != null) {
                StringObservableField viewmodelContent = viewmodel.getContent();
                if (viewmodelContent != null) {
                    viewmodelContent.set(callbackArg_0);
                }
            }
        }
    };

    // General
    private long mDirtyFlags = -1L;
    /**
     * Slots: 0 the root, 1 the comment field.
     */
    public ActivityWriteCommentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivityWriteCommentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable field is watched: viewmodel.content, local field id 0.
        super(bindingComponent, root, 1
            , (EditText) bindings[1]
            );
        this.editContent.setTag(null);
        this.mboundView0 = (InsetAwareLinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bits: 0x1 viewmodel.content, 0x2 viewmodel, 0x4 full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        if (BR.viewmodel == variableId) {
            setViewmodel((WriteCommentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewmodel(@Nullable WriteCommentViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewmodel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelContent((StringObservableField) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodelContent(StringObservableField ViewmodelContent, int fieldId) {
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
        WriteCommentViewModel viewmodel = mViewmodel;
        String viewmodelContentGet = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // read viewmodel.getContent()
                StringObservableField viewmodelContent = null;
                if (viewmodel != null) {
                    viewmodelContent = viewmodel.getContent();
                }
                // Registers even a null field, which drops the watch on a field of an earlier
                // viewmodel.
                updateRegistration(0, viewmodelContent);
                if (viewmodelContent != null) {
                    viewmodelContentGet = viewmodelContent.get();
                }
        }
        // batch finished
        if ((dirtyFlags & 0x4L) != 0) {
            // The watcher is attached once, on the first full pass.
            TextViewBindingAdapter.setTextWatcher(this.editContent, null, null, null, editContentandroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            TextViewBindingAdapter.setText(this.editContent, viewmodelContentGet);
        }
    }
}
