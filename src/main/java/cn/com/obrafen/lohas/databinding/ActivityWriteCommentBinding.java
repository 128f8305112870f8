package cn.com.obrafen.lohas.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.com.obrafen.lohas.ui.viewmodel.WriteCommentViewModel;

/**
 * Holds the comment field of activity_write_comment and its one bindable variable, viewmodel. The
 * title bar is not here: the activity finds its views with findViewById.
 */
public abstract class ActivityWriteCommentBinding extends ViewDataBinding {
    @NonNull
    public final EditText editContent;

    /**
     * Source of the comment text shown, and target of the user's edits.
     */
    @Bindable
    protected WriteCommentViewModel mViewmodel;

    protected ActivityWriteCommentBinding(Object _bindingComponent, View _root,
        int _localFieldCount, EditText editContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editContent = editContent;
    }

    public abstract void setViewmodel(@Nullable WriteCommentViewModel viewmodel);

    @Nullable
    public WriteCommentViewModel getViewmodel() {
        return mViewmodel;
    }
}
