/*
 * Signs a user in by account name and password, or through QQ or WeChat, and ends by storing the
 * account and making it the application's current user. Every path meets in GetUserinfor. The
 * password form posts to the login endpoint. The QQ flow (SDK result via onActivityResult,
 * uiListener, updateUserInfo and the handler) and the WeChat flow (a broadcast caught by
 * mReceiver) post to the third-party login endpoint through StartOtherLogin. Both endpoints return
 * a sid, which GetUserinfor exchanges for the profile before loginOk saves it and closes the
 * screen. Each request is signed with an apitoken of md5(time + application token + an
 * endpoint-specific word), and the same time value is sent alongside.
 */
package com.smart.longquan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.OtherLogin;
import com.smart.core.cmsdata.model.v1.Register;
import com.smart.core.cmsdata.model.v1.User;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.tencent.connect.UserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginActivity extends RxBaseActivity
		implements
			View.OnClickListener {

	@BindView(R.id.registe)
	View registe;

	@BindView(R.id.back)
	View back;

	@BindView(R.id.login_username)
	EditText mUserName;

	@BindView(R.id.login_password)
	EditText mPassword;

	@BindView(R.id.remember_password)
	ImageView remember_password;

	/**
	 * Mirrors the saved remember-password flag; it is read in initViews, and each tap on
	 * remember_password flips and persists it.
	 */
	private boolean isRemember = false;

	@BindView(R.id.login)
	View login;

	@BindView(R.id.menu_qq)
	ImageView menu_qq;

	@BindView(R.id.menu_weixin)
	ImageView menu_weixin;

	@BindView(R.id.menu_xinlang)
	ImageView menu_xinlang;

	/**
	 * Guards StartOtherLogin against repeated QQ profile results: it is reset to 0 on every
	 * third-party menu tap and incremented by the handler before each QQ attempt.
	 */
	private int clickcount = 0;

	private IWXAPI api;

	/**
	 * Static so that the static initOpenidAndToken can set the token and openid on the same SDK
	 * instance that startToQQLogin creates and updateUserInfo reads.
	 */
	static public Tencent mTencent;
	private UserInfo mInfo;

	private User curUser;

	/**
	 * Saved credentials from PreferencesHelper; index 0 fills the user name and index 1 the
	 * password.
	 */
	private String[] account;

	/**
	 * 微信登录广播接受
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the WeChat login action is handled; the openid travels in the send_string extra
			// and is passed on with login type wx.
			if (intent.getAction().equals("com.smatrt.longquan.bc.wiexin_login")) {

				String truename = intent.getExtras().getString("truename", "");

				String openid = intent.getExtras().getString("send_string", "");

				String icon = intent.getExtras().getString("icon", "");

				StartOtherLogin(truename, openid, icon, "wx");

			}
		}
	};

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_login;
	}

	@Override
	public void initToolBar() {

	}

	@Override
	public void initViews(Bundle savedInstanceState) {

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.smatrt.longquan.bc.wiexin_login");

		// Only senders holding the app's signature permission reach it: the app's own WeChat callback.
		registerReceiver(mReceiver, filter, getPackageName() + ".permission.WEIXIN_LOGIN", null);

		// Read before the prefill below, which runs only when this flag is set and a stored
		// account exists.
		isRemember = PreferencesHelper.getInstance().getRememberPassword();
		remember_password.setOnClickListener(this);

		back.setOnClickListener(this);
		login.setOnClickListener(this);
		registe.setOnClickListener(this);

		menu_qq.setOnClickListener(this);
		menu_weixin.setOnClickListener(this);
		menu_xinlang.setOnClickListener(this);

		mPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				StringUtil.checkEditLength(mPassword, s);
			}
		});

		mUserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				StringUtil.checkEditLength(mUserName, s);
			}
		});

		if (isRemember && PreferencesHelper.getInstance().getUser() != null) {
			remember_password.setSelected(true);
			account = PreferencesHelper.getInstance().getUser();
			mUserName.setText(account[0]);
			mPassword.setText(account[1]);
		}
		else {
			remember_password.setSelected(false);
		}
	}

	@Override
	public void loadData() {

	}

	@Override
	public void finishLoadData() {

	}

	@Override
	public void finishLoadMoreData() {

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back :
				finish();
				break;

			case R.id.remember_password :
				// Each tap inverts the flag, saves it at once and updates the selected state, so
				// the choice persists even if no login follows.
				if (isRemember) {
					isRemember = false;
					PreferencesHelper.getInstance().saveRememberPassword(isRemember);

					remember_password.setSelected(false);
				}
				else {
					isRemember = true;
					remember_password.setSelected(true);
					PreferencesHelper.getInstance().saveRememberPassword(isRemember);
				}
				break;

			case R.id.registe :

				startToRegiste();
				break;

			case R.id.login :

				startToLogin();
				break;

			case R.id.menu_qq :
				// Clearing clickcount before each third-party attempt lets the next login result
				// pass the guard in StartOtherLogin.
				clickcount = 0;
				startToQQLogin();
				break;

			case R.id.menu_weixin :
				clickcount = 0;
				startToWenxingin();
				break;

			case R.id.menu_xinlang :
				clickcount = 0;
				startToSinaLogin();
				break;

			default :
				break;

		}
	}

	private void startToSinaLogin() {

	}

	private void startToWenxingin() {

		// Sending the request only starts authorisation; this screen completes the WeChat login in
		// mReceiver when its broadcast arrives.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.registerApp("YOUR_WECHAT_APP_ID");
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_sdk_demo_test";
		api.sendReq(req);

	}

	private void startToQQLogin() {
		// The instance is kept in the static mTencent; the SDK's result comes back through
		// onActivityResult, which forwards it to uiListener.
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		mTencent.login(this, "all", uiListener);

		Log.d("SDKQQAgentPref", "FirstLaunch_SDK:" + SystemClock.elapsedRealtime());
	}

	private void startToRegiste() {
		Intent intent = new Intent(this, UserRegisteActivity.class);
		startActivity(intent);
	}

	private void startToLogin() {

		// An already signed-in user stops the flow before any request is sent.
		if (MyApplication.getInstance().getCurrentUser() != null) {
			ToastHelper.showToastShort("用户已登录");
			return;
		}

		// Nothing is sent unless both fields pass StringUtil's checks.
		if (StringUtil.isUsernameOk(mUserName.getText().toString()) && StringUtil.isPaswordOk(mPassword.getText().toString())) {

			// On success the progress bar stays visible until GetUserinfor's request finishes;
			// each failure branch hides it.
			showProgressBar();

			Map<String, String> map = new HashMap<String, String>();
			map.put("name", mUserName.getText().toString().trim());
			// Only the md5 digest of the trimmed password is sent, not the plain text.
			map.put("pwd", StringUtil.md5(mPassword.getText().toString().trim()));
			String time = DateUtil.getTempDate();
			// Example: with time T and application token K, the signature is md5(T + K + "login"),
			// and the server receives T separately in the time field.
			map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "login"));
			map.put("time", time);

			// bindToLifecycle ties the subscription to this activity's lifecycle; the call runs on
			// the io scheduler and its callbacks on the main thread, where views and toasts may be
			// touched.
			RetrofitHelper.LoginAPI().Login(map).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {

				@Override
				public void accept(Object object) throws Exception {

					Register rst = (Register) object;

					// Status 1 means the credentials were accepted, and the returned data carries
					// the sid used to fetch the profile.
					if (rst.getStatus() == 1) {

						GetUserinfor(rst.getData());
					}
					else {

						hideProgressBar();
						ToastHelper.showToastShort(rst.getMessage());
					}

				}
			}, new Consumer<Throwable>() {
				@Override
				public void accept(Throwable throwable) throws Exception {

					// Without this the spinner would stay up after a network or parsing error,
					// because the success branch never ran.
					hideProgressBar();

				}
			}, new Action() {

				@Override
				public void run() throws Exception {

				}

			});

		}
	}

	/**
	 * Shared by password and third-party login; it signs with the word userinfo and sends the sid
	 * obtained from the login step.
	 */
	private void GetUserinfor(Register.RegistInfo info) {
		String time = DateUtil.getTempDate();
		RetrofitHelper.GetuserAPI().getInfo(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "userinfo"), time, info.getSid()).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<Object>() {

					@Override
					public void accept(Object object) throws Exception {

						// Hidden first because both outcomes end the wait.
						hideProgressBar();

						curUser = (User) object;

						if (curUser.getStatus() == 1) {
							ToastHelper.showToastShort("登录成功");
							// The sid is passed separately because loginOk stores it on the
							// profile object.
							loginOk(curUser.getData(), info.getSid());
						}
						else {
							ToastHelper.showToastShort(curUser.getMessage());
						}

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

						hideProgressBar();

					}
				}, new Action() {

					@Override
					public void run() throws Exception {

					}

				});

	}

	private void loginOk(User.UserInfo info, String sid) {

		// The stored password is the raw field text, not the digest that was sent to the server.
		info.setPwd(mPassword.getText().toString());
		info.setSid(sid);

		PreferencesHelper.getInstance().saveUser(info.getName(), info.getPwd(), info.getUid(), "" + info.getUserface(), info.getSid());

		if (isRemember) {

			PreferencesHelper.getInstance().saveUser(info.getName(), info.getPwd(), info.getUid(), "" + info.getUserface(), info.getSid());
		}

		// Once the current user is set, any later startToLogin call stops at its first check.
		MyApplication.getInstance().setCurrentUser(info);

		this.finish();
	}

	/**
	 * Receives the QQ SDK's login result; BaseUiListener has already dropped null and empty
	 * responses, so handleResult sees a populated object.
	 */
	IUiListener uiListener = new BaseUiListener() {
		@Override
		protected void handleResult(JSONObject response) {

			Log.d("SDKQQAgentPref", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
			initOpenidAndToken(response);
			updateUserInfo();
		}
	};

	/**
	 * Filters out null and empty JSON before calling handleResult; cancel and error are ignored,
	 * so a failed QQ login leaves the screen unchanged.
	 */
	class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {

			if (null == response) {

				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {

				return;
			}

			handleResult((JSONObject) response);
		}

		@Override
		public void onCancel() {

		}

		@Override
		public void onError(UiError e) {

		}

		protected void handleResult(JSONObject response) {

		}
	}

	/**
	 * All three fields must be non-empty before the token and openid are set; a missing key throws
	 * JSONException, which is swallowed, leaving mTencent untouched.
	 */
	public static void initOpenidAndToken(JSONObject jsonObject) {
		try {
			String token = jsonObject.getString("access_token");
			String expires = jsonObject.getString("expires_in");
			String openId = jsonObject.getString("openid");

			if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(expires) && !TextUtils.isEmpty(openId)) {

				mTencent.setAccessToken(token, expires);
				mTencent.setOpenId(openId);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Does nothing until startToQQLogin has created mTencent.
	 */
	final void updateUserInfo() {
		if (mTencent != null) {
			IUiListener listener = new IUiListener() {

				@Override
				public void onCancel() {

				}

				@Override
				public void onComplete(final Object response) {
					// The handler does nothing with a what 0 message; only the what 1 message
					// below leads to a login.
					Message msg = new Message();
					msg.obj = response;
					msg.what = 0;
					handler.sendMessage(msg);

					// The profile is parsed off the main thread and handed back through the
					// handler, so StartOtherLogin and its view work run on the handler's thread.
					new Thread() {

						@Override
						public void run() {
							JSONObject json = (JSONObject) response;
							OtherLogin logininfor = new OtherLogin();
							// The avatar is read from figureurl_qq_2, but only when figureurl is
							// present; a missing field leaves the icon unset, and a JSON error
							// sets it to empty.
							if (json.has("figureurl")) {
								try {
									logininfor.setIocn(json.getString("figureurl_qq_2"));
								}
								catch (JSONException e) {
									logininfor.setIocn("");
								}
							}
							if (json.has("nickname")) {
								try {
									logininfor.setNickname(json.getString("nickname"));
								}
								catch (JSONException e) {
									logininfor.setNickname("");
								}
							}
							// The openid comes from mTencent, set earlier by initOpenidAndToken,
							// not from the profile response.
							logininfor.setOpenid(mTencent.getOpenId());
							logininfor.setType("qq");

							Message msg = new Message();
							msg.obj = logininfor;
							msg.what = 1;
							handler.sendMessage(msg);
						}

					}.start();

				}

				@Override
				public void onError(UiError e) {

				}
			};
			mInfo = new UserInfo(this, mTencent.getQQToken());
			mInfo.getUserInfo(listener);
		}
	}

	/**
	 * Created as the activity is constructed, so it delivers messages on the main thread.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0 :

					break;

				case 1 :

					OtherLogin user = (OtherLogin) msg.obj;

					// Incremented before the call. After a QQ tap resets it to 0, the first result
					// arrives as 1 and proceeds; a second arrives as 2 and is dropped by
					// StartOtherLogin.
					clickcount++;
					StartOtherLogin(user.getNickname(), user.getOpenid(), user.getIocn(), user.getType());
					break;

				default :
					break;
			}
		};
	};

	/**
	 * Shared by QQ and WeChat; login_type tells the server which one, and the flow then continues
	 * like the password login through GetUserinfor.
	 */
	final void StartOtherLogin(String truename, String openid, String face, String loginType) {

		// At 2 the attempt is dropped and the counter is reset to 0, so a third result would pass
		// again.
		if (clickcount >= 2) {
			clickcount = 0;
			return;
		}

		showProgressBar();

		Map<String, String> map = new HashMap<String, String>();
		map.put("openid", openid);
		map.put("icon", face);
		map.put("truename", truename);
		map.put("login_type", loginType);
		String time = DateUtil.getTempDate();
		// Signed like the other requests, but with the word qq_wx_login.
		map.put("apitoken", StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "qq_wx_login"));
		map.put("time", time);

		RetrofitHelper.OtherLoginAPI().Login(map).compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {

			@Override
			public void accept(Object object) throws Exception {

				Register rst = (Register) object;

				if (rst.getStatus() == 1) {

					GetUserinfor(rst.getData());
				}
				else {

					hideProgressBar();
					ToastHelper.showToastShort(rst.getMessage());
				}

			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {

				hideProgressBar();

			}
		}, new Action() {

			@Override
			public void run() throws Exception {

			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ SDK request codes
		if (requestCode == 11101 || requestCode == 10102) {
			// Forwarding hands the QQ SDK's result to uiListener, which starts the token setup and
			// profile lookup.
			Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Pairs with registerReceiver in initViews so the receiver is released with the activity.
		unregisterReceiver(mReceiver);
	}
}
