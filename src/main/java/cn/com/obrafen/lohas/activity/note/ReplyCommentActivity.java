/*
 * Lets the user write a reply and post it to one of two server endpoints: one for replies to notes
 * or note comments, and one for replies to article comments. init reads the launching intent's
 * extras into shared fields (name, note_id, comment_id, type, article_id). initView then builds
 * the screen, titled with that name. onClick picks a send method by comment_type. Both send
 * methods show a wait overlay, POST the trimmed text and, when the response status is "0", return
 * RESULT_OK and close. Any other outcome hides the overlay and leaves the text so the user can try
 * again.
 */
package cn.com.obrafen.lohas.activity.note;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.model.ArticleCommentItemModel;
import cn.com.obrafen.lohas.model.FeedItemCommentModel;
import cn.com.obrafen.lohas.model.FeedItemModel;
import cn.com.obrafen.lohas.model.UserInfoModel;
import cn.com.obrafen.lohas.utils.CheckDoubleClick;
import cn.com.obrafen.lohas.utils.DeviceUtil;
import cn.com.obrafen.lohas.utils.JsonParserUtil;
import cn.com.obrafen.lohas.utils.MyInputMethodManager;
import cn.com.obrafen.lohas.utils.ToastWrapper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;

import org.json.JSONObject;

public class ReplyCommentActivity extends Activity implements
		View.OnClickListener {
	TextView top_bar_left_btn, top_bar_right_btn, top_bar_tv;
	EditText write_note_et;

	private View requestingView = null;
	private TextView requestingTips = null;

	/**
	 * Set only when a FeedItemModel extra is passed; its id and username override any values taken
	 * from a FeedItemCommentModel.
	 */
	FeedItemModel feedItemModel;

	/**
	 * Starts as the LOHAS_TYPE_KEY extra and is replaced by the article comment's category on the
	 * article path, where it is posted as "category".
	 */
	String type;

	FeedItemCommentModel feedItemCommentModel;
	String name;
	String note_id;
	/**
	 * Comment being replied to; when empty on the note path, no comment_id is posted, so the reply
	 * goes to the note itself.
	 */
	String comment_id;

	ArticleCommentItemModel articleCommentItemModel;

	String article_id;

	/**
	 * Only the exact value "COMMENT_TYPE_ACTICLE" selects the article path, here and in onClick;
	 * any other value, including null, uses the note path.
	 */
	String comment_type;

	private boolean mArticleReplyCommentFlag;

	/**
	 * init must run before initView because the title bar text is formatted from the name that
	 * init extracts.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_note_layout);
		init();
		initView();
	}

	/**
	 * Extras are applied in a fixed order, so later ones win. For example, if both
	 * FeedItemCommentModel and FeedItemModel are present, note_id ends up as the feed item's id
	 * and name as its username, while comment_id keeps the comment's id.
	 */
	private void init() {
		comment_type = this.getIntent().getStringExtra("KEY_COMMENT_TYPE");
		type = this.getIntent().getStringExtra("LOHAS_TYPE_KEY");
		if ("COMMENT_TYPE_ACTICLE".equals(comment_type)) {
			mArticleReplyCommentFlag = this.getIntent().getBooleanExtra(
					"ArticleReplyCommentFlag", false);
			// On the article path, an ArticleCommentItemModel extra is required; its fields are
			// read straight away.
			articleCommentItemModel = (ArticleCommentItemModel) this
					.getIntent()
					.getSerializableExtra("ArticleCommentItemModel");
			comment_id = articleCommentItemModel.id;
			name = articleCommentItemModel.username;
			type = articleCommentItemModel.category;
			article_id = articleCommentItemModel.article_id;
		}

		feedItemCommentModel = (FeedItemCommentModel) this
				.getIntent()
				.getSerializableExtra("FeedItemCommentModel");
		if (feedItemCommentModel != null) {
			note_id = feedItemCommentModel.feed_id;
			comment_id = feedItemCommentModel.id;
			name = feedItemCommentModel.username;
		}

		feedItemModel = (FeedItemModel) this.getIntent().getSerializableExtra(
				"FeedItemModel");
		if (feedItemModel != null) {
			note_id = feedItemModel.id;
			name = feedItemModel.username;
		}
	}

	private void initView() {
		top_bar_left_btn = (TextView) this.findViewById(R.id.top_bar_left_btn);
		top_bar_left_btn.setOnClickListener(this);
		top_bar_right_btn = (TextView) this
				.findViewById(R.id.top_bar_right_btn);
		top_bar_right_btn.setText("完成");
		top_bar_right_btn.setVisibility(View.VISIBLE);
		// The button starts disabled; writeNoteWatcher enables it once the box holds non-blank
		// text.
		top_bar_right_btn.setEnabled(false);
		top_bar_right_btn.setOnClickListener(this);
		top_bar_tv = (TextView) this.findViewById(R.id.top_bar_tv);
		// String.format inserts the literal text "null" if no extra supplied a name.
		top_bar_tv.setText(String.format("回复%s", name));

		write_note_et = (EditText) this.findViewById(R.id.write_note_et);
		write_note_et.addTextChangedListener(writeNoteWatcher);

		// The layout's location icon and its two divider lines are not used for replies, so they
		// are removed from the screen.
		this.findViewById(R.id.locaion_im).setVisibility(View.GONE);
		this.findViewById(R.id.locaion_line_bottom).setVisibility(View.GONE);
		this.findViewById(R.id.locaion_line_top).setVisibility(View.GONE);

		requestingView = findViewById(R.id.requstingWaitView);
		requestingTips = (TextView) requestingView
				.findViewById(R.id.requstingWaitTips);

		// The keyboard opens straight away so the user can type without tapping the box first.
		MyInputMethodManager.showSoftInput(ReplyCommentActivity.this,
				write_note_et);
		hideWaitMsg();
	}

	/**
	 * Checks run in order: network, then keyboard hide, then token. The wait overlay appears only
	 * after a non-empty token is found; with no token the method returns with nothing shown.
	 */
	private void sendReplyCommentService() {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}
		MyInputMethodManager.hideSoftInput(ReplyCommentActivity.this,
				write_note_et);
		final String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token))
			return;

		showWaitMsg(R.string.load_tip);

		// Trimmed the same way as in writeNoteWatcher, so an enabled button means this content is
		// non-empty.
		String content = write_note_et.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.addBodyParameter("token", token);
		params.addBodyParameter("note_id", note_id);
		params.addBodyParameter("content", content);
		if (!TextUtils.isEmpty(comment_id)) {
			params.addBodyParameter("comment_id", comment_id);
		}
		HttpUtils http = new HttpUtils();
		// 设置当前请求的缓存时间
		http.configCurrentHttpCacheExpiry(10 * 1000);
		http.send(HttpRequest.HttpMethod.POST,
				"https://api.app.example/v2/club/add_note_comment", params,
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
						if (jsonObject != null) {
							String status = jsonObject.optString("status");
							// Status "0" is treated as success; any other status shows the
							// server's "error" text and leaves the screen open.
							if (!"0".equals(status)) {
								String error = jsonObject.optString("error");
								ToastWrapper.showText(error);
								hideWaitMsg();
							} else {
								String content = jsonObject
										.optString("content");
								hideWaitMsg();
								if (!TextUtils.isEmpty(content)) {
									ToastWrapper.showText(content);
								}
								// An empty intent with RESULT_OK signals the caller that a reply
								// was posted.
								ReplyCommentActivity.this.setResult(
										RESULT_OK, new Intent());
								ReplyCommentActivity.this.finish();
							}
						} else {
							// An unparseable body only removes the overlay, with no message to the
							// user.
							hideWaitMsg();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						hideWaitMsg();
						Toast.makeText(ReplyCommentActivity.this, msg,
								Toast.LENGTH_SHORT).show();
					}
				});
	}

	/**
	 * Mirrors sendReplyCommentService but posts to the article comment endpoint with content,
	 * category, article_id and, when it is not "0", comment_id.
	 */
	private void sendArticleReplyCommentService() {
		if (!DeviceUtil.isNetworkAvailable(this)) {
			ToastWrapper.showText(R.string.no_network);
			return;
		}
		MyInputMethodManager.hideSoftInput(ReplyCommentActivity.this,
				write_note_et);
		final String token = UserInfoModel.getUserToken();
		if (TextUtils.isEmpty(token)) {
			return;
		} else {
			showWaitMsg(R.string.load_tip);
			String content = write_note_et.getText().toString().trim();
			RequestParams params = new RequestParams();
			params.addBodyParameter("token", token);
			// 内容
			params.addBodyParameter("content", content);
			// 分类id
			params.addBodyParameter("category", type);
			// 评论id(父亲评论id为0)
			if (!"0".equals(comment_id)) {
				params.addBodyParameter("comment_id", comment_id);
			}
			// 文章id
			params.addBodyParameter("article_id", article_id);
			HttpUtils http = new HttpUtils();
			// 设置当前请求的缓存时间
			http.configCurrentHttpCacheExpiry(10 * 1000);
			http.send(HttpRequest.HttpMethod.POST,
					"https://api.app.example/v2/comment/add",
					params, new RequestCallBack<String>() {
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
							if (jsonObject != null) {
								String status = jsonObject.optString("status");
								if (!"0".equals(status)) {
									String error = jsonObject.optString("error");
									ToastWrapper.showText(error);
									hideWaitMsg();
								} else {
									String content = jsonObject
											.optString("content");
									hideWaitMsg();
									if (!TextUtils.isEmpty(content)) {
										ToastWrapper.showText(content);
									}
									ReplyCommentActivity.this.setResult(
											RESULT_OK, new Intent());
									ReplyCommentActivity.this.finish();
								}
							} else {
								hideWaitMsg();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							hideWaitMsg();
							Toast.makeText(ReplyCommentActivity.this, msg,
									Toast.LENGTH_SHORT).show();
						}
					});
		}

	}

	@Override
	public void onClick(View v) {
		// Taps that CheckDoubleClick reports as too fast are dropped, so one press cannot send the
		// reply twice.
		if (CheckDoubleClick.isFastDoubleClick()) {

		} else {
			switch (v.getId()) {
			case R.id.top_bar_left_btn:
				MyInputMethodManager.hideSoftInput(ReplyCommentActivity.this,
						write_note_et);
				this.finish();
				break;

			case R.id.top_bar_right_btn:
				if ("COMMENT_TYPE_ACTICLE".equals(comment_type)) {// 此处为回复文章评论
					sendArticleReplyCommentService();
				} else {// 此处为回复用户评论
					sendReplyCommentService();
				}
				break;

			default:
				break;
			}
		}
	}

	/**
	 * Keeps the done button in step with the text: disabled with black text when the trimmed text
	 * is empty, enabled with blue text otherwise.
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
				top_bar_right_btn.setEnabled(false);
				top_bar_right_btn.setTextColor(Color.parseColor("#000000"));
			} else {
				top_bar_right_btn.setEnabled(true);
				top_bar_right_btn.setTextColor(Color.parseColor("#0079ff"));
			}
		}
	};

	/**
	 * Shows the overlay if it is hidden and always updates its message.
	 */
	private void showWaitMsg(int textid) {
		if (requestingView.getVisibility() != View.VISIBLE) {
			requestingView.setVisibility(View.VISIBLE);
		}
		requestingTips.setText(textid);
	}

	/**
	 * Clears the message only when the overlay was visible, so repeated calls do nothing.
	 */
	private void hideWaitMsg() {
		if (requestingView.getVisibility() == View.VISIBLE) {
			requestingView.setVisibility(View.GONE);
			requestingTips.setText(null);
		}
	}
}
