/*
 * Renders one banner item as a generated HTML page in a WebView: a header image linked to the
 * item's video URL, the title, and the item's HTML content with inline sizes stripped. Link clicks
 * are routed by URL prefix to an in-app HTML5 activity, the phone dialer or an external video
 * player. The fragment listens to the WebView's touches and passes them to a GestureDetector. A
 * long press on an image, or a JavaScript callback, opens an action sheet that either downloads
 * the image to the gallery on a worker thread or copies its URL. A single tap shows a bottom bar
 * with back and share buttons. The download thread reports back through the Handler, which asks
 * the media scanner to index the saved file.
 */
package cn.com.obrafen.lohas.activity.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2;
import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.model.LoHasBannerItemModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.MD5Util;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ShareUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.lidroid.xutils.util.LogUtils;
import com.zf.iosdialog.widget.IosDialog;
import com.zf.iosdialog.widget.OnSheetMyItemClickListner;
import com.zf.iosdialog.widget.SheetItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Acts as both the WebView's touch listener and the detector's gesture listener, so the gesture
 * callbacks below run for touches on the WebView.
 */
public class LoHasBannerVedioFragment extends Fragment implements
        View.OnTouchListener, GestureDetector.OnGestureListener {
    private View requestingView = null;
    private TextView requestingTips = null;
    private WebView webView = null;
    /**
     * Built at field initialisation and calls back into this fragment's onDown, onLongPress,
     * onSingleTapUp and the other gesture methods.
     */
    private GestureDetector detector = new GestureDetector(this);
    /**
     * Set by showSelectWindow and read later by the action sheet handler, so it always holds the
     * URL of the most recently opened sheet.
     */
    private String imageURL;
    /**
     * Written on the download thread before the success message is sent, and read by the handler
     * after that message arrives.
     */
    private String filePath;
    /**
     * A Handler made with no Looper argument binds to the thread that constructs the fragment, so
     * the download thread's results are handled there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.SAVE_IMAGE_MSG_SUCCESS:
                    // If the fragment has been detached by the time the message arrives,
                    // getActivity is null and the success message is dropped without a toast.
                    Activity context = getActivity();
                    if (context != null) {
                        if (TextUtils.isEmpty(filePath)) {
                            ToastWrapper.showText("保存图片失败");
                        } else {
                            File file = new File(filePath);
                            Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            context.sendBroadcast(intent);
                            ToastWrapper.showText("保存图片成功");
                        }
                    }
                    break;
                case Constants.SAVE_IMAGE_MSG_FAILED:
                    ToastWrapper.showText("保存图片失败");
                    break;
            }
        }
    };
    /**
     * The values of which match the ids 0 and 1 given to the SheetItems in showSelectWindow: 0
     * saves the image, 1 copies its link.
     */
    OnSheetMyItemClickListner itemsBaseOnClick = new OnSheetMyItemClickListner() {
        @Override
        public void onClickItem(int which) {
            switch (which) {
                case 0:
                    if (!TextUtils.isEmpty(imageURL)) {
                        // The network download runs off the calling thread; the outcome goes back
                        // only through handler messages.
                        new Thread() {
                            public void run() {
                                File dir = new File(Constants.SYSTEM_GALLARY_PATH);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                // The file name is derived from the MD5 of the URL, so saving the
                                // same URL twice targets the same file in the gallery folder.
                                filePath = Constants.SYSTEM_GALLARY_PATH + "/"
                                        + MD5Util.getMD5String(imageURL) + ".jpg";
                                // 下载的文件path
                                String loadPath = FileUtil.requestNetFile(imageURL, filePath);
                                // An empty returned path counts as a failed download; the image
                                // step runs only after a non-empty result.
                                if (!TextUtils.isEmpty(loadPath)) {
                                    if (ImageUtils.storeImage(filePath, 100))
                                        handler.sendEmptyMessage(Constants.SAVE_IMAGE_MSG_SUCCESS);
                                    else
                                        handler.sendEmptyMessage(Constants.SAVE_IMAGE_MSG_FAILED);
                                } else {
                                    handler.sendEmptyMessage(Constants.SAVE_IMAGE_MSG_FAILED);
                                }
                            }
                        }.start();

                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(imageURL)) {
                        // "clipboard" is the value of Context.CLIPBOARD_SERVICE; the text is
                        // placed through android.text.ClipboardManager.
                        ClipboardManager copy = (ClipboardManager) getActivity()
                                .getSystemService("clipboard");
                        copy.setText(imageURL);
                        ToastWrapper.showText("已经复制到剪贴板");
                    }
                    break;
            }
        }
    };
    LoHasDbUtils loHasDbUtils;
    private LoHasBannerItemModel currentDailyItemModel;
    String type;
    private String currentPageId;
    private ImageView fav_temp_im;
    LoHasBtMapUtils loHasBtMapUtils;
    /**
     * The model and its id are kept for building the page in loadWebView and for the share action
     * in the bottom bar.
     */
    public LoHasBannerVedioFragment(
            LoHasBannerItemModel loHasBannerItemModel) {
        this.currentDailyItemModel = loHasBannerItemModel;
        this.currentPageId = loHasBannerItemModel.id;
        type = "";
        loHasBtMapUtils = LoHasBtMapUtils.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loHasDbUtils = LoHasDbUtils.getInstance();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.lohas_detailed_layout, null);
        return rootView;
    }

    /**
     * setupWebView must run before loadWebView so the WebViewClient, WebChromeClient and
     * JavaScript interface are attached before the page loads.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = (WebView) view.findViewById(R.id.my_webview);
        setupWebView();
        requestingView = view.findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView
                .findViewById(R.id.requstingWaitTips);
        loadWebView();
        // The wait view is hidden right after the load is started, not when the page finishes.
        hideWaitMsg();
    }

    private void loadWebView() {
        String imageString = currentDailyItemModel.image;
        String titleString = currentDailyItemModel.title;
        boolean is_big_font =
                PerferenceUtils.getInstance().getBooleanValue(
                        "KEY_BIG_FONT");
        // The default and big-font stylesheets differ only in body size (16px vs 20px) and title
        // size (20px vs 24px).
        String beginString = "<style type='text/css'>body{font-size: 16px;color:#333333;font-family: Arial;line-height: 24px;letter-spacing: 0px;-webkit-touch-callout: none;} "
                + "p{margin-left:20px;margin-right:20px;margin-top: 7px;margin-bottom: 7px;text-align: justify;line-height:25px;} "
                + ".title{font-weight: bold;font-size:20px;margin-top:30px;} "
                + ".contentDate{color:gray;font-size:14px;margin-top:0px;font-family:Times New Roman} "
                + "  a{text-decoration: none;color: #575755;} table tr{height:27px;}</style><body style='margin:0px;padding:0px;'>";
        if (is_big_font) {
            beginString = "<style type='text/css'>body{font-size: 20px;color:#333333;font-family: Arial;line-height: 24px;letter-spacing: 0px;-webkit-touch-callout: none;} "
                    + "p{margin-left:20px;margin-right:20px;margin-top: 7px;margin-bottom: 7px;text-align: justify;line-height:25px;} "
                    + ".title{font-weight: bold;font-size:24px;margin-top:30px;} "
                    + ".contentDate{color:gray;font-size:14px;margin-top:0px;font-family:Times New Roman} "
                    + "  a{text-decoration: none;color: #575755;} table tr{height:27px;}</style><body style='margin:0px;padding:0px;'>";
        }
        String endString = "</body>";
        // Removing the property names strips fixed sizes, and every img gets width 100%. For
        // example, <img src="a" width="300"> becomes <img width='100%'  src="a" "300">. Absolute
        // http links in double quotes get the lohaswebsite: prefix so interceptAndDealUrl catches
        // them. Two specific number triples are also swapped for others.
        String contentString = currentDailyItemModel.content
                .replaceAll("width:", "")
                .replaceAll("height:", "")
                .replaceAll("width=", "")
                .replaceAll("height=", "")
                .replaceAll("<img", "<img width='100%' ")
                .replaceAll("118, 146, 60", "0,0,0")
                .replaceAll("217, 150, 148", "60,60,60")
                .replaceAll("href=\"http", "href=\"lohaswebsite:http");
        String url = "";
        // The lohasbannervedio: prefix makes a tap on the header image take the video-player
        // branch of interceptAndDealUrl.
        url = "lohasbannervedio:" + currentDailyItemModel.url;
        // %% in the format string produces a literal %, giving width='100%'. The target="_blank"
        // removal runs over the whole assembled page, including the item's content.
        contentString = String
                .format("%s <a href=%s> <img width='100%%' src='%s' /> </a> <p class='title'>%s</p> %s %s",
                        beginString, url, imageString, titleString,
                        contentString, endString).replaceAll(
                        "target=\"_blank\"", "");
        // With a null base URL the page is loaded from the string alone, as UTF-8 HTML.
        webView.loadDataWithBaseURL(null, contentString, "text/html", "utf-8",
                null);
    }

    /**
     * Acts only while the wait view is visible; the tip text is cleared along with it.
     */
    private void hideWaitMsg() {
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }

    private boolean interceptAndDealUrl(String url) {
        boolean isIntercept = false;
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("lohaswebsite:")) {
                url = url.replaceFirst("lohaswebsite:", "");
                Intent intent = new Intent();
                intent.putExtra("KEY_URL", url);
                intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
                startActivity(intent);
                isIntercept = true;

            } else if (url.startsWith("lohasnone:")) {
                url = url.replaceFirst("lohasnone:", "");
                Intent intent = new Intent();
                intent.putExtra("KEY_URL", url);
                intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
                startActivity(intent);
                isIntercept = true;
            } else if (url.startsWith("lohasphone:")) {
                url = url.replaceFirst("lohasphone:", "");
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + url));
                startActivity(intent);
                isIntercept = true;
            } else if (url.startsWith("lohasbannervedio:")) {
                // The rest of the URL is passed to a viewer with the fixed type video/mp4.
                url = url.replaceFirst("lohasbannervedio:", "");
                Uri vediouri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(vediouri, "video/mp4");
                // Only this branch catches ActivityNotFoundException. When no player is installed
                // it logs the error and still reports the URL as intercepted.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.d("no activity for video: " + e.getMessage());
                }
                isIntercept = true;
            } else {
                Intent intent = new Intent();
                intent.putExtra("KEY_URL", url);
                intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
                startActivity(intent);
                isIntercept = true;
            }
        }
        return isIntercept;
    }

    private void setupWebView() {

        // The touch listener only forwards events to the detector and returns false, so the
        // WebView still scrolls and follows links itself.
        webView.setOnTouchListener(this);
        // Long-press detection has to be on both the view and the detector for onLongPress to
        // fire.
        webView.setLongClickable(true);
        detector.setIsLongpressEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                // setLayerType is looked up reflectively so older platforms still load the class
                Method method = View.class.getMethod("setLayerType",
                        new Class[] { int.class, Paint.class });
                method.invoke(webView, View.LAYER_TYPE_SOFTWARE,
                        new Paint());
            } catch (Exception e) {

            }
        }

        // JavaScript is enabled so that scripts in the item content can reach the interface
        // registered just below.
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings
                .setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Page scripts can call the JsFunctionDAO methods through the global name jsFunctionDAO.
        webView.addJavascriptInterface(new JsFunctionDAO(),
                "jsFunctionDAO");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("url:" + url);
                if (interceptAndDealUrl(url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {

            }
        });
        // Page console messages are forwarded to the app log with their source and line.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber,
                                         String sourceID) {
                LogUtils.d(message + " -- From line " + lineNumber
                        + " of " + sourceID);

            }

            public void onSelectionStart(WebView view) {

            }

        });

    }

    final class JsFunctionDAO {

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onGetHTMLElementsAtPoint(String srcLink) {
            LogUtils.d("onGetHTMLElementsAtPoint="
                    + srcLink);

        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onGetLinkSRCAtPoint(String srcLink) {
            LogUtils.d("onGetLinkSRCAtPoint:srcLink="
                    + srcLink);
            // The Thread object is used only as a Runnable. runOnUiThread calls its run method on
            // the UI thread and no new thread is started.
            getActivity().runOnUiThread(new Thread() {
                public void run() {
                    showSelectWindow(srcLink);
                }
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onGetLinkHREFAtPoint(String srcLink) {
            LogUtils.d("onGetLinkHREFAtPoint="
                    + srcLink);
            getActivity().runOnUiThread(new Thread() {
                public void run() {
                    showSelectWindow(srcLink);
                }
            });
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void onGetPContentAtPoint(String Content) {
            LogUtils.d("onGetPContentAtPoint=" + Content);
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
            }
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        return false;
    }

    /**
     * The target is found by WebView's hit test of the last touch. Only image hits open the action
     * sheet, with the image source from getExtra; other hit types do nothing.
     */
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        LogUtils.d("------onLongPress-------------");
        WebView.HitTestResult result = webView.getHitTestResult();
        if (result != null) {
            int type = result.getType();
            switch (type) {
                case WebView.HitTestResult.UNKNOWN_TYPE:
                    result.getExtra();
                    break;
                case WebView.HitTestResult.ANCHOR_TYPE:

                    break;
                case WebView.HitTestResult.SRC_ANCHOR_TYPE:

                    break;
                // An image inside a link falls through to the plain image case, so both show the
                // same sheet.
                case WebView.HitTestResult.IMAGE_ANCHOR_TYPE:
                case WebView.HitTestResult.IMAGE_TYPE:
                    String srcLink = result.getExtra();
                    showSelectWindow(srcLink);
                    break;
                case WebView.HitTestResult.GEO_TYPE:

                    break;
                case WebView.HitTestResult.EMAIL_TYPE:

                    break;
                case WebView.HitTestResult.PHONE_TYPE:

                    break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Each single tap creates a new bottom bar and shows it at the bottom-left of the activity's
     * root_view, spanning the full width.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        BottomBarPopupWindow popupWindow = new BottomBarPopupWindow(getActivity());
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.root_view),
                Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 调用GestureDetector的onTouchEvent()将事件交给GestureDetector处理
        detector.onTouchEvent(event);
        // Returning false keeps the WebView's own touch handling; the detector only observes the
        // stream.
        return false;
    }

    /**
     * The title parameter is the image URL; it is shown as the sheet title and stored in imageURL
     * for the handler of the chosen item.
     */
    private void showSelectWindow(final String title) {

        imageURL = title;
        IosDialog iosDialog = new IosDialog(getActivity());
        ArrayList<SheetItem> listSheetItems = new ArrayList<SheetItem>();
        listSheetItems.add(new SheetItem("保存图片到本地", 0));
        listSheetItems.add(new SheetItem("拷贝图片链接", 1));
        iosDialog.setTitle(title);
        iosDialog.setSheetItems(listSheetItems, itemsBaseOnClick);
        iosDialog.show();
    }

    /**
     * An inner class, so its share action can read the fragment's page id, model and WebView.
     */
    class BottomBarPopupWindow extends PopupWindow implements
            View.OnClickListener {

        private Activity context;
        private View rootView;
        private ImageView back_tv;
        private ImageView share_tv;

        public BottomBarPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            rootView = inflater.inflate(
                    R.layout.lohas_bottombar_banner_video_layout, null);

            back_tv = (ImageView) rootView.findViewById(R.id.back_tv);
            share_tv = (ImageView) rootView.findViewById(R.id.share_tv);
            back_tv.setOnClickListener(this);
            share_tv.setOnClickListener(this);
            setContentView(rootView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // The height is 45 dp converted to pixels for the current screen.
            setHeight(DeviceUtil.getPixelFromDip(45, context));
            // Making the popup focusable and giving it a transparent background lets the back key
            // or a touch outside dismiss it.
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
            setBackgroundDrawable(dw);

            setOnDismissListener(new OnDismissListener() {

                @Override
                public void onDismiss() {
                }
            });

        }

        @Override
        public void onClick(View v) {
            // Repeated clicks in quick succession are ignored.
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            int id = v.getId();
            switch (id) {

                case R.id.back_tv:
                    // The popup is dismissed before the activity finishes, so its window does not
                    // stay attached to the closing activity.
                    this.dismiss();
                    context.finish();
                    break;
                case R.id.share_tv:
                    ShareUtils shareUtils = new ShareUtils();
                    // The share content is tagged "banner_vedio" with this page's id, title and
                    // image, and the WebView is handed to the share helper.
                    shareUtils.setShareContentParams("banner_vedio",currentPageId,"",currentDailyItemModel.title, currentDailyItemModel.image, null);
                    shareUtils.setDailyWebView(webView);
                    shareUtils.showShare1(getActivity());
                    break;
            }
        }
    }
}
