/*
 * Shows one season article in a WebView: after the view is created it fetches the article JSON by
 * page id, parses it with Gson into a page model and builds an HTML page from it. The HTML has a
 * style header, cover image, title, date, link table and rewritten body, and custom link prefixes
 * in it are routed back through interceptAndDealUrl. WebView touches go to a GestureDetector: a
 * single tap opens a bottom bar (back, notes, favourite, share), and a long press on an image
 * opens a sheet to save the image or copy its URL. The fragment shares state across callbacks:
 * isFaved is seeded in onCreate and flipped by the favourite toggle, fav_temp_im and request codes
 * 1 and 2 resume actions after login, and imageURL and filePath pass between the sheet, the
 * download thread and the handler. onCreate must run before the bottom bar reads isFaved, and
 * loadWebView runs only after a model is parsed.
 */
package cn.com.obrafen.lohas.activity.pagerseason;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.VideoHtml5ActivityV2;
import cn.com.obrafen.lohas.activity.account.LoginActivity;
import cn.com.obrafen.lohas.activity.note.ArticleNoteActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.constants.Constants;
import cn.com.obrafen.lohas.model.FavoriteItemModel;
import cn.com.obrafen.lohas.model.LinkModel;
import cn.com.obrafen.lohas.model.LoHasDetailedPageModel;
import cn.com.obrafen.lohas.model.LoHasSeasonItemModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.LoHasBtMapUtils;
import cn.com.obrafen.lohas.utils.LoHasDbUtils;
import cn.com.obrafen.lohas.utils.MD5Util;
import cn.com.obrafen.lohas.utils.PerferenceUtils;
import cn.com.obrafen.lohas.utils.ShareUtils;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.zf.iosdialog.widget.IosDialog;
import com.zf.iosdialog.widget.OnSheetMyItemClickListner;
import com.zf.iosdialog.widget.SheetItem;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import org.json.JSONObject;

public class LoHasSeasonDetailedFragment extends Fragment implements
        View.OnTouchListener, GestureDetector.OnGestureListener {
    /**
     * Message codes the image-saving thread posts to the handler; other codes are ignored by its
     * switch.
     */
    private static final int SAVE_IMAGE_MSG_SUCCESS = 11;
    private static final int SAVE_IMAGE_MSG_FAILED = 12;
    private WebView webView;

    private View requestingView = null;
    private TextView requestingTips = null;
    /**
     * Built with this fragment as listener; onTouch feeds every WebView touch event to it, which
     * is how onLongPress and onSingleTapUp get called.
     */
    private GestureDetector detector = new GestureDetector(this);
    private LoHasSeasonItemModel currentDailyItemModel;
    /**
     * Copied from the constructor's model id and used as the key for the fetch URL, for matching
     * cached favourites, and as the item id for favourite, share and note requests.
     */
    private String currentPageId;
    /**
     * Set to "season" in the constructor; it picks the detail endpoint and is sent as the
     * favourite category and the share type.
     */
    String type;
    /**
     * Replaced in onCreate by the cached season favourites, which may be null; only used for the
     * lookup there.
     */
    ArrayList<FavoriteItemModel> FavoriteItemModels = new ArrayList<FavoriteItemModel>();
    /**
     * True when the page id is in the cached favourites or after a favourite toggle; the bottom
     * bar reads it when built to pick the favourite icon.
     */
    boolean isFaved = false;
    private FavoriteItemModel favoriteItemModel;
    LoHasDbUtils loHasDbUtils;
    /**
     * Remembers the icon of the last favourite attempt, so a login finished with request code 2
     * can retry the toggle on the same view.
     */
    private ImageView fav_temp_im;
    /**
     * Stays null until a response parses; loadWebView dereferences it, and the share action falls
     * back to an empty title while it is null.
     */
    private LoHasDetailedPageModel loHasDetailedPageModel;
    LoHasBtMapUtils loHasBtMapUtils;
    /**
     * Runs on the looper of the thread that created the fragment, so the toast and media-scan
     * broadcast happen there instead of on the download thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SAVE_IMAGE_MSG_SUCCESS:
                    Activity activity = LoHasSeasonDetailedFragment.this
                            .getActivity();
                    // The fragment may have been detached while the download ran; without an
                    // activity there is nothing to broadcast from, so no toast is shown.
                    if (activity != null) {
                        // filePath is written by the download thread before it posts the message;
                        // empty means no target path was set.
                        if (TextUtils.isEmpty(filePath)) {
                            ToastWrapper.showText("保存图片失败");
                        } else {
                            File file = new File(filePath);
                            // Asks the media scanner to index the new file so gallery apps can
                            // list the saved image.
                            Intent intent = new Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            Uri uri = Uri.fromFile(file);
                            intent.setData(uri);
                            activity.sendBroadcast(intent);
                            ToastWrapper.showText("保存图片成功");
                        }
                    }
                    break;
                case SAVE_IMAGE_MSG_FAILED:
                    ToastWrapper.showText("保存图片失败");
                    break;
            }
        }
    };

    /**
     * Reads the id right away, so a null model throws here; the fragment is built only through
     * this constructor with a ready item model.
     */
    public LoHasSeasonDetailedFragment(LoHasSeasonItemModel currentDailyItemModel) {
        super();
        this.currentDailyItemModel = currentDailyItemModel;
        this.currentPageId = currentDailyItemModel.id;
        this.type = "season";
        loHasBtMapUtils = LoHasBtMapUtils.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loHasDbUtils = LoHasDbUtils.getInstance();
        // Scans the cached favourites for the first item_id equal to the page id; e.g. item_ids
        // ["7","12"] with page id "12" sets isFaved and keeps the second entry. The return only
        // skips the rest of the loop.
        FavoriteItemModels = BusinessController.getSeasonFavoriteItemModels();
        if (FavoriteItemModels != null && !FavoriteItemModels.isEmpty()) {
            Iterator<FavoriteItemModel> iterator = FavoriteItemModels
                    .iterator();
            while (iterator.hasNext()) {
                FavoriteItemModel mode = iterator.next();
                if (currentPageId.equals(mode.item_id)) {
                    isFaved = true;
                    favoriteItemModel = mode;
                    return;
                }
            }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent and returned as is; the views inside are looked up in
        // onViewCreated.
        View rootView = inflater.inflate(R.layout.lohas_detailed_layout, null);
        return rootView;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        webView = (WebView) view.findViewById(R.id.my_webview);
        // The WebView is configured before any content loads, and requestingView must be found
        // before showWaitMsg, which dereferences it without a null check.
        setupWebView();
        requestingView = view.findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView
                .findViewById(R.id.requstingWaitTips);
        showWaitMsg(R.string.load_tip);
        sendGetLoHoDetailedPageService();
    }

    /**
     * Returns false only for an empty URL; every other branch starts an activity and returns true,
     * so non-empty links never load inside this WebView.
     */
    private boolean interceptAndDealUrl(String url) {
        boolean isIntercept = false;
        if (TextUtils.isEmpty(url)) {
            return isIntercept;
        }

        else if (url.startsWith("lohaswebsite:")) {
            String realUrl = url.replaceFirst("lohaswebsite:", "");
            Intent intent = new Intent();
            intent.putExtra("KEY_URL", realUrl);
            intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
            startActivity(intent);
            isIntercept = true;
        }

        else if (url.startsWith("lohasnone:")) {
            // Links built from icon code "4" are handled like website links, with the prefix
            // removed.
            String realUrl = url.replaceFirst("lohasnone:", "");
            Intent intent = new Intent();
            intent.putExtra("KEY_URL", realUrl);
            intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
            startActivity(intent);
            isIntercept = true;
        }

        // 拨打电话
        else if (url.startsWith("lohasphone:")) {
            String realUrl = url.replaceFirst("lohasphone:", "");
            // Builds a tel URI from the bare number; ACTION_DIAL only fills in the dialer, and the
            // user still has to place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL,
                    Uri.fromParts("tel", realUrl, null));
            startActivity(intent);
            isIntercept = true;
        }
        // 默认跳转
        else {
            // Any other scheme, including the "lohasplace:" links built for icon code "2", is
            // passed unchanged to the same activity.
            Intent intent = new Intent();
            intent.putExtra("KEY_URL", url);
            intent.setClass(getActivity(), VideoHtml5ActivityV2.class);
            startActivity(intent);
            isIntercept = true;
        }
        return isIntercept;
    }

    private void loadWebView() {
        // Requires a parsed model whose content is non-null and whose dateline is numeric;
        // otherwise replaceAll or Long.parseLong throws.
        String imageString = loHasDetailedPageModel.image;
        String titleString = loHasDetailedPageModel.title;
        // dateline holds seconds, and appending "000" as text turns it into milliseconds; e.g.
        // "1400000000" becomes 1400000000000 ms.
        String dateline = loHasDetailedPageModel.dateline + "000";
        ArrayList<LinkModel> linkModelArrayList = loHasDetailedPageModel.link;
        Calendar calendar = Calendar.getInstance();
        long timemillis = Long.parseLong(dateline);
        calendar.setTimeInMillis(timemillis);
        // Formats year, month and day without zero padding for the date line under the title.
        String contentTime = DeviceUtil.getCalendarStrBySimpleDateFormat(
                calendar, "yyyy年M月d日");
        // The big-font preference swaps in the same stylesheet with body 20px and title 24px
        // instead of 16px and 20px.
        boolean is_big_font = PerferenceUtils.getInstance().getBooleanValue(
                "KEY_BIG_FONT");
        String beginString = "<style type='text/css'>"
                + "body{font-size: 16px;color:#333333;font-family: Arial;line-height: 24px;letter-spacing: 0px;-webkit-touch-callout: none;} "
                + "p{margin-left:20px;margin-right:20px;margin-top: 7px;margin-bottom: 7px;text-align: justify;line-height:25px;} "
                + ".title{font-weight: bold;font-size:20px;margin-top:30px;} "
                + ".contentDate{color:gray;font-size:14px;margin-top:0px;font-family:Times New Roman}  "
                + " a{text-decoration: none;color: #575755;}"
                + " table tr{height:27px;}" + "</style>"
                + "<body style='margin:0px;padding:0px;'>";
        if (is_big_font) {
            beginString = "<style type='text/css'>"
                    + "body{font-size: 20px;color:#333333;font-family: Arial;line-height: 24px;letter-spacing: 0px;-webkit-touch-callout: none;} "
                    + "p{margin-left:20px;margin-right:20px;margin-top: 7px;margin-bottom: 7px;text-align: justify;line-height:25px;} "
                    + ".title{font-weight: bold;font-size:24px;margin-top:30px;} "
                    + ".contentDate{color:gray;font-size:14px;margin-top:0px;font-family:Times New Roman}  "
                    + " a{text-decoration: none;color: #575755;}"
                    + " table tr{height:27px;}" + "</style>"
                    + "<body style='margin:0px;padding:0px;'>";
        }
        String endString = "</body>";
        String linksContent = "<table style=\"margin-left: 20px;margin-bottom:15px;margin-top:13px;\">";
        // Table rows are added only when links exist; each row shows an asset icon and an anchor
        // whose href carries a routing prefix.
        if (linkModelArrayList != null && !linkModelArrayList.isEmpty()) {
            int size = linkModelArrayList.size();
            for (int i = 0; i < size; i++) {
                LinkModel linkModel = linkModelArrayList.get(i);
                String url = linkModel.url;
                String icon = linkModel.icon;
                String title = linkModel.title;
                // The icon code picks the prefix and the icon: "2" gives place, "3" phone, "4"
                // info, and anything else, null included, gives website. E.g. icon "3" with url
                // "5551234" gives href "lohasphone:5551234", which interceptAndDealUrl opens in
                // the dialer.
                String webURL = "lohaswebsite:" + url;
                String icoWebPath = "file:///android_asset/column_outline.png";
                if ("2".equals(icon)) {
                    webURL = "lohasplace:" + url;
                    icoWebPath = "file:///android_asset/column_location.png";
                } else if ("3".equals(icon)) {
                    webURL = "lohasphone:" + url;
                    icoWebPath = "file:///android_asset/column_phone.png";
                } else if ("4".equals(icon)) {
                    webURL = "lohasnone:" + url;
                    icoWebPath = "file:///android_asset/column_infor.png";
                }
                String oneLink = "<tr><td><img src=\"%s\" width=\"20\" height=\"20\"> <td>    "
                        + "<td><a href=\"%s\" >%s</a></td>" + "    </tr> ";
                oneLink = String.format(oneLink, icoWebPath, webURL, title);
                linksContent = linksContent.concat(oneLink);
            }
            linksContent = linksContent.concat("</table>");
        }
        String contentString = loHasDetailedPageModel.content;
        // replaceAll takes a regex, but these patterns hold no metacharacters. Size keys are
        // removed before the <img rewrite, so the inserted width='100%' is not stripped again;
        // e.g. <img width="300"> becomes <img width='100%'  "300">.
        contentString = contentString.replaceAll("width:", "");
        contentString = contentString.replaceAll("height:", "");
        contentString = contentString.replaceAll("width=", "");
        contentString = contentString.replaceAll("height=", "");
        contentString = contentString.replaceAll("<img", "<img width='100%' ");
        // Swaps two exact inline RGB triples in the body for darker values; other colours are left
        // as they are.
        contentString = contentString.replaceAll("118, 146, 60", "0,0,0");
        contentString = contentString.replaceAll("217, 150, 148", "60,60,60");
        // Prefixes every absolute http or https href in the body, so clicking it reaches the
        // lohaswebsite branch of interceptAndDealUrl.
        contentString = contentString.replaceAll("href=\"http",
                "href=\"lohaswebsite:http");
        // Order is: style and body open, an empty slot, the full-width cover image, title, date,
        // link table, body, closing tag. The doubled percent sign prints a literal "100%".
        contentString = String
                .format(
                        "%s%s"
                                + "<img width='100%%' src='%s' /> "
                                + "<p class='title'>%s</p>"
                                + "<p class='contentDate'>%s</p> " + "%s %s %s",
                        beginString, "", imageString, titleString, contentTime,
                        linksContent, contentString, endString);

        // Removing target="_blank" lets link clicks arrive as normal navigations in
        // shouldOverrideUrlLoading; with multiple windows on, they would otherwise be new-window
        // requests.
        contentString = contentString.replaceAll("target=\"_blank\"", "");
        webView.loadDataWithBaseURL(null, contentString, "text/html", "utf-8",
                null);
        // The overlay is hidden once the load is queued, not when the page finishes rendering.
        hideWaitMsg();
    }

    @SuppressLint("JavascriptInterface")
    private void setupWebView() {
        webView.setOnTouchListener(this);
        webView.setLongClickable(true);
        detector.setIsLongpressEnabled(true);
        // setLayerType is called by reflection with a software layer on API 11 and up; any
        // exception is swallowed, which leaves the default layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            try {
                Method method = View.class.getMethod("setLayerType", int.class,
                        Paint.class);
                method.invoke(webView, View.LAYER_TYPE_SOFTWARE, new Paint());
            } catch (Exception e) {
            }
        }
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is on so scripts in the page can call the bridge added below under the name
        // jsFunctionDAO.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        webView.addJavascriptInterface(new JsFunctionDAO(), "jsFunctionDAO");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.d("url:" + url);
                // interceptAndDealUrl returns true for every non-empty URL, so only an empty URL
                // falls through to the default handling.
                return interceptAndDealUrl(url) ? true : super
                        .shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.d("url:" + url);
            }

            // Load errors are ignored; the wait overlay is controlled only by the request
            // callbacks and loadWebView.
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.d("url:" + url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onConsoleMessage(String message, int lineNumber,
                                         String sourceID) {
                LogUtils.d(message + " -- From line " + lineNumber + " of "
                        + sourceID);
            }

            @SuppressWarnings("unused")
            public void onSelectionStart(WebView view) {
            }
        });
    }

    /**
     * 按当前id请求详情页内容
     */
    private void sendGetLoHoDetailedPageService() {
        // Without a network no request is sent: the overlay is hidden and the page stays blank.
        if (!DeviceUtil.isNetworkAvailable(getActivity())) {
            ToastWrapper.showText(R.string.no_network);
            hideWaitMsg();
        } else {
            showWaitMsg(R.string.load_tip);

            String URL;
            // The endpoint is chosen by type, and the page id is URI-encoded before being appended
            // as the last path segment.
            if (this.type.equals("season")) {
                URL = "https://api.seasonmag.example/v2/season/";
            } else {
                URL = "https://api.seasonmag.example/v2/daily/";
            }
            HttpUtils http = new HttpUtils();
            // Sets a 10000 ms cache expiry on this HttpUtils instance, so a repeat GET within that
            // time can be served from its cache.
            http.configCurrentHttpCacheExpiry(10000);
            http.send(HttpRequest.HttpMethod.GET,
                    URL + Uri.encode(currentPageId),
                    new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            LogUtils.d("response:" + responseInfo.result);
                            String json = responseInfo.result;
                            JSONObject jsonObject = JsonParserUtil
                                    .getJSONObject(json);
                            // A page is shown only when the body parses as JSON, status is "0" and
                            // content is a non-empty JSON string that Gson maps to the model.
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");
                                if ("0".equals(status)) {
                                    String content = jsonObject
                                            .optString("content");
                                    if (!TextUtils.isEmpty(content)) {
                                        try {
                                            Gson gson = new Gson();
                                            loHasDetailedPageModel = gson
                                                    .fromJson(content,
                                                            LoHasDetailedPageModel.class);
                                        } catch (Exception e) {
                                            // A Gson failure hides the overlay and shows a toast;
                                            // the model keeps its earlier value, so a first load
                                            // leaves it null and skips loadWebView.
                                            hideWaitMsg();
                                            ToastWrapper.showText("拉取数据失败");
                                        }
                                        if (loHasDetailedPageModel != null) {
                                            loadWebView();
                                        }
                                    }
                                }
                            }
                            // An error status or a reply without content ends the wait too.
                            if (loHasDetailedPageModel == null) {
                                hideWaitMsg();
                            }
                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // On a transport failure the overlay is hidden and a toast shown; the
                            // WebView keeps whatever it showed before.
                            hideWaitMsg();
                            ToastWrapper.showText("拉取数据失败");
                        }
                    });
        }
    }

    /**
     * 收藏API发送操作
     *
     * @param fav
     */
    private void sendGetLoHoFavoriteService(ImageView fav) {
        // Without a token it opens login with request code 2; onActivityResult then calls this
        // method again with the stored icon.
        fav_temp_im = fav;
        if (!DeviceUtil.isNetworkAvailable(getActivity())) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            String token = UserInfoModel.getUserToken();
            if (TextUtils.isEmpty(token)) {
                Intent intent_login = new Intent();
                intent_login.setClass(getActivity(), LoginActivity.class);
                startActivityForResult(intent_login, 2);
            } else {
                // The toggle is applied before the request: flag and icon flip first, and the new
                // state picks the endpoint. E.g. isFaved false becomes true, shows the selected
                // icon and POSTs to the add URL.
                if (isFaved) {
                    isFaved = false;
                    fav.setImageResource(R.drawable.aico_favorite);
                } else {
                    isFaved = true;
                    fav.setImageResource(R.drawable.aico_favoriteselect);
                }
                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                params.addBodyParameter("category", type);
                params.addBodyParameter("item_id", currentPageId);
                String URL;
                if (isFaved) {
                    URL = "https://api.seasonmag.example/v2/favorite/add";
                } else {
                    URL = "https://api.seasonmag.example/v2/favorite/delete";
                }
                HttpUtils http = new HttpUtils();
                http.configCurrentHttpCacheExpiry(10000);
                http.send(HttpRequest.HttpMethod.POST, URL, params,
                        new RequestCallBack<String>() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onLoading(long total, long current,
                                                  boolean isUploading) {
                            }

                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtils.d("response:" + responseInfo.result);
                                String json = responseInfo.result;
                                JSONObject jsonObject = JsonParserUtil
                                        .getJSONObject(json);
                                // A reply that is not JSON undoes the toggle through
                                // revertFavState and reports failure.
                                if (jsonObject == null) {
                                    revertFavState(fav);
                                    ToastWrapper.showText("收藏失败");
                                } else {
                                    String status = jsonObject
                                            .optString("status");
                                    if ("0".equals(status)) {
                                        String content = jsonObject
                                                .optString("content");
                                        // With status "0" but empty content, the toggle stands but
                                        // no toast appears and no refresh is sent.
                                        if (!TextUtils.isEmpty(content)) {
                                            // The server's delete message is replaced with a
                                            // cancel-favourite text. The season favourite list is
                                            // then refreshed so later fragments seed isFaved from
                                            // the new state.
                                            if ("删除成功".equals(content)) {
                                                content = "取消收藏";
                                            }
                                            ToastWrapper.showText(content);
                                            BusinessController
                                                    .sendGetFavListService(
                                                            "season", null);
                                        }
                                    } else {
                                        // A non-zero status undoes the toggle and shows the
                                        // server's error field.
                                        revertFavState(fav);
                                        String error = jsonObject
                                                .optString("error");
                                        ToastWrapper.showText(error);
                                    }
                                }
                            }

                            @Override
                            public void onFailure(HttpException error,
                                                  String msg) {
                                // A transport failure also undoes the optimistic toggle.
                                revertFavState(fav);
                                ToastWrapper.showText("拉取数据失败");
                            }
                        });
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful login resumes work: code 1 reopens notes, code 2 retries the favourite
        // toggle. A cancelled login does nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1:
                    startArticleNoteActivity();
                    break;
                case 2:
                    if (fav_temp_im != null) {
                        sendGetLoHoFavoriteService(fav_temp_im);
                    }
                    break;
            }
        }
    }

    /**
     * Inverts the flag and redraws the icon from it; e.g. after a failed add, isFaved goes from
     * true back to false and shows the plain icon.
     */
    private void revertFavState(ImageView fav) {
        isFaved = !isFaved;
        fav.setImageResource(isFaved ? R.drawable.aico_favoriteselect
                : R.drawable.aico_favorite);
    }

    /**
     * Needs requestingView, found in onViewCreated, so it must not run before the view exists.
     */
    private void showWaitMsg(int id) {
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        this.requestingTips.setText(id);
    }

    /**
     * Clears the tip text only when the overlay was visible, so repeated calls are harmless.
     */
    private void hideWaitMsg() {
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            this.requestingTips.setText(null);
        }
    }

    /**
     * The gesture callbacks that return false claim nothing; onTouch ignores the detector's result
     * anyway.
     */
    @Override
    public boolean onDown(MotionEvent arg0) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
                           float arg3) {
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public void onLongPress(MotionEvent motionEvent) {
        LogUtils.d("------onLongPress-------------");
        // The hit test describes the element under the last touch. Only an image, bare or inside a
        // link, opens the sheet with its src from getExtra; other types are ignored.
        WebView.HitTestResult result = webView.getHitTestResult();
        if (null != result) {
            int type = result.getType();
            switch (type) {
                case WebView.HitTestResult.IMAGE_TYPE:
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                    String srcLink = result.getExtra();
                    showSelectWindow(srcLink);
                    break;
                case WebView.HitTestResult.EDIT_TEXT_TYPE:
                    break;
                case WebView.HitTestResult.GEO_TYPE:
                case WebView.HitTestResult.PHONE_TYPE:
                case WebView.HitTestResult.EMAIL_TYPE:
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0) {
        // Each tap builds a new bar, full width and 45dp tall, at the bottom left of the
        // activity's root_view. Returning true marks the tap as handled by the detector.
        BottomBarPopupWindow popupWindow = new BottomBarPopupWindow(
                getActivity());
        popupWindow.showAtLocation((View) getActivity().findViewById(R.id.root_view),
                Gravity.BOTTOM | Gravity.LEFT, 0, 0);
        return true;
    }

    @Override
    public boolean onTouch(View arg0, MotionEvent arg1) {

        // Returns false so the WebView still gets every touch for scrolling and link clicks after
        // the detector has seen it.
        detector.onTouchEvent(arg1);
        return false;
    }

    /**
     * With no account info it opens login with request code 1, and onActivityResult calls this
     * method again after a successful login.
     */
    private void startArticleNoteActivity() {
        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        if (userInfoModel == null) {
            Intent intent_login = new Intent();
            intent_login.setClass(getActivity(), LoginActivity.class);
            startActivityForResult(intent_login, 1);
        } else {
            Intent go_to_article_note = new Intent();
            // The notes screen gets the page id and a fixed "season" type under its extra keys.
            go_to_article_note.putExtra("KEY_ACTICLE_ID",
                    currentPageId);
            go_to_article_note.putExtra("LOHAS_TYPE_KEY", "season");
            go_to_article_note.setClass(getActivity(), ArticleNoteActivity.class);
            getActivity().startActivity(go_to_article_note);
        }
    }

    /**
     * Non-static inner class, so it reads the fragment's isFaved, type, currentPageId, webView and
     * page model directly.
     */
    class BottomBarPopupWindow extends PopupWindow implements
            View.OnClickListener {
        private View rootView;
        private ImageView back_tv, comment_tv, fav_tv, share_tv;
        private Activity context;

        @SuppressWarnings("deprecation")
        public BottomBarPopupWindow(Activity context) {
            super(context);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.context = context;
            rootView = inflater.inflate(R.layout.lohas_bottombar_layout, null);
            back_tv = (ImageView) rootView.findViewById(R.id.back_tv);
            comment_tv = (ImageView) rootView.findViewById(R.id.comment_tv);
            fav_tv = (ImageView) rootView.findViewById(R.id.fav_tv);
            share_tv = (ImageView) rootView.findViewById(R.id.share_tv);

            back_tv.setOnClickListener(this);
            comment_tv.setOnClickListener(this);
            fav_tv.setOnClickListener(this);
            share_tv.setOnClickListener(this);
            // The icon reflects isFaved only when the bar is built; later toggles update this view
            // through sendGetLoHoFavoriteService.
            if (isFaved) {
                fav_tv.setImageResource(R.drawable.aico_favoriteselect);
            } else {
                fav_tv.setImageResource(R.drawable.aico_favorite);
            }
            setContentView(rootView);
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // 45dp is converted to pixels for the current screen density.
            setHeight(DeviceUtil.getPixelFromDip(45, context));
            setFocusable(true);
            // A transparent background drawable lets the focusable popup close on outside touches
            // on older platform versions.
            ColorDrawable dw = new ColorDrawable(Color.parseColor("#00000000"));
            this.setBackgroundDrawable(dw);
            this.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                }
            });
        }

        @Override
        public void onClick(View view) {
            // Ignores a second tap that comes too soon after the last one, so the same action does
            // not start twice.
            if (CheckDoubleClick.isFastDoubleClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_tv:
                    dismiss();
                    // The popup is dismissed before finishing the host activity, so it is not left
                    // attached to a finishing window.
                    context.finish();
                    break;
                case R.id.share_tv:
                    LoHasBtMapUtils loHasBtMapUtils = LoHasBtMapUtils
                            .getInstance();
                    // The share image comes from the disk cache entry for the item's cover URL;
                    // the title is empty while the page model is still null.
                    String filePath = loHasBtMapUtils
                            .getBitmapFileFromDiskCache(currentDailyItemModel.app_cover);
                    ShareUtils shareUtils = new ShareUtils();
                    shareUtils.setShareContentParams(type, currentPageId,
                            filePath, loHasDetailedPageModel != null ? loHasDetailedPageModel.title : "",
                            currentDailyItemModel.app_cover, "");
                    shareUtils.setDailyWebView(webView);
                    shareUtils.showShare1(getActivity());
                    break;
                case R.id.comment_tv:
                    startArticleNoteActivity();
                    break;
                case R.id.fav_tv:
                    sendGetLoHoFavoriteService(fav_tv);
                    break;
            }
        }
    }

    // 再定义一个JavaScript类中的函数
    final class JsFunctionDAO {
        /**
         * Only methods marked with this annotation can be called from page scripts through the
         * jsFunctionDAO bridge; all four only log what they receive.
         */
        @JavascriptInterface
        public void onGetHTMLElementsAtPoint(final String srcLink) {
            LogUtils.d("onGetHTMLElementsAtPoint=" + srcLink);
        }

        @JavascriptInterface
        public void onGetLinkSRCAtPoint(final String srcLink) {
            LogUtils.d("onGetLinkSRCAtPoint:srcLink=" + srcLink);
        }

        @JavascriptInterface
        public void onGetLinkHREFAtPoint(final String srcLink) {
            LogUtils.d("onGetLinkHREFAtPoint=" + srcLink);
        }

        @JavascriptInterface
        public void onGetPContentAtPoint(String Content) {
            LogUtils.d("onGetPContentAtPoint=" + Content);
        }
    }

    /**
     * Indices match the sheet items built in showSelectWindow: 0 saves the image, 1 copies its
     * URL.
     */
    OnSheetMyItemClickListner itemsBaseOnClick = new OnSheetMyItemClickListner() {
        @Override
        public void onClickItem(int which) {
            switch (which) {
                case 0:
                    if (!TextUtils.isEmpty(imageURL)) {
                        // Runs on a new thread so the network download stays off the main thread;
                        // the result goes back to the main thread through handler messages.
                        new Thread() {
                            @Override
                            public void run() {
                                File fileParent = new File(
                                        Constants.SYSTEM_GALLARY_PATH);
                                if (!fileParent.exists()) {
                                    fileParent.mkdirs();
                                }
                                // The name is the MD5 of the URL plus ".jpg", so saving the same
                                // URL twice writes to the same file.
                                filePath = Constants.SYSTEM_GALLARY_PATH + "/"
                                        + MD5Util.getMD5String(imageURL)
                                        + ".jpg";
                                String result = FileUtil.requestNetFile(
                                        imageURL, filePath);
                                // A non-empty result from requestNetFile counts as a finished
                                // download; the stored file is then processed with quality 100
                                // before reporting.
                                if (!TextUtils.isEmpty(result)) {
                                    boolean isSuccess = ImageUtils
                                            .storeImage(filePath, 100);
                                    if (isSuccess) {
                                        handler.sendEmptyMessage(SAVE_IMAGE_MSG_SUCCESS);
                                    } else {
                                        handler.sendEmptyMessage(SAVE_IMAGE_MSG_FAILED);
                                    }
                                } else {
                                    handler.sendEmptyMessage(SAVE_IMAGE_MSG_FAILED);
                                }
                            }
                        }.start();
                    }
                    break;
                case 1:
                    if (!TextUtils.isEmpty(imageURL)) {
                        // Uses the older text ClipboardManager, which takes plain text through
                        // setText.
                        ClipboardManager copy = (ClipboardManager) getActivity()
                                .getSystemService(Context.CLIPBOARD_SERVICE);
                        copy.setText(imageURL);
                        ToastWrapper.showText("已经复制到剪切板");
                    }
                    break;
            }
        }
    };

    /**
     * Written by the download thread and read by the handler.
     */
    private String filePath;
    /**
     * Set by showSelectWindow before the sheet is shown, so the sheet actions always use the last
     * long-pressed image.
     */
    private String imageURL;

    /**
     * Shows an action sheet titled with the image URL, with items whose ids 0 and 1 match the
     * cases in itemsBaseOnClick.
     */
    private void showSelectWindow(String imgUrl) {
        imageURL = imgUrl;
        IosDialog imgFunctionDialog = new IosDialog(getActivity());
        ArrayList<SheetItem> listSheetItems = new ArrayList<SheetItem>();
        listSheetItems.add(new SheetItem("保存图片到本地", 0));
        listSheetItems.add(new SheetItem("复制图片链接", 1));
        imgFunctionDialog.setTitle(imgUrl);
        imgFunctionDialog.setSheetItems(listSheetItems, itemsBaseOnClick);
        imgFunctionDialog.show();
    }
}
