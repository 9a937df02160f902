/*
 * Collects a user name, password, repeated password and e-mail, checks them locally, and posts a
 * registration request; on success the screen closes so the user can log in. initViews puts the
 * four fields into mListET in a fixed order. Both the per-field listeners from addEditTextEvent
 * and startToRegiste address fields by that index: 0 name, 1 password, 2 repeat, 3 e-mail.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.Register;
import com.smart.core.cmsdata.model.v1.User;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class UserRegisteActivity extends RxBaseActivity implements View.OnClickListener {

	@BindView(R.id.registe_username)
	EditText mUserName;

	@BindView(R.id.registe_password)
	EditText mPassword;

	@BindView(R.id.registe_email)
	EditText registe_email;

	@BindView(R.id.registe_password_again)
	EditText mPassword_again;

	/**
	 * Order matters: getMaxLength, the focus check and startToRegiste all use indices 0 to 3.
	 */
	private List<EditText> mListET = new ArrayList<EditText>();

	@BindView(R.id.registe_now)
	Button registe_now;

	@BindView(R.id.title)
	TextView title;

	@BindView(R.id.back)
	View back;

	private User curUser;

	@Override
	public int getLayoutId() {
		return R.layout.activity_user_registe;
	}

	@Override
	public void initToolBar() {

	}

	@Override
	public void initViews(Bundle savedInstanceState) {

		title.setText("注册");

		// Filled in this order before addEditTextEvent runs, which needs the list complete.
		mListET.add(mUserName);
		mListET.add(mPassword);
		mListET.add(mPassword_again);
		mListET.add(registe_email);

		registe_now.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				startToRegiste();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		addEditTextEvent();
	}

	@Override
	public void loadData() {

	}

	private void addEditTextEvent() {

		for (int i = 0; i < mListET.size(); i++) {

			// Copied to a final local so each listener keeps its own field's index.
			final int index = i;

			mListET.get(i).addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

					// The e-mail field at index 3 has no length cap.
					if (index != 3) {
						int selectionStart = mListET.get(index).getSelectionStart();
						int selectionEnd = mListET.get(index).getSelectionEnd();

						if (s.length() > getMaxLength(index)) {
							// Removes the character just before the cursor. Example: with a cap of
							// 10 and the cursor at 11 after an eleventh character is typed, range
							// 10 to 11 is deleted, leaving 10 characters.
							s.delete(selectionStart - 1, selectionEnd);
							// Writes the shortened text back while keeping the field's selection
							// state.
							mListET.get(index).setTextKeepState(s);
						}
					}
				}

			});

			if (i == 2) {
				mListET.get(i).setOnFocusChangeListener(new View.OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {

						// Runs only when the repeat field loses focus; a mismatch is only
						// reported, and startToRegiste checks again before sending.
						if (!hasFocus) {
							String passwordAgain = mListET.get(2).getText().toString();
							String password = mListET.get(1).getText().toString();

							if (!passwordAgain.equals(password)) {
								ToastHelper.showToastShort("两次密码输入不相同");
							}
						}
					}
				});
			}
		}
	}

	private void startToRegiste() {

		// The name and both password fields must pass StringUtil's checks; because of this order,
		// the e-mail is checked only once the passwords match.
		if (StringUtil.isUsernameOk(mListET.get(0).getText().toString()) && StringUtil.isPaswordOk(mListET.get(1).getText().toString()) && StringUtil.isPaswordOk(mListET.get(2).getText().toString())) {

			if (!mListET.get(1).getText().toString().equals(mListET.get(2).getText().toString())) {
				ToastHelper.showToastShort("两次密码输入不一致");
				return;
			}

			if (StringUtil.isEmailOk(mListET.get(3).getText().toString())) {

				executeRegiste();
			}
		}
	}

	/**
	 * 注册
	 */
	private void executeRegiste() {

		showProgressBar();

		String time = DateUtil.getTempDate();
		// The password is sent as its md5 digest, and the request is signed as md5(time +
		// application token + "register"), with the same time passed alongside.
		RetrofitHelper.RegistAPI().Regist(mListET.get(0).getText().toString(), StringUtil.md5(mListET.get(1).getText().toString()), StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "register"), time)
				.compose(bindToLifecycle()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {

					@Override
					public void accept(Object object) throws Exception {

						Register rst = (Register) object;

						// On status 1, registeOk finishes the activity; any other status hides the
						// spinner and shows the server's message.
						if (rst.getStatus() == 1) {

							registeOk(rst.getData());
						}
						else {

							hideProgressBar();
							ToastHelper.showToastShort(rst.getMessage());
						}

					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {

						// Hides the spinner so the form is usable again after a network failure.
						hideProgressBar();

					}
				}, new Action() {

					@Override
					public void run() throws Exception {

					}

				});

	}

	private void registeOk(Register.RegistInfo info) {

		ToastHelper.showToastShort("注册成功,请登录");
		finish();
	}

	private int getMaxLength(int index) {
		// 30 is the fallback for any index without its own cap; index 3 never reaches here because
		// its watcher skips the check.
		int maxLength = 30;
		switch (index) {
			case 0 :
				maxLength = SmartContent.USERNAME_MAX_LENGTH;
				break;

			case 1 :
			case 2 :
				maxLength = SmartContent.PASSWORD_MAX_LENGTH;
				break;
		}
		return maxLength;
	}

	@Override
	public void finishLoadData() {

	}

	@Override
	public void finishLoadMoreData() {

	}

	@Override
	public void onClick(View view) {

	}
}
