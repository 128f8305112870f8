/*
 * Lets a signed-in user write a note, or a comment on an article, with optional images, one
 * recorded sound or one picked video, plus a place chosen on a map, and posts it to the server.
 * The Done button routes by comment_type and currentType. Images are uploaded one by one on a
 * worker thread. A video goes up as a multipart file, and then its thumbnail goes up as a cover.
 * Both paths end in sendWriteNoteService, which puts the returned addresses into the note request.
 * Picker, camera, recorder and map results arrive through onActivityResult, which sets currentType
 * and the media fields that refreshUploadMediaListView shows; a shared wait overlay covers each
 * request, and worker-thread code hides it only through runOnUiThread.
 */
package cn.com.obrafen.lohas.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.activity.AroundMapActivity;
import cn.com.obrafen.lohas.business.BusinessController;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.FileUtil;
import cn.com.obrafen.lohas.utils.ImageUtils;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.MyInputMethodManager;
import cn.com.obrafen.lohas.utils.ToastWrapper;
import cn.com.obrafen.lohas.widget.ImageEditor;
import cn.com.obrafen.lohas.widget.ImageListEditor;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.ContentBody;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.lidroid.xutils.util.LogUtils;
import com.zf.iosdialog.widget.IosDialog;
import com.zf.iosdialog.widget.OnSheetMyItemClickListner;
import com.zf.iosdialog.widget.SheetItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Handles clicks for the back button, the Done button and the location icon itself, all routed
 * through onClick.
 */
public class WritreNoteActivity extends Activity implements View.OnClickListener {

    TextView top_bar_left_btn;
    TextView top_bar_right_btn;
    TextView top_bar_tv;

    EditText write_note_et;
    View locaion_im;
    TextView location_info_tv;

    LinearLayout media_list_root_view;

    View images_note_layout;
    ImageListEditor mImageListEditor;

    View sound_note_layout;
    TextView sound_des_tv;
    TextView sound_time_tv;
    View vedio_note_layout;
    ImageView vedio_src_im;

    /**
     * Wait overlay and its caption, looked up in initView; showWaitMsg and hideWaitMsg dereference
     * both, so neither may run before initView.
     */
    private View requestingView = null;
    private TextView requestingTips = null;

    /**
     * Paths of the locally saved, down-sampled copies of picked or captured photos, in the order
     * they were added. The image editor displays this list and sendUploadImageService uploads each
     * entry.
     */
    List<String> mImageListPath = new ArrayList<String>();
    // 已经上传的图片地址
    List<String> mUploadImageListPath = new ArrayList<String>();

    /**
     * Request codes for startActivityForResult; together with GOTO_AROUND_MAP (1) they are all
     * distinct, so onActivityResult can tell each result apart.
     */
    private final static int PHOTO_REQUEST_GALLERY = 12;
    private final static int PHOTO_REQUEST_CAREMA = 13;

    private final static int PHOTO_REQUEST_VEDIO = 14;

    private final static int SOUND_REQUEST = 15;

    /**
     * Media kinds for currentType; their values are the same strings sent as file_type in
     * sendWriteNoteService.
     */
    private final static String TYPE_IMAGE = "1";
    private final static String TYPE_SOUND = "2";
    private final static String TYPE_VEDIO = "3";

    /**
     * Starts as image. Only the gallery, camera, sound and video results change it, and it decides
     * both which panel is shown and which upload path Done takes.
     */
    private String currentType = TYPE_IMAGE;

    /**
     * All four are filled in init from intent extras and may be null when the caller did not pass
     * them.
     */
    String type;// 分类
    String comment_type;// 评论类型
    String currentPageId;// 文章id
    String currentPosIndex;// 页面id
    LayoutInflater layoutInflater;

    int uploadIndex = 0;

    public static final int GOTO_AROUND_MAP = 0X01;

    /**
     * Filled from the map screen's result; addr and company are sent only when addr is non-empty,
     * and telepone is sent on its own check.
     */
    String addr, company, telepone;// 地址

    /**
     * Recolors the Done button by whether the trimmed text is empty: the first color for empty,
     * the second otherwise. It only changes the look, and Done stays clickable either way.
     */
    private TextWatcher writeNoteWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String write_note = write_note_et.getText().toString().trim();
            if (TextUtils.isEmpty(write_note)) {
                top_bar_right_btn.setTextColor(Color.parseColor("#000000"));
            } else {
                top_bar_right_btn.setTextColor(Color.parseColor("#0079ff"));
            }
        }
    };

    /**
     * init must come first because initView reads comment_type and initUploadMediaListView uses
     * the layoutInflater that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.write_note_layout);
        init();
        initView();
    }

    private void init() {
        // The comment-mode check in initView and onClick compares comment_type against a fixed
        // string, so a missing extra means note mode.
        type = getIntent().getStringExtra("LOHAS_TYPE_KEY");
        comment_type = getIntent().getStringExtra("KEY_COMMENT_TYPE");
        currentPageId = getIntent().getStringExtra("KEY_ACTICLE_ID");
        currentPosIndex = getIntent().getStringExtra("KEY_PAGE_ID");

        layoutInflater = LayoutInflater.from(this);
    }

    /**
     * Binds the views, builds the media panels, then adjusts the screen for comment mode and opens
     * the keyboard on the text field.
     */
    private void initView() {
        top_bar_left_btn = (TextView) findViewById(R.id.top_bar_left_btn);
        top_bar_left_btn.setOnClickListener(this);

        top_bar_right_btn = (TextView) findViewById(R.id.top_bar_right_btn);
        top_bar_right_btn.setText("完成");
        top_bar_right_btn.setVisibility(View.VISIBLE);
        top_bar_right_btn.setOnClickListener(this);

        top_bar_tv = (TextView) findViewById(R.id.top_bar_tv);
        top_bar_tv.setText("写笔记");

        write_note_et = (EditText) findViewById(R.id.write_note_et);
        write_note_et.addTextChangedListener(writeNoteWatcher);

        media_list_root_view = (LinearLayout) findViewById(R.id.media_list_root_view);

        // Must run before the comment-mode check below, because that check hides mImageListEditor,
        // which this call creates.
        initUploadMediaListView();

        location_info_tv = (TextView) findViewById(R.id.location_info_tv);
        locaion_im = findViewById(R.id.locaion_im);
        locaion_im.setOnClickListener(this);

        // In article-comment mode no media or location can be attached: the image editor, the
        // location icon and both of its divider lines are hidden.
        if ("COMMENT_TYPE_ACTICLE".equals(comment_type)) {
            mImageListEditor.setVisibility(View.GONE);
            locaion_im.setVisibility(View.GONE);

            View locaion_line_bottom = findViewById(R.id.locaion_line_bottom);
            locaion_line_bottom.setVisibility(View.GONE);
            View locaion_line_top = findViewById(R.id.locaion_line_top);
            locaion_line_top.setVisibility(View.GONE);
        }

        requestingView = this.findViewById(R.id.requstingWaitView);
        requestingTips = (TextView) requestingView
                .findViewById(R.id.requstingWaitTips);

        MyInputMethodManager.showSoftInput(this, write_note_et);

        // Starts with the overlay hidden, in case the layout shows it by default.
        hideWaitMsg();
    }

    /**
     * Inflates the image, sound and video panels once, with no parent, and keeps references so
     * refreshUploadMediaListView can swap them in and out later. At startup currentType is image,
     * so the image panel is the one attached.
     */
    private void initUploadMediaListView() {
        media_list_root_view.removeAllViews();
        images_note_layout = layoutInflater.inflate(R.layout.images_note_layout,
                null);
        mImageListEditor = (ImageListEditor) images_note_layout
                .findViewById(R.id.image_list_editor_id);
        mImageListEditor
                .setOnImageClickListener(new ImageListEditor.OnImageClickListener() {

                    // Only an index at or past the number of ImageEditors opens the picker sheet;
                    // taps on existing entries do nothing here.
                    @Override
                    public void onClick(View view, int index) {
                        List<ImageEditor> list = mImageListEditor
                                .getImageEditors();
                        if (index >= list.size()) {
                            showSelectWindow();
                        }
                    }
                });

        sound_note_layout = layoutInflater.inflate(R.layout.sound_note_layout,
                null);
        sound_des_tv = (TextView) sound_note_layout
                .findViewById(R.id.sound_des_tv);
        sound_time_tv = (TextView) sound_note_layout
                .findViewById(R.id.sound_time_tv);

        vedio_note_layout = layoutInflater.inflate(R.layout.vedio_note_layout,
                null);
        vedio_src_im = (ImageView) vedio_note_layout
                .findViewById(R.id.vedio_src_im);

        if (currentType.equals(TYPE_IMAGE)) {
            media_list_root_view.addView(images_note_layout);
        } else if (currentType.equals(TYPE_SOUND)) {
            media_list_root_view.addView(sound_note_layout);
        } else if (currentType.equals(TYPE_SOUND)) {
            media_list_root_view.addView(vedio_note_layout);
        }
    }

    /**
     * 更新多媒体列表
     */
    private void refreshUploadMediaListView() {
        // Clearing first keeps exactly one panel attached, so switching from images to sound or
        // video replaces the panel rather than stacking a second one.
        media_list_root_view.removeAllViews();
        if (currentType.equals(TYPE_IMAGE)) {
            media_list_root_view.addView(images_note_layout);
        } else if (currentType.equals(TYPE_SOUND)) {
            // Fills the panel from the recorder's result fields, which onActivityResult sets just
            // before calling this method.
            sound_des_tv.setText(sound_des);
            sound_time_tv.setText(sound_time);

            // The panel is the screen width minus DeviceUtil's pixel value for 20. For example, on
            // a 1080-pixel screen where that helper returns 60, the panel is 1020 pixels wide.
            int width = ImageUtils.getScreenWidthPixels(this);
            width = width - DeviceUtil.getPixelFromDip(20, this);

            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(
                    width, LinearLayout.LayoutParams.WRAP_CONTENT);

            // Tapping the sound panel asks the system to play sound_url as MP3 audio in whatever
            // app handles that type.
            sound_note_layout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent it = new Intent(Intent.ACTION_VIEW);
                    it.setDataAndType(Uri.parse(sound_url), "audio/MP3");
                    startActivity(it);
                }
            });
            media_list_root_view.addView(sound_note_layout, parames);
        } else if (currentType.equals(TYPE_VEDIO)) {
            media_list_root_view.addView(vedio_note_layout);
        }

    }

    /**
     * 发表文章评论
     */
    private void sendWriteCommentActicleService() {
        // Without network it only shows a toast. With an empty token it does nothing at all, not
        // even a message.
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            MyInputMethodManager.hideSoftInput(this, write_note_et);
            final String token = UserInfoModel.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                showWaitMsg(R.string.load_tip);
                // Unlike the note paths, this one does not check for empty text before posting.
                String content = write_note_et.getText().toString().trim();

                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                params.addBodyParameter("category", type);
                params.addBodyParameter("article_id", currentPageId);
                // page_id is optional and is sent only when the caller passed one.
                if (!TextUtils.isEmpty(currentPosIndex)) {
                    params.addBodyParameter("page_id", currentPosIndex);
                }
                params.addBodyParameter("content", content);

                HttpUtils http = new HttpUtils();
                http.configCurrentHttpCacheExpiry(10000L);
                // Asynchronous post; the callbacks below drive the overlay and the end of the
                // screen.
                http.send(HttpRequest.HttpMethod.POST,
                        "https://api.notes.example/v2/comment/add",
                        params, new RequestCallBack<String>() {

                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onLoading(long total, long current,
                                    boolean isUploading) {

                            }

                            // Only status "0" with a non-empty content message closes the screen.
                            // That message is shown as a toast and RESULT_OK tells the caller to
                            // refresh. Any other status shows the server's error text.
                            @Override
                            public void onSuccess(
                                    ResponseInfo<String> responseInfo) {
                                LogUtils.d("response:" + responseInfo.result);

                                String json = responseInfo.result;
                                JSONObject jsonObject = JsonParserUtil
                                        .getJSONObject(json);

                                if (jsonObject != null) {
                                    String status = jsonObject.optString("status");
                                    if (!"0".equals(status)) {
                                        String error = jsonObject.optString("error");
                                        ToastWrapper.showText(error);
                                        hideWaitMsg();
                                    } else {
                                        String content = jsonObject
                                                .optString("content");
                                        if (!TextUtils.isEmpty(content)) {
                                            hideWaitMsg();
                                            ToastWrapper.showText(content);
                                            setResult(RESULT_OK, new Intent());
                                            finish();
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailure(HttpException error,
                                    String msg) {
                                // A failed request shows the library's message and hides the wait overlay.
                                Toast.makeText(WritreNoteActivity.this, msg,
                                        Toast.LENGTH_SHORT).show();
                                hideWaitMsg();
                            }
                        });

            }

        }
    }

    /**
     * The final request for a note, reached directly from Done or as the last step of the image
     * and video upload chains. It reads currentType to decide which file fields to add, so those
     * chains must have stored their returned addresses in the fields first.
     */
    private void sendWriteNoteService() {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            MyInputMethodManager.hideSoftInput(this, write_note_et);
            final String token = UserInfoModel.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                String content = write_note_et.getText().toString().trim();
                // A second empty-text check. It matters when this method is reached directly from
                // Done, or when the text was cleared while an upload chain was running.
                if (TextUtils.isEmpty(content)) {
                    ToastWrapper.showText("请输入笔记内容");
                    return;
                }
                showWaitMsg(R.string.load_tip);

                RequestParams params = new RequestParams();
                params.addBodyParameter("token", token);
                params.addBodyParameter("content", content);
                // 地址
                if (!TextUtils.isEmpty(addr)) {
                    // company goes along with addr even when company itself is empty.
                    params.addBodyParameter("addr", addr);
                    params.addBodyParameter("company", company);
                }
                if (!TextUtils.isEmpty(telepone)) {
                    params.addBodyParameter("telepone", telepone);
                }

                // Only server addresses from mUploadImageListPath are sent, never local paths. If
                // every image upload returned nothing, the note is posted with no image fields.
                if (currentType.equals(TYPE_IMAGE)) {
                    if (!mUploadImageListPath.isEmpty()) {
                        // 文件
                        String path = "";
                        // Joins the addresses with "|" and then trims the last one. For example,
                        // "a.jpg" and "b.jpg" become "a.jpg|b.jpg|" and then "a.jpg|b.jpg".
                        for (int i = 0; i < mUploadImageListPath.size(); i++) {
                            String temp = mUploadImageListPath.get(i);
                            path = path + temp + "|";
                        }
                        if (path.endsWith("|")) {
                            path = path.subSequence(0, path.length() - 1)
                                    .toString();
                        }
                        if (!TextUtils.isEmpty(path)) {
                            // The same joined string is sent both as the file path and as the
                            // thumbnail path.
                            params.addBodyParameter("file_type", "1");
                            params.addBodyParameter("file_path", path);
                            params.addBodyParameter("file_image_thumb", path);
                        }
                    }
                } else if (currentType.equals(TYPE_SOUND)) {
                    // The sound fields come straight from the recorder's result; sound_url has
                    // already been uploaded by the recorder screen, so no separate upload happens
                    // here.
                    if (!TextUtils.isEmpty(sound_url)) {
                        params.addBodyParameter("file_type", "2");
                        params.addBodyParameter("file_time", sound_time);
                        params.addBodyParameter("file_title", sound_des);
                        params.addBodyParameter("file_path", sound_url);
                    }

                } else if (currentType.equals(TYPE_VEDIO)) {
                    // vedio_url and vedio_cover are filled by upload() and uploadVedioCoverImage()
                    // before this call on the video path; vedio_cover stays unset when no
                    // thumbnail could be read.
                    if (!TextUtils.isEmpty(vedio_url)) {
                        params.addBodyParameter("file_type", "3");
                        params.addBodyParameter("file_time", vedio_time);
                        params.addBodyParameter("file_cover", vedio_cover);
                        params.addBodyParameter("file_path", vedio_url);
                    }

                }

                HttpUtils http = new HttpUtils();
                http.configCurrentHttpCacheExpiry(10000L);
                http.send(HttpRequest.HttpMethod.POST,
                        "https://api.notes.example/v2/club/add_note",
                        params, new RequestCallBack<String>() {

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

                                // Same response rules as the comment post: status "0" with a
                                // non-empty content message finishes the screen with RESULT_OK.
                                if (jsonObject != null) {
                                    String status = jsonObject.optString("status");
                                    if (!"0".equals(status)) {
                                        String error = jsonObject.optString("error");
                                        ToastWrapper.showText(error);
                                        hideWaitMsg();
                                    } else {
                                        String content = jsonObject
                                                .optString("content");
                                        if (!TextUtils.isEmpty(content)) {
                                            hideWaitMsg();
                                            ToastWrapper.showText(content);
                                            setResult(RESULT_OK, new Intent());
                                            finish();
                                        }
                                    }
                                }

                            }

                            @Override
                            public void onFailure(HttpException error,
                                    String msg) {
                                Toast.makeText(WritreNoteActivity.this, msg,
                                        Toast.LENGTH_SHORT).show();
                                hideWaitMsg();
                            }
                        });

            }

        }
    }

    /**
     * First step of the image path: it checks the network, the token and the text, shows the
     * overlay, then uploads each local image on a worker thread before posting the note.
     */
    private void sendUploadImageService() {

        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {
            uploadIndex = 0;
            MyInputMethodManager.hideSoftInput(this, write_note_et);
            final String token = UserInfoModel.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                String content = write_note_et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastWrapper.showText("请输入笔记内容");
                    return;
                }
                showWaitMsg(R.string.load_tip);

                // 上传图片
                Thread uploadImageThread = new Thread() {
                    // Runs off the UI thread, so the blocking sendSync calls are allowed here and
                    // every UI update is posted back with runOnUiThread.
                    public void run() {
                        // Cleared each time so that a repeated Done does not send addresses left
                        // over from an earlier attempt.
                        mUploadImageListPath.clear();
                        for (int i = 0; i < mImageListPath.size(); i++) {
                            String imagePath = mImageListPath.get(i);
                            // Decodes the saved copy and sends it as a string built by
                            // ImageUtils.bitmap2String, with "jpg" as the declared suffix.
                            Bitmap bt = BitmapFactory.decodeFile(imagePath);

                            RequestParams params = new RequestParams();
                            params.addBodyParameter("token", token);
                            params.addBodyParameter("data",
                                    ImageUtils.bitmap2String(bt));
                            params.addBodyParameter("postfix", "jpg");

                            HttpUtils http = new HttpUtils();
                            http.configCurrentHttpCacheExpiry(10000L);

                            try {
                                ResponseStream responseStream = http
                                        .sendSync(HttpRequest.HttpMethod.POST,
                                                "https://api.notes.example/v2/index.php?m=upload&a=upimg",
                                                params);

                                // A non-200 reply skips this image without a message and goes on
                                // to the next one. Exceptions below are only printed, and the loop
                                // goes on the same way.
                                if (responseStream.getStatusCode() == 200) {

                                    InputStream inStream = responseStream
                                            .getBaseStream();
                                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                                    int len = 0;
                                    // Reads the reply one byte at a time into a buffer, then
                                    // decodes the whole buffer as UTF-8 so that multi-byte
                                    // characters are not split.
                                    while ((len = inStream.read()) != -1) {
                                        sb.write(len);
                                    }
                                    String json = sb.toString("UTF-8");
                                    JSONObject jsonObject = JsonParserUtil
                                            .getJSONObject(json);
                                    if (jsonObject != null) {
                                        String status = jsonObject.optString("status");
                                        // A non-"0" status or an unparsable reply stops the whole
                                        // chain. The overlay is hidden and the note is not posted.
                                        if (!"0".equals(status)) {
                                            hideWaitMsgOnUiThread();
                                            return;
                                        } else {
                                            String content = jsonObject
                                                    .optString("content");

                                            if (!TextUtils.isEmpty(content)) {
                                                // For image uploads, content is itself a JSON
                                                // string, and the address is its "image" field;
                                                // replies without one are simply not added.
                                                jsonObject = JsonParserUtil
                                                        .getJSONObject(content);
                                                String image = jsonObject
                                                        .optString("image");
                                                if (!TextUtils.isEmpty(image)) {
                                                    mUploadImageListPath
                                                            .add(image);
                                                }
                                            }

                                        }
                                    } else {
                                        hideWaitMsgOnUiThread();
                                        return;
                                    }
                                }
                            } catch (HttpException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                        // Posts the note back on the UI thread, because sendWriteNoteService
                        // touches views and shows toasts.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                sendWriteNoteService();
                            }
                        });

                    }
                };

                uploadImageThread.start();
            }

        }
    }

    /**
     * First step of the video path. The text is checked before the token here, and the chain
     * continues through upload and uploadVedioCoverImage, which ends in sendWriteNoteService.
     */
    private void sendUpLoadVedioService() {
        if (!DeviceUtil.isNetworkAvailable(this)) {
            ToastWrapper.showText(R.string.no_network);
        } else {

            MyInputMethodManager.hideSoftInput(this, write_note_et);
            String content = write_note_et.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastWrapper.showText("请输入笔记内容");
                return;
            }
            final String token = UserInfoModel.getUserToken();
            if (!TextUtils.isEmpty(token)) {
                showWaitMsg(R.string.commit_doing);
                Thread thread = new Thread() {
                    public void run() {
                        // The token is the only extra form field; upload sends each map entry as
                        // its own string part next to the file.
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("token", token);
                        // video_path was resolved from the picked video's Uri in
                        // refreshImageListEedtorForVedio.
                        upload("https://api.notes.example/v2/index.php?m=upload&a=upfile", video_path,
                                "filename", map);

                    };
                };

                thread.start();
            }

        }
    }

    /**
     * 弹出框
     */
    private void showSelectWindow() {
        // Builds the picker sheet. Photo capture and gallery are always offered, and the audio and
        // short-video items are added only when the account's roleid is "1".
        UserInfoModel userInfoModel = BusinessController.getUserAcountInfo();
        MyInputMethodManager.hideSoftInput(this, write_note_et);
        IosDialog iosDialog = new IosDialog(this);
        ArrayList<SheetItem> listSheetItems = new ArrayList<SheetItem>();
        listSheetItems.add(new SheetItem("拍照", 0));
        listSheetItems.add(new SheetItem("从手机相册选择", 1));
        if ("1".equals(userInfoModel.roleid)) {
            listSheetItems.add(new SheetItem("音频", 2));
            listSheetItems.add(new SheetItem("小视频", 3));
        }

        iosDialog.setSheetItems(listSheetItems, itemsBaseOnClick);
        iosDialog.show();
    }

    /**
     * The numbers given to each SheetItem in showSelectWindow are the values of which: 0 camera, 1
     * gallery, 2 sound recorder, 3 video picker.
     */
    OnSheetMyItemClickListner itemsBaseOnClick = new OnSheetMyItemClickListner() {

        @Override
        public void onClickItem(int which) {
            switch (which) {
            case 0:
                camera();
                break;
            case 1:
                gallery();
                break;
            case 2:
                soundRecorder();
                break;
            case 3:
                vedio();
                break;

            }

        }
    };

    // 启动手机相册选择
    public void gallery() {
        // 激活系统相册组件
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image type may be picked; the result comes back with PHOTO_REQUEST_GALLERY.
        intent.setType("image/*");
        startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
    }

    // 启动拍照
    public void camera() {

        // The camera writes to a fixed file in external storage, overwritten on each capture.
        // onActivityResult then checks that file instead of the returned Intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        tempFile = new File(Environment.getExternalStorageDirectory(),
                "temp.jpg");
        Uri uri = Uri.fromFile(tempFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
    }

    // 选择视频
    public void vedio() {
        // 激活系统相册组件
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("video/*");
        startActivityForResult(intent, PHOTO_REQUEST_VEDIO);
    }

    /**
     * Set from SoundRecorderActivity's result and sent unchanged as file_path, file_time and
     * file_title.
     */
    String sound_url;
    String sound_time;
    String sound_des;

    public void soundRecorder() {
        // The recorder returns sound_url, sound_time and sound_des as extras, read in
        // onActivityResult.
        Intent it = new Intent(this, SoundRecorderActivity.class);
        startActivityForResult(it, SOUND_REQUEST);

    }

    /**
     * Filled while a video is picked and uploaded: video_path is the local file, vedio_time its
     * duration, videoThumbnailBt its first usable frame, and vedio_url and vedio_cover the server
     * addresses.
     */
    File tempFile; // 拍摄的照片存储的临时文件
    String vedio_url;
    String vedio_time;// 视频时长
    String vedio_cover;// 封面
    String video_path;

    Bitmap videoThumbnailBt;

    /**
     * resultCode is not consulted. Each branch relies on data being non-null or, for the camera,
     * on the temp file having content, so a cancelled picker falls through without effect.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                Uri uri = data.getData();
                // The gallery uses sample size 2, so a 4000 by 3000 photo is decoded at 2000 by
                // 1500.
                refreshImageListEedtor(uri, 2);

            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA) {
            // 从相机返回的数据
            if (tempFile != null && tempFile.length() > 0) {
                Uri uri = Uri.fromFile(tempFile);

                // BitmapFactory rounds inSampleSize down to a power of two, so the camera's 3
                // decodes like 2.
                refreshImageListEedtor(uri, 3);
            }

        } else if (requestCode == PHOTO_REQUEST_VEDIO) {
            if (data != null) {
                Uri uri = data.getData();
                refreshImageListEedtorForVedio(uri);

            }

        } else if (requestCode == SOUND_REQUEST) {
            if (data != null) {
                // A recording replaces any picked images, so both image lists are cleared and the
                // screen switches to the sound panel.
                mImageListPath.clear();
                mUploadImageListPath.clear();
                currentType = TYPE_SOUND;

                sound_url = data.getStringExtra("sound_url");
                sound_time = data
                        .getStringExtra("sound_time");
                sound_des = data.getStringExtra("sound_des");

                refreshUploadMediaListView();

            }
        } else if (requestCode == GOTO_AROUND_MAP) {
            // 地图页返回
            if (data != null) {
                // The map screen's extras are kept for the note request. Only a non-empty company
                // name is shown next to the location icon.
                addr = data.getStringExtra("address");
                company = data.getStringExtra("company");
                telepone = data.getStringExtra("telepone");

                if (!TextUtils.isEmpty(company)) {
                    location_info_tv.setText(company);
                }

            }
        }
        // Called after handling every request code, so the base class still gets each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Picking a video discards picked images and reads the file's path, duration and a frame once
     * here. The upload later reuses these values rather than opening the file again.
     */
    private void refreshImageListEedtorForVedio(Uri uri) {
        currentType = TYPE_VEDIO;
        mImageListPath.clear();

        // Each helper below resolves the Uri to a file path again on its own, using the same
        // FileUtil call.
        video_path = FileUtil.Uri2FilePath(uri, getContentResolver());

        vedio_time = getVideoTime(uri);

        videoThumbnailBt = getVideoThumbnail(uri);

        vedio_src_im.setImageBitmap(videoThumbnailBt);

        refreshUploadMediaListView();
    }

    /**
     * Decodes the picked or captured image at the given sample size, saves the smaller copy under
     * the image cache folder, and appends its path to mImageListPath. The editor is then refreshed
     * with the whole list.
     */
    private void refreshImageListEedtor(Uri uri, int samleSize) {
        if (uri != null) {
            currentType = TYPE_IMAGE;
            //保存路径
            String filePath = "mnt/sdcard/lohas/imagecache/";

            // The cache folder is created on first use; later calls find it already there.
            File filePathFolder = new File(filePath);
            if (!filePathFolder.exists()) {
                filePathFolder.mkdirs();
            }

            String fileName = ImageUtils.getImageFileName();

            String fileSource = FileUtil.Uri2FilePath(uri, getContentResolver());
            // A Uri that FileUtil cannot resolve to a path is ignored, and the camera temp file is
            // then left in place.
            if (TextUtils.isEmpty(fileSource)) {
                return;
            }

            BitmapFactory.Options btOption = new BitmapFactory.Options();
            btOption.inSampleSize = samleSize;
            Bitmap bitmap = null;
            bitmap = BitmapFactory.decodeFile(fileSource,btOption);
          
            ImageUtils.saveImageToSdCard(bitmap, filePath, fileName);

            // The folder string ends with "/", so a plain join with the generated file name gives
            // the full path.
            mImageListPath.add(new StringBuilder(String.valueOf(filePath)).append(fileName).toString());

            mImageListEditor.setBitmaps(mImageListPath, true);

            refreshUploadMediaListView();
        }

        // Runs whether or not a Uri was given. This removes the camera temp file once its image
        // has been copied, and after a gallery pick it also removes any temp file left from an
        // earlier capture.
        try {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when CheckDoubleClick reports a fast repeat, which keeps a double tap on
        // Done from starting two upload chains.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
        case R.id.top_bar_left_btn:
            MyInputMethodManager.hideSoftInput(this, write_note_et);
            finish();
            break;

        case R.id.top_bar_right_btn:
            // Comment mode always posts a comment, whatever media was chosen, since the media
            // controls are hidden in that mode.
            if ("COMMENT_TYPE_ACTICLE".equals(comment_type)) {
                sendWriteCommentActicleService();
            } else {
                // Images with at least one local entry go through the upload thread first. Images
                // with none, and sound, post the note directly, and video goes through the
                // multipart upload.
                if (currentType.equals(TYPE_IMAGE)) {
                    if (!mImageListPath.isEmpty()) {
                        // 上传图片
                        sendUploadImageService();

                    } else {
                        sendWriteNoteService();
                    }
                } else if (currentType.equals(TYPE_SOUND)) {
                    sendWriteNoteService();
                } else if (currentType.equals(TYPE_VEDIO)) {
                    // 上传视频
                    sendUpLoadVedioService();
                } else {
                    sendWriteNoteService();
                }
            }

            break;

        case R.id.locaion_im:
            MyInputMethodManager.hideSoftInput(this, write_note_et);
            // Opens the map screen with GOTO_AROUND_MAP, so its result lands in the address branch
            // of onActivityResult.
            Intent intent_write = new Intent();
            intent_write.setClass(this, AroundMapActivity.class);
            startActivityForResult(intent_write, GOTO_AROUND_MAP);
            break;

        default:
            break;
        }
    }

    /**
     * This runs on the worker thread started by sendUpLoadVedioService. It sends the file as a
     * multipart part named fileKey plus one string part per map entry. On status "0" it stores the
     * returned address in vedio_url and moves on to the cover upload. Any exception is swallowed
     * after hiding the wait overlay, so a failure gives no callback.
     */
    public void upload(String url, String filepath, String fileKey,
            HashMap<String, String> mapParams) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(url);

        // Forces HTTP/1.1 and UTF-8 for the string parts of this one client.
        httpClient.getParams().setParameter(
                "http.protocol.version", HttpVersion.HTTP_1_1);
        httpClient.getParams().setParameter("http.protocol.content-charset",
                "utf-8");

   
        try {

            MultipartEntity entity = new MultipartEntity();

            // The whole file is attached as one part; a missing path surfaces as an exception that
            // the catch below turns into a hidden overlay.
            File file = new File(filepath);
            ContentBody fileBody = new FileBody(file);
            entity.addPart(fileKey, fileBody);

            Set<String> keySet = mapParams.keySet();

            for (Iterator<String> iterator = keySet.iterator(); iterator
                    .hasNext();) {
                String key = iterator.next();
                entity.addPart(key, new StringBody(mapParams.get(key)));
            }

            httpPost.setEntity(entity);
            HttpResponse httpResponse = httpClient.execute(httpPost);

            if (httpResponse.getStatusLine().getStatusCode() == 200) {
                HttpEntity httpEntity = httpResponse.getEntity();

                InputStream inStream = httpEntity.getContent();

                ByteArrayOutputStream sb = new ByteArrayOutputStream();
                int len = 0;
                // Same byte-by-byte read and UTF-8 decode as the image upload.
                while ((len = inStream.read()) != -1) {
                    sb.write(len);
                }
                String json = sb.toString("UTF-8");
                JSONObject jsonObject = JsonParserUtil.getJSONObject(json);
                if (jsonObject == null) {
                    hideWaitMsgOnUiThread();
                    return;
                }
                String status = jsonObject.optString("status");

                // A server error is shown as a toast; both UI calls are posted together because
                // this method runs on the worker thread.
                if (!"0".equals(status)) {

                    final String error = jsonObject.optString("error");

                    WritreNoteActivity.this.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            ToastWrapper.showText(error);
                            hideWaitMsg();
                        }
                    });

                } else {
                    // For file uploads, content is the file's address itself, not the nested JSON
                    // used for images.
                    String content = jsonObject.optString("content");
                    if (!TextUtils.isEmpty(content)) {
                        vedio_url = content;
                       
                         // Called while still on the worker thread; the cover step continues from
                         // here.
                         uploadVedioCoverImage();
                       

                    }

                }

            } else {
                // A non-200 reply only hides the overlay, without any message.
                hideWaitMsgOnUiThread();
            }
        } catch (Exception exp) {
            hideWaitMsgOnUiThread();
        } finally {
            // Shuts the client's connection manager whatever the outcome, since a new client is
            // created on every call.
            httpClient.getConnectionManager().shutdown();
        }

    }

    /**
     * 上传视频封面图片
     */
    private void uploadVedioCoverImage() {
        // A null thumbnail means the frame read failed in getVideoThumbnail, and the else branch
        // posts the note without a cover.
        if (videoThumbnailBt != null) {

            RequestParams params = new RequestParams();
            params.addBodyParameter("token", UserInfoModel.getUserToken());
            params.addBodyParameter("data",
                    ImageUtils.bitmap2String(videoThumbnailBt));

            params.addBodyParameter("postfix", "jpg");

            HttpUtils http = new HttpUtils();
            http.configCurrentHttpCacheExpiry(10000L);
            http.send(HttpRequest.HttpMethod.POST,
                    "https://api.notes.example/v2/index.php?m=upload&a=upimg", params,
                    new RequestCallBack<String>() {

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onLoading(long total, long current,
                                boolean isUploading) {

                        }

                        // Only status "0" with an image address stored in vedio_cover leads on to
                        // the note post. Other replies leave the chain where it stopped.
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String json = responseInfo.result;
                            JSONObject jsonObject = JsonParserUtil
                                    .getJSONObject(json);
                            if (jsonObject != null) {
                                String status = jsonObject.optString("status");

                                if ("0".equals(status)) {
                                    String content = jsonObject
                                            .optString("content");

                                    if (!TextUtils.isEmpty(content)) {

                                        // Same nested-JSON shape as the image upload: the address
                                        // is the "image" field inside content.
                                        jsonObject = JsonParserUtil
                                                .getJSONObject(content);
                                        String image = jsonObject
                                                .optString("image");
                                        vedio_cover = image;

                                        if (!TextUtils.isEmpty(vedio_cover)) {
                                            sendWriteNoteService();
                                        }

                                    }

                                }

                            }

                        }

                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failed cover upload ends the chain here; only the overlay is
                            // hidden.
                            hideWaitMsg();
                        }
                    });
        } else {
            // No cover could be read: the note is posted without one.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    sendWriteNoteService();
                }
            });
        }

    }

    /**
     * Safe to call again while the overlay is already shown; it only replaces the caption.
     */
    private void showWaitMsg(int textid) {
        if (requestingView.getVisibility() != View.VISIBLE) {
            requestingView.setVisibility(View.VISIBLE);
        }
        requestingTips.setText(textid);
    }

    /**
     * Must run on the UI thread; worker-thread code uses hideWaitMsgOnUiThread instead.
     */
    private void hideWaitMsg() {
        if (requestingView.getVisibility() == View.VISIBLE) {
            requestingView.setVisibility(View.GONE);
            requestingTips.setText(null);
        }
    }

    /**
     * Posts hideWaitMsg to the UI thread for the upload threads.
     */
    private void hideWaitMsgOnUiThread() {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideWaitMsg();
            }
        });
    }

    /**
     * getFrameAtTime with no time argument returns a frame the retriever picks itself. Any runtime
     * failure while reading the file is printed and gives null.
     */
    public Bitmap getVideoThumbnail(Uri uri) {
        Bitmap bitmap = null;
        String filePath = FileUtil.Uri2FilePath(uri, getContentResolver());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(filePath);
            bitmap = retriever.getFrameAtTime();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // The retriever is released on every path, and an error from the release itself is
                // only printed.
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Returns the duration as the retriever reports it, in milliseconds; for example, a
     * 12.5-second clip gives "12500". It returns "" when reading fails, or null when the file has
     * no duration entry.
     */
    public String getVideoTime(Uri uri) {
        String value = "";
        String filePath = FileUtil.Uri2FilePath(uri, getContentResolver());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {

            retriever.setDataSource(filePath);
            value = retriever
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return value;
    }

}
