package cn.com.obrafen.lohas.generated.callback;

/**
 * Stands in for the click-callback class the data-binding compiler would generate. A binding makes
 * one of these per click source and gets every click back through its Listener with the source id,
 * so one method can serve all the views of a layout.
 */
public final class OnClickListener implements android.view.View.OnClickListener {
    final Listener mListener;
    final int mSourceId;

    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0);
    }
}
