/*
 * Checks the server for a newer app version, asks the user, downloads the APK and launches the
 * system installer only after its package name and signatures match the running app.
 * checkUpdateInfo starts the flow: if a newer version's file is already on disk it goes to
 * showInstall, otherwise showNoticeDialog leads to startDownload, retrofitDownload and then
 * installApk. The static currentVersion and saveFileName set in checkUpdateInfo name the APK file,
 * so that call must come before any download or install. endDownload cancels requests, sets
 * iscancel so later callbacks skip installing, and reports the outcome through ChooseListener.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;

import com.ljd.retrofit.progress.DownloadProgressHandler;
import com.ljd.retrofit.progress.ProgressHelper;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.api.v1.service.FileDownloadService;
import com.smart.core.cmsdata.model.v1.AppUpdateReslut;
import com.smart.core.listener.OnOkCancelListener;
import com.smart.core.widget.SmartAlertDialog;
import com.smart.core.widget.SmartProgressDialog;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.ResponseBody;

import org.reactivestreams.Publisher;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class UpdateHelper {

    /**
     * Version code from the server; static and shared by all instances, and it forms the file name
     * longquan<code>.apk.
     */
    private static int currentVersion = 0;
    private static String savePath = SmartContent.SRC_PATH;
    /**
     * Full APK path set from getApkName in checkUpdateInfo and read by installApk.
     */
    private static String saveFileName = "";
    /**
     * Must begin with the upload base URL, because the part after that base and its slash is used
     * as the relative download path.
     */
    private String apkUrl = "";
    private SmartAlertDialog noticeDialog;
    private SmartProgressDialog mDownProgress;
    /**
     * Set only by endDownload and never reset here, so after any end, pending download callbacks
     * return without installing.
     */
    private boolean iscancel = false;

    private Context mContext;
    private ChooseListener cListener;

    private Flowable<ResponseBody> respon;
    private Call<ResponseBody> downloadCall;
    private FileDownloadService downloadService;


    public UpdateHelper(Context mContext, ChooseListener cListener) {
        this.cListener = cListener;
        this.mContext = mContext;
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // The URL must be longer than the base to hold a relative path. Example: a base of length
        // 10 and apkUrl equal to base + "/x.apk" gives substring(11) = "x.apk"; a URL no longer
        // than the base ends with code 1.
        if (apkUrl.length() > MyApplication.getInstance().getUpload_url().length()) {
            String fileUrl = apkUrl.substring(MyApplication.getInstance().getUpload_url().length() + 1);
            File file = new File(savePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File apkFile = new File(savePath, "longquan" + currentVersion + ".apk");

            // Progress updates the dialog, a failure ends with -1, and success installs unless the
            // download was cancelled meanwhile.
            FileDownLoadSubscriber downloadSubscriber = new FileDownLoadSubscriber(apkFile) {
                @Override
                public void onComplete() {
                    super.onComplete();
                }

                @Override
                public void onError(Throwable t) {
                    super.onError(t);
                }

                @Override
                public void onFail(String errorInfo) {
                    super.onFail(errorInfo);
                    endDownload(-1);
                }

                @Override
                public void onNext(ResponseBody responseBody) {
                    super.onNext(responseBody);
                }

                @Override
                public void onProgress(long progress, long maxSize) {
                    // mDownProgress must already exist; startDownload creates it before any
                    // download begins.
                    mDownProgress.setMaxSize(maxSize);
                    mDownProgress.setProgress(progress);
                    super.onProgress(progress, maxSize);
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    if (iscancel) {
                        return;
                    }
                    installApk();
                }
            };
            // The trailing slash lets the relative fileUrl resolve under the base path.
            downloadService = RetrofitHelper.getFileAPI(MyApplication.getInstance().getUpload_url() + "/");
            respon = downloadService.downloadFileWithDynamicUrlAsync(fileUrl);
            // Subscribes on the io scheduler and delivers to the subscriber on the main thread,
            // where the dialog can be updated; the identity map on the computation scheduler
            // leaves each body unchanged.
            respon.compose(ioMainDownload()).subscribeWith(downloadSubscriber);
        } else {
            endDownload(1);
        }

    }

    //获取apk的路径
    public static String getApkName(String dir) {
        // Must match the name the download writes: savePath/longquan<version>.apk. Example: dir
        // "/d" with version 12 gives "/d/longquan12.apk".
        StringBuilder path = new StringBuilder(dir);
        path.append("/");
        path.append("longquan");
        path.append(currentVersion).append(".apk");
        return path.toString();
    }

    private static FlowableTransformer<ResponseBody, ResponseBody> ioMainDownload() {
        return new FlowableTransformer<ResponseBody, ResponseBody>() {
            @Override
            public Publisher<ResponseBody> apply(Flowable<ResponseBody> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .observeOn(Schedulers.computation())
                        .map(new Function<ResponseBody, ResponseBody>() {
                            @Override
                            public ResponseBody apply(ResponseBody responseBody) throws Exception {
                                return responseBody;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Single exit for every outcome code; with no listener the code is dropped.
     */
    private void notUpdata(int type) {
        if(cListener != null){
            cListener.ChooseCallBack(type);
        }
    }

    private void retrofitDownload() {
        if (apkUrl.length() > MyApplication.getInstance().getUpload_url().length()) {
            String fileUrl = apkUrl.substring(MyApplication.getInstance().getUpload_url().length() + 1);
            // Progress reported while OkHttp reads the body goes to the handler registered below
            // through ProgressHelper.
            Retrofit retrofit = new Retrofit.Builder()   //为了方便监听下载进度写的拦截器
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(MyApplication.getInstance().getUpload_url() + "/")
                    .client(ProgressHelper.addProgress(null)
                            .build())
                    .build();

            FileDownloadService service = retrofit.create(FileDownloadService.class);

            // Registered on ProgressHelper before the call is enqueued, so this download's byte
            // counts reach the progress dialog.
            ProgressHelper.setProgressHandler(new DownloadProgressHandler() {

                @Override
                protected void onProgress(long bytesRead, long contentLength, boolean done) {
                    Log.e("是否在主线程中运行", String.valueOf(Looper.getMainLooper() == Looper.myLooper()));
                    Log.e("onProgress", String.format("%d%% done\n",
                            (100 * bytesRead) / Math.max(contentLength, 1)));
                    Log.e("done", "--->" + String.valueOf(done));

                    mDownProgress.setMaxSize(contentLength);
                    mDownProgress.setProgress(bytesRead);
                }
            });

            downloadCall = service.retrofitDownload(fileUrl);
            downloadCall.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // A response that arrives after endDownload is dropped, so a cancelled
                    // download is never written or installed.
                    if (iscancel) {
                        return;
                    }
                    try {
                        if (response.body() != null) {
                            InputStream is = response.body().byteStream();
                            //apk下载完成后，调用系统的安装方法
                            File file = new File(savePath);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            File apkFile = new File(savePath, "longquan" + currentVersion + ".apk");
                            // Writes the body in 1 KB chunks and closes the streams before
                            // installApk, so the installer sees a complete file; an IOException
                            // ends with -1.
                            FileOutputStream fos = new FileOutputStream(apkFile);
                            BufferedInputStream bis = new BufferedInputStream(is);
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = bis.read(buffer)) != -1) {

                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            fos.close();
                            bis.close();
                            is.close();
                            // installApk reads saveFileName, which checkUpdateInfo set to this
                            // same savePath/longquan<version>.apk path.
                            installApk();
                        } else {
                            endDownload(-1);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        endDownload(-1);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Once endDownload has set iscancel, a later failure is not reported again, so
                    // the listener gets one end code.
                    if (!iscancel) {
                        endDownload(-1);
                    }
                }
            });
        } else {
            endDownload(1);
        }
    }

    // 提示已下载完成，安装apk
    private void showInstall() {
        // Used when the new version's APK is already on disk: OK installs it directly, and cancel
        // dismisses and reports 1.
        noticeDialog = new SmartAlertDialog(mContext, R.layout.alertdialog_layout, new OnOkCancelListener() {
            @Override
            public void onCancel() {
                noticeDialog.dismiss();
                notUpdata(1);
            }

            @Override
            public void onOk() {
                installApk();
            }
        });
        noticeDialog.show();
        noticeDialog.setTitle(R.string.update_title);
        noticeDialog.setMessage(R.string.upadtaed_msg);

        noticeDialog.setOKText("立即安装");
        noticeDialog.setCancelText("稍后安装");
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    // 构建确定下载apk对话框
    private void showNoticeDialog(String des) {
        // OK dismisses and starts the download; cancel reports 1.
        noticeDialog = new SmartAlertDialog(mContext, R.layout.alertdialog_layout, new OnOkCancelListener() {
            @Override
            public void onCancel() {
                noticeDialog.dismiss();
                notUpdata(1);
            }

            @Override
            public void onOk() {
                noticeDialog.dismiss();
                startDownload();
            }
        });
        noticeDialog.show();
        // An empty description falls back to the default update message resource.
        if (des.length() == 0) {
            noticeDialog.setMessage(R.string.update_msg);
        } else {
            noticeDialog.setMessage(des);
        }
        noticeDialog.setTitle(R.string.update_title);
        // The back key ends the flow with code 1, the same as cancel.
        noticeDialog.setOnKeyListener(new DialogOnKeyListener());
        noticeDialog.setCanceledOnTouchOutside(false);
    }

    // 点击返回键事件
    public class DialogOnKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // Repeat count 0 makes a held key act once; returning false lets the dialog still
            // handle back itself.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                endDownload(1);
            }
            return false;

        }
    }


    // 下载apk
    protected void startDownload() {
        // The cancel button ends with code 1; OK does nothing, so the dialog only closes through
        // endDownload.
        mDownProgress = new SmartProgressDialog(mContext, R.layout.progressdialog_layout, new OnOkCancelListener() {
            @Override
            public void onCancel() {
                endDownload(1);
            }

            @Override
            public void onOk() {

            }
        });

        // The dialog is shown before the request starts, so the first progress callback already
        // has a dialog to update.
        mDownProgress.setOnKeyListener(new DialogOnKeyListener());
        mDownProgress.show();

        retrofitDownload();
    }

    public void endDownload(int type) {
        // Cancels both the RetrofitHelper requests and this class's own call, then dismisses
        // progress and sets iscancel before reporting, so callbacks that arrive later find the
        // flag already set.
        RetrofitHelper.Cancel();
        if (downloadCall != null) {
            downloadCall.cancel();
        }
        // 进度框在开始下载前尚未创建
        if (mDownProgress != null) {
            mDownProgress.dismiss();
        }
        iscancel = true;
        notUpdata(type);
    }

    // 安装apk
    protected void installApk() {
        // If the file is missing, this returns without any listener callback.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            Log.e("文件是否存在", String.valueOf(apkfile.exists()));
            return;
        }
        // A mismatched file is deleted, so the next check will not find it and offer to install it
        // again.
        if (!isSignedLikeThisApp(apkfile)) {
            apkfile.delete();
            endDownload(-1);
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 默认新项目启动
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri = FileProvider.getUriForFile(mContext, (mContext.getApplicationContext().getPackageName() + ".file.provider"), apkfile);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(apkUri, "application/vnd.android.package-archive");

        } else {
            i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        }
        mContext.startActivity(i);
    }

    // apk须与当前应用包名和签名一致
    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = mContext.getPackageManager();
        // Returns false when the archive cannot be parsed, has no signatures, or belongs to
        // another package.
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !mContext.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(mContext.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Compared as sets, so order is ignored. Example: installed {A} and archive {A} match;
            // installed {A} and archive {A, B} do not.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void checkUpdateInfo() {
        // The request carries an MD5 of timestamp + API token + "getappversion" together with the
        // same timestamp.
        String time = DateUtil.getTempDate();
        RetrofitHelper.getUpateInfoAPI()
                .getReslut(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "getappversion"), time)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object object) throws Exception {
                        AppUpdateReslut result = (AppUpdateReslut) object;
                        if (result != null && result.getStatus() == 1) {
                            int versionCode = MyApplication.getInstance().getVersionCode();
                            // currentVersion is set before getApkName, so the file name uses the
                            // server's version.
                            currentVersion = result.getData().getVersioncode();
                            saveFileName = getApkName(savePath);
                            // Example: installed 5 and server 6 leads to the update path;
                            // installed 6 and server 6 reports 0.
                            if (versionCode < currentVersion) {
                                // An APK already downloaded for this version skips the download
                                // and goes straight to the install prompt.
                                if (FileUtil.fileIsExists(getApkName(savePath))) {
                                    showInstall();
                                } else if (result.getData().getFile().length() > 0) {
                                    apkUrl = result.getData().getFile();
                                    showNoticeDialog(result.getData().getDes());
                                } else {
                                    // A newer version with an empty file URL cannot be downloaded,
                                    // so it reports -1.
                                    notUpdata(-1);
                                }
                            } else {
                                notUpdata(0);
                            }
                        } else {
                            notUpdata(-1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network and parse errors report -1; in RxJava 2 an exception thrown by
                        // the result consumer, such as a failed cast, also arrives here.
                        notUpdata(-1);
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    /**
     * Receives every outcome code: -1 failure, 0 no newer version, 1 cancelled or postponed.
     */
    public interface ChooseListener {
        void ChooseCallBack(int back);//-1:失败 0:无更新 1:取消或稍后
    }

}
