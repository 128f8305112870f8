/*
 * Holds typed references to the activity_report layout's views and the factory methods that yield
 * a binding for it. Every inflate and bind path goes through ViewDataBinding with
 * R.layout.activity_report, and the instance it returns is cast to this type.
 */
package cn.com.obrafen.lohas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.obrafen.lohas.R;

public abstract class ActivityReportBinding extends ViewDataBinding {
    @NonNull
    public final EditText editReport;
    @NonNull
    public final RecyclerView rvReport;
    @NonNull
    public final View title;
    @NonNull
    public final TextView tvCommit;
    /**
     * _localFieldCount tells the base class how many observable fields the subclass may register;
     * the view references arrive already resolved from the subclass's binding array.
     */
    protected ActivityReportBinding(Object _bindingComponent, View _root, int _localFieldCount,
        EditText editReport, RecyclerView rvReport, View title, TextView tvCommit) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editReport = editReport;
        this.rvReport = rvReport;
        this.title = title;
        this.tvCommit = tvCommit;
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the overload that takes a component, passing DataBindingUtil's default
        // component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityReportBinding>inflateInternal(inflater, R.layout.activity_report, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ActivityReportBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with no parent and without attaching, so the root view gets no layout params
        // from a parent.
        return ViewDataBinding.<ActivityReportBinding>inflateInternal(inflater, R.layout.activity_report, null, false, component);
    }

    public static ActivityReportBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ActivityReportBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the cast holds only if the view came from
        // activity_report.
        return (ActivityReportBinding)bind(component, view, R.layout.activity_report);
    }
}
