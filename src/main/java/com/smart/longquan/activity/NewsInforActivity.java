/*
 * Shows one news or video item, passed in the launching intent, as a page in an X5 web view, with
 * a bottom bar to collect it, open its comment list, write a comment, or share it. initViews reads
 * the item, starts a cover-image fetch, builds and loads the web view, works out the collection
 * file from the item's type and id, and builds the comment popup; all later actions depend on that
 * setup. Every button click goes through onClick. Back first steps through the web view's history,
 * and image taps in the page come back through a JavaScript bridge to open a picture viewer.
 */
package com.smart.longquan.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.CollectionNews;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.X5WebView;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.glide.getImageCacheAsyncTask;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewsInforActivity extends RxBaseActivity implements View.OnClickListener {
	@BindView(R.id.back)
	View back;
	@BindView(R.id.wap_progress)
	ProgressBar mProgressBar;
	@BindView(R.id.newsplayer_webview)
	ViewGroup mViewParent;
	private X5WebView mWebView;
	@BindView(R.id.newsplayer_collection)
	View newsplayer_collection;
	@BindView(R.id.newsplayer_ding)
	ImageView newsplayer_ding;
	@BindView(R.id.newsplayer_click)
	ImageView newsplayer_click;
	@BindView(R.id.newsplayer_share)
	ImageView newsplayer_share;
	/**
	 * Created only when the item has at least one image; sharing reads the fetched bitmap from it.
	 */
	private getImageCacheAsyncTask mImageCacheTask;
	private NewsInfoList.NewsInfo item;
	private LinearLayout baoliao_popup;//弹框试图
	private TextView upload;
	private EditText commentEdit_pop;// 评论编辑框
	private PopupWindow pop = null;
	private ShareTools myshare;
	private View parentView;
	private boolean isSoftKeybordShow = false;
	private boolean isLastShow = false;
	private int softKeybordHieght = 0;
	/**
	 * Set before a comment request starts and reset on success, server rejection and error alike,
	 * so only one comment is in flight at a time.
	 */
	private boolean isSendCommenting = false;
	/**
	 * Mirrors whether the collection file exists: it is read from disk in initViews and flipped by
	 * startCollect.
	 */
	private boolean isCollected = false;
	private String mType;//收藏的类型
	private String collecFilePath;//收藏的文件路径
	private String colleFileName;//收藏的文件的名字
	/**
	 * Empty until finishLoadData builds it; sharing appends "&flag=1" to it.
	 */
	private String wapurl = "";
	/**
	 * Created with the activity, so posted tasks run on its thread and not on the thread that
	 * calls the JavaScript bridge.
	 */
	private Handler localHandler = new Handler();
	/**
	 * Builds the comment popup once; a non-null background drawable together with focusable and
	 * outside-touchable lets taps outside the popup, or Back, dismiss it.
	 */
	private void Initpop() {
		pop = new PopupWindow(this);
		View view = getLayoutInflater().inflate(R.layout.newsplayer_pop, null);
		baoliao_popup = (LinearLayout) view.findViewById(R.id.ll_newsplayer_pop);
		pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setFocusable(true);
		pop.setOutsideTouchable(true);
		pop.setContentView(view);
		// This root fills the popup, so a tap anywhere outside the input area closes it and stops
		// the slide-in animation that onClick started.
		RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent_newsplayer);
		//实现pop视图以外的监听
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
				baoliao_popup.clearAnimation();
			}
		});
		// 提交按钮
		upload = (TextView) view.findViewById(R.id.upload_newsplayer);
		// The submit button goes through the activity's onClick to startupload.
		upload.setOnClickListener(this);
		// 评论输入框
		commentEdit_pop = (EditText) view.findViewById(R.id.input_newsplayer);
	}
	/**
	 * Registered under the name "imagelistner"; the script injected by addImageClickListner calls
	 * openImage.
	 */
	public class JSInterface {
		@JavascriptInterface
		public void openImage(final String[] imageUrls, final int position) {
			localHandler.post(new Runnable() {
				@Override
				public void run() {
					showImage(imageUrls, position);
				}
			});
		}
	}

	/**
	 * The script stores each image's index in its title attribute and passes parseInt(this.title)
	 * on click, so tapping the third image opens the gallery at position 2 with every image URL.
	 * It replaces existing titles and only covers images present when the page finishes loading.
	 */
	private void addImageClickListner() {
		// 给网页中的图片添加点击事件，点击时打开大图
		mWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var imgUrls = new Array(objs.length);" + "for(var i=0;i<objs.length;i++)  "
				+ "{imgUrls[i]=objs[i].src;" + "objs[i].title=i;" + "    objs[i].onclick=function(position) " + "    "
				+ "     {          window.imagelistner.openImage(imgUrls, parseInt(this.title));      }  "
				+ "}})()");
	}
	private void initType() {
		// "1" maps to video and anything else to news; getMtype must not be null.
		mType = item.getMtype().equals("1") ? "type_video" : "type_news";
	}

	/**
	 * Posts a comment on the current item. The same time string is hashed into apitoken (md5 of
	 * time, the app's api token and "usercomment") and also sent as its own field.
	 */
	private void sendComment(final String comment) {
		final Map<String, String> params = new HashMap<>();
		// A logged-in user is required here; startupload checks this before calling.
		params.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
		params.put("target", "" + item.getId());
		params.put("content", comment);
		params.put("from", "2");
		params.put("type", "0");
		String time = DateUtil.getTempDate();
		params.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "usercomment"));
		params.put("sendstatus", "0");
		params.put("time", time);
		// bindToLifecycle ties the request to the activity; the call runs on the io scheduler and
		// the callbacks on the main thread.
		RetrofitHelper.getBaoliaoAPI().upLoadcomment(params).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
			@Override
			public void accept(Object result) throws Exception {
				BaseInfo baseInfo = (BaseInfo) result;
				// Status 1 means accepted, and only then is the input cleared; any other status
				// shows the server's message.
				if (baseInfo.getStatus() == 1) {
					ToastHelper.showToastShort("评论成功");
					commentEdit_pop.setText("");
					isSendCommenting = false;
				}else {
					ToastHelper.showToastShort(baseInfo.getMessage()+"");
					isSendCommenting = false;
				}
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				ToastHelper.showToastShort("评论失败");
				isSendCommenting = false;
			}
		});
	}
	//收藏新闻
	private void startCollect() {
		if (isCollected) {
			isCollected = false;
			FileUtil.removeFile(collecFilePath + File.separator + colleFileName);
			ToastHelper.showToastShort("取消收藏");
			newsplayer_collection.setSelected(false);
		} else {
			isCollected = true;
			newsplayer_collection.setSelected(true);
			new Thread(new Runnable() {
				@Override
				public void run() {
					CollectionNews<NewsInfoList.NewsInfo> objNew = new CollectionNews<>();
					// The TypeToken keeps the generic argument so Gson writes the wrapped item as
					// a NewsInfo.
					Type type = new TypeToken<CollectionNews<NewsInfoList.NewsInfo>>() {}.getType();
					objNew.setT(item);
					objNew.setCollection_time(DateUtil.getDate(new Date()));
					FileUtil.saveFile(collecFilePath, colleFileName, new Gson().toJson(objNew, type));
				}
			}).start();
			ToastHelper.showToastShort("收藏成功");
		}
	}
	/**
	 * Opens the comment list for this item's id inside TypeinforActivity.
	 */
	private void startCommont() {
		Intent intent = new Intent();
		intent.setClass(this, TypeinforActivity.class);
		intent.putExtra("send_title", "评论");
		intent.putExtra("send_int", item.getId());
		intent.putExtra("send_fragmenttype", "ListCommentFragment");
		startActivity(intent);
	}
	/**
	 * Checks run in order: login first, then length, then the sending flag. With empty text while
	 * a comment is pending, the user sees the "sending" message, not the length message.
	 */
	private void startupload() {
		if (MyApplication.getInstance().getCurrentUser() != null) {
			String msg = commentEdit_pop.getText().toString();
			if (!TextUtils.isEmpty(msg) && msg.length() >= SmartContent.COMMENT_MIN_LENGTH) {
				if (!isSendCommenting) {
					isSendCommenting = true;
					sendComment(msg);
				} else
					ToastHelper.showToastShort(R.string.comment_is_sending);
			} else if (isSendCommenting) {
				ToastHelper.showToastShort(R.string.comment_is_sending);
			} else {
				ToastHelper.showToastShort("评论字数不能小于两个字");
			}
		} else {
			ToastHelper.showToastShort(R.string.comment_need_login);
			startActivity(new Intent(this, UserLoginActivity.class));
		}
	}
	@Override
	public int getLayoutId() {
		return R.layout.activity_news_infor;
	}
	/**
	 * Adds the web view to the bound container in code and loads the item page; it needs item, so
	 * it must run after initViews reads the intent.
	 */
	@Override
	public void finishLoadData() {
		// 添加js交互接口类，并起别名 imagelistner
		mWebView = new X5WebView(this, null);
		mViewParent.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWebView.addJavascriptInterface(new JSInterface(), "imagelistner");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// html加载完成之后，添加监听图片的点击js函数
				addImageClickListner();
				// Turns target="_blank" links into _self so they open in this view, where
				// shouldOverrideUrlLoading keeps them.
				view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.href = link.href;link.setAttribute('target','_self');}}}");
				super.onPageFinished(view, url);
			}
			@Override
			// 页面加载失败时的响应
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				mWebView.setVisibility(View.INVISIBLE);
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading every link in this same view builds the history that isCanBack walks
				// back through.
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				// Full progress is shown as 0, so the bar empties once the page finishes instead
				// of staying full.
				if (progress == 100) {
					progress = 0;
				}
				mProgressBar.setProgress(progress);
			}
		});
		// For item id 42 this gives the app's wap_url followed by "/Bencandy/showplay?id=42".
		wapurl = MyApplication.getInstance().getWap_url() + "/Bencandy/showplay?id=" + item.getId();
		mWebView.loadUrl(wapurl);
	}
	@Override
	public void finishLoadMoreData() {

	}
	@Override
	public void initToolBar() {

	}
	@Override
	public void initViews(Bundle savedInstanceState) {
		parentView = findViewById(android.R.id.content);
		// The intent must carry a "send_object" extra; without extras this throws.
		item = (NewsInfoList.NewsInfo) getIntent().getExtras().getSerializable("send_object");
		myshare = new ShareTools(this);
		if (item.getImg() != null && item.getImg().size() > 0) {
			mImageCacheTask = new getImageCacheAsyncTask(this);
			mImageCacheTask.execute(item.getImg().get(0));
		}
		// The page is loaded from here, because loadData is empty.
		finishLoadData();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		newsplayer_collection.setOnClickListener(this);
		newsplayer_ding.setOnClickListener(this);
		newsplayer_click.setOnClickListener(this);
		newsplayer_share.setOnClickListener(this);
		initType();
		// A news item with id 42 gives "type_news42" in the news collection folder; videos use the
		// video folder.
		colleFileName = mType + item.getId();
		if (mType.equals("type_video")) {
			collecFilePath = SmartContent.COLLEC_VIDEO_PATH;
		} else if (mType.equals("type_news")) {
			collecFilePath = SmartContent.COLLEC_NEWS_PATH;
		}
		// Restores the collected state from disk so the button matches an earlier save.
		isCollected = FileUtil.fileIsExists(collecFilePath, colleFileName);
		if (isCollected) {
			newsplayer_collection.setSelected(true);
		} else {
			newsplayer_collection.setSelected(false);
		}
		// Built last; only later clicks use the popup.
		Initpop();
	}
	@Override
	public void loadData() {

	}

	//回退
	public boolean isCanBack() {
		boolean wentBack = false;
		if (mWebView.canGoBack()) {
			mWebView.goBack();
			wentBack = true;
		}
		return wentBack;
	}
	@Override
	public void onBackPressed() {
		// The back view and the system Back both end up here: web history is popped first, and the
		// activity finishes only when no history is left.
		if (!isCanBack()) {
			finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.newsplayer_collection:
				startCollect();
				break;
			case R.id.newsplayer_ding:
				startCommont();
				break;
			case R.id.newsplayer_click:
				// The animation starts on the popup content before the popup is shown at the
				// bottom of the content view.
				baoliao_popup.startAnimation(AnimationUtils.loadAnimation(this, R.anim.activity_translate_in));
				pop.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
				break;
			case R.id.newsplayer_share:
				// mImageCacheTask is checked only after the image list, since it exists only
				// when the list was non-empty.
				if (item.getImg() != null && item.getImg().size() > 0 && mImageCacheTask.getBmp() != null) {
					myshare.showShareDialog(item.getTitle(), wapurl + "&flag=1", item.getImg().get(0), item.getDes(), mImageCacheTask.getBmp());
				} else {
					// No image, or a bitmap that is not fetched yet, shares with an empty image
					// URL and a null bitmap.
					myshare.showShareDialog(item.getTitle(), wapurl + "&flag=1", "", item.getDes(), null);
				}
				break;
			case R.id.upload_newsplayer:
				startupload();//评论或回复
				break;
		}
	}
	@Override
	protected void onDestroy() {
		// 释放WebView
		if (mWebView != null) {
			// The web view is destroyed before the base activity tears down.
			mWebView.destroy();
		}
		super.onDestroy();
	}
	/**
	 * Called on the activity's thread through localHandler and opens the viewer at the tapped
	 * index.
	 */
	public void showImage(String[] urls, int currentPosition) {
		ScanPictureActivity.startActivity(this, urls, currentPosition);
	}
}
