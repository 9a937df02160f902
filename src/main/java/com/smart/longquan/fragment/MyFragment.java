/*
 * Shows the signed-in user's profile and settings screen, and routes each tapped row to a screen,
 * a cache clean, an update check or a signed server request. onCreateView inflates the layout,
 * onViewCreated binds the views with ButterKnife and then calls finishCreateView, which fills the
 * labels and wires every click handler. onResume later refreshes the same labels from
 * MyApplication's current user, which other activities may have changed or cleared. The host
 * activity is cached in a field between attach and detach, and the view bindings are released in
 * onDestroyView unless setMulti(true) was called.
 */
package com.smart.longquan.fragment;

import android.Manifest;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.SignInfo;
import com.smart.core.cmsdata.model.v1.WapOpinion;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.FileUtil;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.tools.UpdateHelper;
import com.smart.core.widget.InputDialog;
import com.smart.core.zxing.android.CaptureActivity;
import com.smart.core.zxing.bean.ZxingConfig;
import com.smart.longquan.R;
import com.smart.longquan.activity.CollectionActivity;
import com.smart.longquan.activity.MyUploadActivity;
import com.smart.longquan.activity.PersionalActivity;
import com.smart.longquan.activity.ShowWapActivity;
import com.smart.longquan.activity.TypeinforActivity;
import com.smart.longquan.activity.UserLoginActivity;
import com.smart.longquan.adapter.MyGridAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.glide.GlideCircleTransform;
import com.trello.rxlifecycle2.components.support.RxFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyFragment extends  RxFragment implements View.OnClickListener{
    /**
     * Holds the strings of R.array.my_strs2 as the fixed-size list that Arrays.asList returns;
     * finishCreateView copies them one by one into mListStrtitle, which is a growable ArrayList.
     */
    private List<String> mListtitle;    // 存放标题
    private List<String> mListStrtitle = new ArrayList<>();  //标题
    @BindView(R.id.my_user_head_image)
    ImageView headImage;
    @BindView(R.id.my_user_name)
    TextView nickName;
    @BindView(R.id.my_collect)
    View my_collect;
    @BindView(R.id.my_clean_cache)
    View my_clean_cache;
    @BindView(R.id.my_upload)
    View my_upload;
    @BindView(R.id.my_identifying_code)
    View my_identifying_code;
    @BindView(R.id.my_update)
    View my_update;
    @BindView(R.id.my_shake)
    View my_shake;
    @BindView(R.id.my_point)
    TextView my_point;
    @BindView(R.id.my_cache_size)
    TextView my_cache_size;
    @BindView(R.id.my_version)
    TextView my_version;
    @BindView(R.id.my_share)
    View my_share; // 扫码下载
    /**
     * Built in finishCreateView from two string arrays and a typed icon array.
     */
    private MyGridAdapter mGVAdapter;
    /**
     * Mirrors the last value given to setUserVisibleHint: true while the hint is visible, false
     * otherwise.
     */
    protected boolean userVisible;
    protected boolean loaded = false;
    @BindView(R.id.my_sign)
    ImageView my_sign;
    @BindView(R.id.center_line)
    View center_line;
    /**
     * Host activity, set in onAttach and again in onCreateView and cleared in onDetach;
     * getApplicationContext prefers it over getActivity().
     */
    private FragmentActivity activity;
    /**
     * Root view inflated in onCreateView and returned to the framework.
     */
    private View parentView;
    /**
     * When true, onDestroyView skips unbinding, so the bound view fields keep their old views
     * after the view is destroyed.
     */
    private boolean isMulti = false;
    /**
     * Unbinder returned by ButterKnife.bind in onViewCreated; onDestroyView calls it to null the
     * bound view fields.
     */
    private Unbinder bind;

    protected void onUserInvisible() {
    }

    public void finishCreateView(Bundle state) {
        mListtitle = Arrays.asList(getActivity().getResources().getStringArray(R.array.my_strs2));
        for (int i = 0; i < mListtitle.size(); i++) {
            mListStrtitle.add(mListtitle.get(i));
        }
        // The adapter receives the labels of my_strs1, the copied titles and a TypedArray of icons
        // from my_imgs1, in that order.
        mGVAdapter = new MyGridAdapter(getActivity(), Arrays.asList(getActivity().getResources().getStringArray(R.array.my_strs1))
                , mListStrtitle, getActivity().getResources().obtainTypedArray(R.array.my_imgs1));

        // These four views share this fragment's onClick, which dispatches on view id; the other
        // rows get their own anonymous listeners below.
        headImage.setOnClickListener(this);
        my_collect.setOnClickListener(this);
        my_clean_cache.setOnClickListener(this);
        my_update.setOnClickListener(this);
        // Opens the shake page only for a logged-in user: the user's sid is appended as the sid
        // query parameter, the same address is passed twice to WapOpinion, and the object goes to
        // ShowWapActivity under the extra "send_object". A logged-out tap only shows a toast.
        my_shake.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() != null) {

                    WapOpinion mobile = new WapOpinion(true, true, "http://wap.news.example/mobile/Shake/showplay?sid=" + MyApplication.getInstance().getCurrentUser().getSid(), "http://wap.news.example/mobile/Shake/showplay?sid=" + MyApplication.getInstance().getCurrentUser().getSid(), "", "\u6447\u4e00\u6447");
                    Log.e("shakeurl", "http://wap.news.example/mobile/Shake/showplay");
                    Intent wap = new Intent();
                    wap.setClass(getContext(), ShowWapActivity.class);
                    wap.putExtra("send_object", mobile);
                    getContext().startActivity(wap);
                } else {
                    ToastHelper.showToastShort("\u8bf7\u5148\u767b\u5f55");
                }
            }
        });
        // The logged-in branch fills name, avatar, points, referrer row and sign icon; onResume
        // repeats the same steps.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            nickName.setText(MyApplication.getInstance().getCurrentUser().getName());
            // Glide loads the avatar URL into headImage, shows default_myicon until it arrives,
            // crops it to a circle and caches both source and result on disk.
            GlideApp.with(getContext()).load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext())).dontAnimate().into(headImage);
            // The points label is the integral count followed by a fixed suffix, e.g. integral 20
            // shows "20" plus the suffix.
            my_point.setText(MyApplication.getInstance().getCurrentUser().getIntegral() + "\u5206");
            // A non-null agent means a referrer is already recorded, so the referrer row and its
            // divider are hidden; UpdateReferce sets agent after a successful submit.
            if (MyApplication.getInstance().getCurrentUser().getAgent() != null) {
                center_line.setVisibility(View.GONE);
                my_identifying_code.setVisibility(View.GONE);
            } else {
                center_line.setVisibility(View.VISIBLE);
                my_identifying_code.setVisibility(View.VISIBLE);
            }
            // An is_integral value of 1 selects the holo sign background; GoToSign sets this flag
            // to 1 after a successful sign-in.
            if (MyApplication.getInstance().getCurrentUser().getIs_integral() == 1) {
                my_sign.setBackgroundResource(R.drawable.my_toppoints_holo);
            } else {
                my_sign.setBackgroundResource(R.drawable.my_toppoints);
            }

        } else {
            // The logged-out state shows fixed placeholder texts and the referrer row; center_line
            // keeps its layout visibility here.
            nickName.setText("\u8bf7\u767b\u5f55");
            my_point.setText("0\u5206");
            my_identifying_code.setVisibility(View.VISIBLE);
        }
        // This label differs from the one set in onResume, so the caption changes once onResume
        // runs.
        my_cache_size.setText("\u7f13\u5b58\u5927\u5c0f(" + FileUtil.getCacheSize() + ")");
        my_version.setText("\u7248\u672c\u4fe1\u606f (" + MyApplication.getInstance().getVersionName() + ")");
        // Signing needs a user: without one a toast appears and the login screen opens; otherwise
        // GoToSign sends the request.
        my_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("\u767b\u5f55\u540e\u624d\u80fd\u7b7e\u5230");
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    GoToSign();
                }
            }
        });

        // Like signing, entering a referrer redirects to login when no user is set; with a user,
        // showReferceDialog decides whether to show the input dialog.
        my_identifying_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("\u767b\u5f55\u540e\u624d\u80fd\u586b\u5199\u63a8\u8350\u4eba");
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    showReferceDialog();
                }
            }
        });

        // Uploading also needs a user and otherwise opens MyUploadActivity.
        my_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyApplication.getInstance().getCurrentUser() == null) {
                    ToastHelper.showToastShort("\u8bf7\u5148\u767b\u5f55");
                    Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), MyUploadActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Opens TypeinforActivity with a title, the int 1 and the fragment type name
        // "AppInfoFragment" as extras; no login is needed.
        my_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qrcode=new Intent();
                qrcode.setClass(getActivity(), TypeinforActivity.class);
                qrcode.putExtra("send_title","\u626b\u7801\u4e0b\u8f7d");
                qrcode.putExtra("send_int",1);

                qrcode.putExtra("send_fragmenttype","AppInfoFragment");
                startActivity(qrcode);
            }
        });
    }

    /**
     * Returns the cached activity's application context, else the one from getActivity(), else
     * null when the fragment is not attached; the Glide circle transform and the permission check
     * both call it.
     */
    public Context getApplicationContext() {
        return this.activity == null ? getActivity() == null ? null : getActivity().getApplicationContext() : activity.getApplicationContext();
    }

    public int getLayoutResId() {
        return R.layout.fragment_my_layout;
    }

    /**
     * Returns the host's framework ActionBar from getActionBar(), not a support-library one.
     */
    public ActionBar getSupportActionBar() {
        return getSupportActivity().getActionBar();
    }

    public FragmentActivity getSupportActivity() {
        return super.getActivity();
    }

    /**
     * Caches the host; the cast throws ClassCastException if the host is not a FragmentActivity.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (FragmentActivity) activity;
    }

    /**
     * Handles only the four views registered with this listener in finishCreateView; any other id
     * falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_user_head_image:
                startToLogin();
                break;
            case R.id.my_collect:
                startToCollect();
                break;
            case R.id.my_clean_cache:
                startToCleanCache();
                break;
            case R.id.my_update:
                startToUpdate();
                break;
        }
    }

    /**
     * Inflates without attaching to the container, since the framework attaches the returned view;
     * binding waits for onViewCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.parentView = inflater.inflate(getLayoutResId(), container, false);
        this.activity = getSupportActivity();
        return this.parentView;
    }

    /**
     * Unbinding nulls the bound fields, and a second unbind on the same Unbinder throws
     * IllegalStateException.
     */
    public void onDestroyView() {
        super.onDestroyView();
        if (!isMulti) {
            this.bind.unbind();
        }
    }

    /**
     * Clearing the cache here makes getApplicationContext fall back to getActivity(), which is
     * also null after detach.
     */
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 123:
                // Only index 0 is checked because startToCleanCache requests this one permission
                // alone. A cancelled request delivers empty arrays and counts as refused.
                if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    new CleanAsyncTask().execute();
                } else {
                    ToastHelper.showToastShort("\u9700\u8981\u6388\u4e88\u5b58\u50a8\u6743\u9650");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Runs each time the screen returns, so a login, logout or profile edit made in another
     * activity shows up here; the cache size and version labels are refreshed too.
     */
    @Override
    public void onResume() {
        super.onResume();
        my_cache_size.setText("\u6e05\u7406\u7f13\u5b58 (" + FileUtil.getCacheSize() + ")");
        my_version.setText("\u7248\u672c\u4fe1\u606f (" + MyApplication.getInstance().getVersionName() + ")");
        if (MyApplication.getInstance().getCurrentUser() != null) {
            nickName.setText(MyApplication.getInstance().getCurrentUser().getName());
            GlideApp.with(getContext()).load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_myicon)
                    .transform(new GlideCircleTransform(getApplicationContext())).dontAnimate().into(headImage);

            if (MyApplication.getInstance().getCurrentUser().getAgent() != null) {
                center_line.setVisibility(View.GONE);
                my_identifying_code.setVisibility(View.GONE);
            } else {
                center_line.setVisibility(View.VISIBLE);
                my_identifying_code.setVisibility(View.VISIBLE);
            }
            if (MyApplication.getInstance().getCurrentUser().getIs_integral() == 1) {
                my_sign.setBackgroundResource(R.drawable.my_toppoints_holo);
            } else {
                my_sign.setBackgroundResource(R.drawable.my_toppoints);
            }
            my_point.setText(MyApplication.getInstance().getCurrentUser().getIntegral() + "\u5206");
        } else {
            // Cancelling any pending Glide request stops an older avatar load from landing on the
            // view after logout, before the default icon is set as the background.
            GlideApp.with(getContext()).clear(headImage);
            headImage.setBackgroundResource(R.drawable.default_myicon);
            nickName.setText("\u8bf7\u767b\u5f55");
            my_sign.setBackgroundResource(R.drawable.my_toppoints);
            my_point.setText("0\u5206");
        }
    }

    /**
     * Binding must come before finishCreateView, because that method uses the bound fields at
     * once.
     */
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.bind = ButterKnife.bind(this, view);
        finishCreateView(savedInstanceState);
    }

    /**
     * Must be called before onDestroyView to take effect; with true, the bindings are never
     * released by this class.
     */
    public void setMulti(boolean multi) {
        this.isMulti = multi;
    }

    /**
     * Pager-style hosts call this, possibly before the view exists; a visible hint goes through
     * onUserVisible to lazyLoad, which does nothing here, and a hidden one calls the empty
     * onUserInvisible.
     */
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            this.userVisible = true;
            onUserVisible();
            return;
        }
        this.userVisible = false;
        onUserInvisible();
    }

    protected void onUserVisible() {
        lazyLoad();
    }

    protected void lazyLoad() {
    }

    /**
     * Opens the collection screen without checking for a logged-in user.
     */
    private void startToCollect() {
        Intent intent = new Intent(getActivity(), CollectionActivity.class);
        startActivity(intent);
    }

    /**
     * An avatar tap opens login when no user is set, else the personal-info screen.
     */
    private void startToLogin() {
        Intent intent=new Intent();
        if (MyApplication.getInstance().getCurrentUser() == null) {
            intent.setClass(getActivity(), UserLoginActivity.class);
        } else {
            intent.setClass(getActivity(), PersionalActivity.class);
        }
        startActivity(intent);

    }

    //清理缓存
    private void startToCleanCache() {
        // Only the exact text "0M" from the cache size counts as empty; any other text, such as
        // another unit or a decimal form of zero, goes on to clean.
        if ("0M".equals("" + FileUtil.getCacheSize())) {
            ToastHelper.showToastShort("\u6ca1\u6709\u7f13\u5b58\u53ef\u4ee5\u6e05\u7406");
        } else {
            // From API 23 storage access is granted at run time, so the clean waits for
            // onRequestPermissionsResult when the permission is missing; older versions grant it
            // at install and clean at once.
            if (Build.VERSION.SDK_INT >= 23) {
                // Request code 123 must match the case in onRequestPermissionsResult.
                if (getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
                } else {
                    new CleanAsyncTask().execute();
                }
            } else {
                new CleanAsyncTask().execute();
            }
        }
    }

    /**
     * 异步清理缓存
     */
    private class CleanAsyncTask extends AsyncTask<String, String, String> {
        protected String clearCache(String... strings) {
            // The whole APP_CACHE_PATH tree is passed to FileUtil.deleteFile; the empty string
            // returned only travels on to onPostExecute.
            FileUtil.deleteFile(SmartContent.APP_CACHE_PATH);
            return "";
        }

        /**
         * Called from onPostExecute on the main thread, so the label can be updated here.
         */
        protected void onCleanDone(String s) {
            ToastHelper.showToastShort("\u6e05\u7406\u5b8c\u6210");
            // The bound views are null once the view is destroyed; a new view shows the size itself.
            if (my_cache_size != null) {
                my_cache_size.setText("\u7f13\u5b58\u5927\u5c0f(" + FileUtil.getCacheSize() + ")");
            }
            // AsyncTask's own onPostExecute does nothing, so this call adds no behaviour.
            super.onPostExecute(s);
        }

        protected String doInBackground(String... strings) {
            return clearCache(strings);
        }

        protected void onPostExecute(String s) {
            onCleanDone(s);
        }
    }

    /*
     检查更新
     */
    private void startToUpdate() {
        // UpdateHelper reports through ChooseCallBack; an id of 0 gets a toast here, and any other
        // id is left to UpdateHelper.
        UpdateHelper updateHelper = new UpdateHelper(getActivity(), new UpdateHelper.ChooseListener() {
            @Override
            public void ChooseCallBack(int id) {
                if (id == 0) {
                    ToastHelper.showToastShort("\u5f53\u524d\u662f\u6700\u65b0\u7248\u672c");
                }
            }
        });
        updateHelper.checkUpdateInfo();
    }

    /*
    签到
     */
    private void GoToSign() {
        // The signature is md5(date + apitoken + "user_sign") with the same date sent alongside.
        // bindToLifecycle drops the reply once the fragment is torn down.
        String time = DateUtil.getTempDate();
        // Needs a current user for the sid; every caller has checked this first. On status 1 the
        // label shows the old integral plus the reward, the icon switches and is_integral becomes
        // 1, while the user's stored integral is not changed.
        RetrofitHelper.
                LoginAPI().
                Sign(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "user_sign"), time, MyApplication.getInstance().getCurrentUser().getSid()).
                compose(this.<SignInfo>bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object signinfo) throws Exception {
                        if (signinfo != null) {
                            SignInfo info = (SignInfo) signinfo;
                            if (info.getStatus() == 1) {
                                ToastHelper.showToastShort("\u7b7e\u5230\u6210\u529f");
                                // Example: an integral of 20 and a reward value of 5 put "25" and
                                // the suffix on the label.
                                int nowIntegral = MyApplication.getInstance().getCurrentUser().getIntegral() + info.getData().getValue();
                                my_point.setText(nowIntegral + "\u5206");

                                my_sign.setBackgroundResource(R.drawable.my_toppoints_holo);
                                MyApplication.getInstance().getCurrentUser().setIs_integral(1);
                            } else {
                                // Any other status shows the server message; the "" + prefix turns
                                // a null message into the text "null".
                                ToastHelper.showToastShort("" + info.getMessage());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("\u7b7e\u5230\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                }, new Action() {
                    // The completion action is empty, since all handling happens in the two
                    // consumers.
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /*
        填写推荐人
         */
    private void UpdateReferce(final String referceCode) {
        String time = DateUtil.getTempDate();
        // Signed like GoToSign but with "user_lnvitation" as the suffix; on status 1 the referrer
        // row is hidden and the code is stored as the user's agent, so later calls to
        // showReferceDialog and onResume treat the referrer as set.
        RetrofitHelper.
                LoginAPI().
                Invite(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "user_lnvitation"), time, MyApplication.getInstance().getCurrentUser().getSid(), referceCode).
                compose(this.<BaseInfo>bindToLifecycle()).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object baseinfo) throws Exception {
                        if (baseinfo != null) {
                            BaseInfo info = (BaseInfo) baseinfo;
                            if (info.getStatus() == 1) {
                                ToastHelper.showToastShort("\u586b\u5199\u6210\u529f");
                                my_identifying_code.setVisibility(View.GONE);
                                MyApplication.getInstance().getCurrentUser().setAgent(referceCode);
                            } else {
                                ToastHelper.showToastShort("" + info.getMessage());
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastHelper.showToastShort("\u586b\u5199\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                    }
                });
    }

    /*
            填写推荐人
             */
    private void showReferceDialog() {

        String[] params;
        // The dialog opens only while the user has no agent, as judged by StringUtil.isEmpty; with
        // a referrer already set the tap does nothing.
        if (StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getAgent())) {
            // The four strings are handed to InputDialog by position; the second one is empty.
            params = new String[4];
            params[0] = "\u6dfb\u52a0\u63a8\u8350\u4eba";
            params[1] = "";
            params[2] = "\u8bf7\u8f93\u5165\u63a8\u8350\u4eba";
            params[3] = "\u4e0d\u80fd\u4e3a\u7a7a";
            new InputDialog(getActivity(), params, new InputDialog.OnInputDialogCallBackListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onOk(String reference) {
                    // The text typed in the dialog goes straight to the server request.
                    UpdateReferce(reference);
                }
            }).show();
        }
    }

    // 打开扫码界面
    private void startToSaomiao(){
        // Opens the QR scanner with beep and shake turned on through a ZxingConfig passed under
        // the extra "zxingConfig".
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.setPlayBeep(true);
        config.setShake(true);
        intent.putExtra("zxingConfig",config);
        getContext().startActivity(intent);
    }

}
