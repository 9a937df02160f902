/*
 * Shows the signed-in user's profile and lets them change their nickname, sex, password, email and
 * avatar. initViews fills a five-row list and calls loadData, which fetches the profile, makes it
 * the current user and sets isOk so that taps start to work. Text and sex edits are staged in
 * mUserTemp's data and sent through executeUpdate, and updateOk copies them into the current user
 * and the tapped row only after the server reports status 1. An avatar change goes camera or
 * gallery, then crop, then upload, and its returned path is saved with another executeUpdate call.
 * Every request sends the current time and an MD5 of that time, the app's apitoken and an action
 * name.
 */
package com.smart.longquan.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.smart.GlideApp;
import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.UploadImg;
import com.smart.core.cmsdata.model.v1.User;
import com.smart.core.tools.PreferencesHelper;
import com.smart.core.tools.DateUtil;
import com.smart.core.tools.SmartViewHolder;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.core.widget.ChooseDialog;
import com.smart.core.widget.InputDialog;
import com.smart.core.widget.UpdatePassword_dialog;
import com.smart.longquan.R;
import com.smart.longquan.adapter.PersionalListAdapter;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.app.SmartContent;
import com.smart.longquan.glide.GlideCircleTransform;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Also acts as the click listener for the back arrow, the logout button and the avatar, which
 * initViews registers.
 */
public class PersionalActivity extends RxBaseActivity implements View.OnClickListener{
    /**
     * The code passed as "what" through executeUpdate into updateOk, which uses it to pick the
     * toast and the view or user field to refresh.
     */
    private static final int MSG_WHAT_USERNAME=1, MSG_WHAT_SEX=2, MSG_WHAT_PASSWORD=3, MSG_WHAT_EMAIL=4,MSG_WAHT_HEADIAMGE=6;
    /**
     * The order of the row labels fixes the positions that onItemClick switches on.
     */
    private static final List<String> mListStr= Arrays.asList("用户名","昵称", "性别", "密码", "邮箱");
    @BindView(R.id.persional_back)
    ImageView back;
    @BindView(R.id.persion_user_head_image)
    ImageView mHeadImageView;
    @BindView(R.id.persional_listview)
    ListView mListView;
    @BindView(R.id.persional_exit_login)
    Button persional_exit_login;

    /**
     * A copy of mListStr that the adapter reads, filled once in initViews.
     */
    private List<String> mListData=new ArrayList<>();
    private PersionalListAdapter mAdapter;
    /**
     * The row view tapped last, set before each edit dialog opens, so that updateOk can write the
     * saved value into that row's holder.
     */
    private View curitem;
    /**
     * First the profile response from loadData; after getDataOk it only carries an empty UserInfo
     * that stages pending edits.
     */
    private User mUserTemp = new User();
    /**
     * Stays false until the profile loads with status 1; list taps and avatar taps are ignored
     * until then.
     */
    private boolean isOk=false;
    /**
     * Holds the img path from a finished upload until the server accepts the avatar change, then
     * is set to the current user's userface and cleared.
     */
    private String icon="";

    /**
     * Sends one profile field: opt selects the field (1 for nickname, 2 for email, 4 for sex, 5
     * for the avatar in the shown calls) and content is its new value.
     */
    private void executeUpdate(String apitoken, String time, String sid, int opt, String content, final int what) {
     // bindToLifecycle ties the request to this activity, and the network call runs on the io
     // scheduler while the result is handled on the main thread so the callback can touch views.
     RetrofitHelper.UpdateuserAPI().UpdateInfo(apitoken,time,sid,opt,content)
             .compose(this.<User>bindToLifecycle())
             .subscribeOn(Schedulers.io())
             .observeOn(AndroidSchedulers.mainThread())
             .subscribe(new Consumer<Object>() {
                 @Override
                 public void accept(Object o) throws Exception {
                     User temp=(User)o;
                     // Only status 1 counts as success; any other status shows the server's
                     // message and leaves the current user and the row unchanged.
                     if (temp.getStatus()==1){
                         if (what == MSG_WHAT_PASSWORD) { //修改成功后要重新登录
                             ToastHelper.showToastShort("密码修改成功,请重新登录");
                         } else if (what == MSG_WAHT_HEADIAMGE) {

                             ToastHelper.showToastShort("上传成功");
                             // Stores the upload's img value, not the imgshow value sent to the
                             // server, as the user's face before redrawing the avatar.
                             MyApplication.getInstance().getCurrentUser().setUserface(icon);
                             loadHeadImage();
                             icon="";
                         }else {
                             ToastHelper.showToastShort("修改成功");
                         }
                         // Runs after the toast, so on a password change updateOk sends the user
                         // to login and closes this screen.
                         updateOk(what);
                     }else{
                         ToastHelper.showToastShort(""+temp.getMessage());
                     }
                 }
             }, new Consumer<Throwable>() {
                 // Network errors are dropped here, so a failed request shows no message and
                 // changes nothing.
                 @Override
                 public void accept(Throwable throwable) throws Exception {
                 }
             }, new Action() {
                 @Override
                 public void run() throws Exception {

                 }
             });
    }

    /**
     * Same flow as the field version but posts a prebuilt form map through the password endpoint;
     * only updatePassword calls it.
     */
    private void executeUpdate(Map<String, String> map, final int what) {
        // The map must hold apitoken, time, sid, oldpwd and newpwd, as filled by updatePassword.
        RetrofitHelper.UpdatepwdAPI().Update(map)
                .compose(this.<User>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        User temp=(User)o;
                        if (temp.getStatus() == 1) {
                            if (what == MSG_WHAT_PASSWORD) { //修改成功后要重新登录
                                ToastHelper.showToastShort("密码修改成功,请重新登录");
                            } else {
                                ToastHelper.showToastShort("修改成功");
                            }
                            updateOk(what);
                        } else {
                            ToastHelper.showToastShort("" + temp.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {

                    }
                });
    }

    //处理修改用户名、性别等隐藏输入框后的显示效果
    private void updateOk(int what) {
        // Copies the staged value from mUserTemp into both the tapped row and the current user;
        // curitem must still be the row tapped before the dialog.
        if (what == MSG_WHAT_SEX) { //修改性别
            // Maps the sex code to its label: 0 gives the first label, 1 the second and any other
            // value the third, so 2 lands on the last.
            String sex = mUserTemp.getData().getSex()==0?"保密" : (mUserTemp.getData().getSex()==1?"男":"女");
            updateView(curitem, sex);
            MyApplication.getInstance().getCurrentUser().setSex(mUserTemp.getData().getSex());
        } else if (what == MSG_WHAT_EMAIL) {//修改邮箱
            updateView(curitem, mUserTemp.getData().getMail());
            MyApplication.getInstance().getCurrentUser().setMail(mUserTemp.getData().getMail());
        } else if (what == MSG_WHAT_USERNAME) {//修改昵称
            updateView(curitem, mUserTemp.getData().getNick());
            MyApplication.getInstance().getCurrentUser().setNick(mUserTemp.getData().getNick());
        } else if (what == MSG_WAHT_HEADIAMGE) {
            loadHeadImage();
        }
        else if (what == MSG_WHAT_PASSWORD) {
            // A password change signs the user out in memory and opens the login screen; finish
            // removes this screen from the back stack.
            MyApplication.getInstance().setCurrentUser(null);
            startActivity(new Intent(this, UserLoginActivity.class));
            finish();
        }
    }

    //修改密码
    private void updatePassword( String oldpwd, String newpwd) {
        // Staged only; the server receives MD5 hashes of the old and new passwords, never the
        // plain text.
        mUserTemp.getData().setPwd(newpwd);
        Map<String, String> map = new HashMap<>();
        String time = DateUtil.getTempDate();
        // For example, if getTempDate returns T, the token is md5 of T, then the app apitoken,
        // then "updatepwd", joined with no separators; "time" must send that same T.
        map.put("apitoken", StringUtil.md5(time +
                MyApplication.getInstance().getApitoken() +"updatepwd"));
        map.put("time",time);
        map.put("sid", MyApplication.getInstance().getCurrentUser().getSid());
        map.put("oldpwd", StringUtil.md5(oldpwd));
        map.put("newpwd", StringUtil.md5(newpwd));
        executeUpdate(map, MSG_WHAT_PASSWORD);
    }


    //修改性别，0是保密，1是男，2是女
    private void updateSex(int sex) {
        // Choosing the sex that is already stored sends nothing, so no request and no toast
        // follow.
        if (MyApplication.getInstance().getCurrentUser().getSex() != sex) {
            mUserTemp.getData().setSex(sex);
            String time = DateUtil.getTempDate();
            executeUpdate(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "updateuinfo"), time, MyApplication.getInstance().getCurrentUser().getSid(), 4, sex +"", MSG_WHAT_SEX);
        }
    }


    //邮箱
    private void updateEmail( String mail) {
            // An address that fails isEmailOk is dropped without a message or a request.
            if (StringUtil.isEmailOk(mail)){
                mUserTemp.getData().setMail(mail);
                String time = DateUtil.getTempDate();
                executeUpdate(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "updateuinfo"), time,MyApplication.getInstance().getCurrentUser().getSid(),2,mail,MSG_WHAT_EMAIL);
            }
    }
    //修改用户名
    private void updateUserName( String username) {

            // A nickname that fails isNicknameOk is dropped the same way, without a request.
            if (StringUtil.isNicknameOk(username)){
                mUserTemp.getData().setNick(username);
                String time = DateUtil.getTempDate();
                executeUpdate(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "updateuinfo"), time,MyApplication.getInstance().getCurrentUser().getSid(),1,username,MSG_WHAT_USERNAME);
            }
    }
    //通过列表项的holder更新UI
    private void updateView(View view, String value) {
        // Relies on the adapter storing a SmartViewHolder as the row's tag; the new text goes into
        // the row's value view.
        SmartViewHolder viewHolder = (SmartViewHolder) view.getTag();
        viewHolder.setText(R.id.persional_list_value,value);
    }



    //点击修改性别的选择性别
    private void showChooseSexDialog() {
        String[] item = new String[]{"修改性别", "男", "女","保密"};
        ChooseDialog dialog = new ChooseDialog(this, item, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                // onFirst, onTwo and onThree send 1, 2 and 0, the codes that updateSex and
                // updateOk use.
                updateSex(1);
            }

            @Override
            public void onTwo() {
                updateSex(2);
            }

            @Override
            public void onThree() {
                updateSex(0);
            }
        });
        dialog.show();
    }

    //点击更新头像后弹出选择
    private void showChooseHeadImageDialog() {
        String[] items = new String[]{"更换头像","拍照", "从相册中选择", "取消"};
        ChooseDialog dialog = new ChooseDialog(this, items, new ChooseDialog.OnCallBackListener() {
            @Override
            public void onFirst() {
                // The first choice starts the camera and the second the gallery; the third only
                // closes the dialog.
                takePicture();
            }

            @Override
            public void onTwo() {
                openGallery();
            }

            @Override
            public void onThree() {

            }
        });
        dialog.show();
    }

    private void showUpdatePasswordDialog() {
        // The dialog hands back both passwords in plain text; updatePassword hashes them before
        // sending.
        new UpdatePassword_dialog(PersionalActivity.this, new UpdatePassword_dialog.OnUpdatePasswordCallBackListener() {

            @Override
            public void onOk(String oldPWD, String newPWD) {
                updatePassword(oldPWD, newPWD);
            }

            @Override
            public void onCancel() {

            }
        }).show();

    }

    //输入用户名
    private void showInputUserNameDialog() {
        // The array passes the dialog a title, the current nickname as its start value, a hint and
        // an empty-input message, in that order.
        String[] item = new String[]{"修改昵称", MyApplication.getInstance().getCurrentUser().getNick(), "请输入昵称", "昵称不能为空"};
        InputDialog dialog = new InputDialog(this, item, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onOk(String str) {
                updateUserName(str);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    //输入邮箱
    private void showInputEmailDialog() {
        // Same layout as the nickname dialog; the extra argument asks for the email input type.
        String[] item = new String[]{"修改邮箱", MyApplication.getInstance().getCurrentUser().getMail(), "请输入邮箱", "邮箱不能为空"};
        InputDialog dialog = new InputDialog(this, item, new InputDialog.OnInputDialogCallBackListener() {
            @Override
            public void onOk(String str) {
                updateEmail(str);
            }

            @Override
            public void onCancel() {

            }

        },InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        dialog.show();
    }

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_persional;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // Copies the static labels into the adapter's own list.
        for (int i = 0; i < mListStr.size(); i++) {
            mListData.add(mListStr.get(i));
        }
        mAdapter = new PersionalListAdapter(getApplicationContext(), mListData, R.layout.persional_list_item);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignored until getDataOk has run, since the handlers read the current user's
                // fields.
                if (isOk) {
                    // Position 0, the first label, has no case, so tapping that row does nothing.
                    switch (position) {
                        case 1://用户名
                            curitem = view;
                            showInputUserNameDialog();
                            break;
                        case 2://性别
                            curitem = view;
                            showChooseSexDialog();
                            break;
                        case 3://密码
                            curitem = view;
                            showUpdatePasswordDialog();
                            break;
                        case 4://邮箱
                            curitem = view;
                            showInputEmailDialog();
                            break;

                    }
                }
            }
        });

        persional_exit_login.setOnClickListener(this);
        back.setOnClickListener(this);
        mHeadImageView.setOnClickListener(this);

        // The profile is fetched each time the views are built; the rows fill in when
        // notifyDataSetChanged runs in getDataOk.
        loadData();
    }

    @Override
    public void loadData() {
        showProgressBar();
       String time = DateUtil.getTempDate();
       // The token is md5 of time, apitoken and "userinfo", and the current user's sid picks whose
       // profile comes back.
       RetrofitHelper.GetuserAPI().getInfo(StringUtil.md5(time + MyApplication.getInstance().getApitoken() + "userinfo"),
                time,  MyApplication.getInstance().getCurrentUser().getSid())
               .compose(this.<User>bindToLifecycle())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<Object>() {
                   @Override
                   public void accept(Object o) throws Exception {
                      // Replaces the staged holder with the full response; getDataOk then swaps
                      // its data for an empty UserInfo.
                      mUserTemp = (User) o;
                       if (mUserTemp.getStatus()==1) {
                           getDataOk(mUserTemp);
                       } else {
                           ToastHelper.showToastShort("" + mUserTemp.getMessage());
                       }
                       // The progress bar is hidden on both the status path and the error path, so
                       // it never stays up after a reply or a failure.
                       hideProgressBar();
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

    private void getDataOk(User bean) {
        isOk = true;
        // Copies pwd and sid from the current user into the fetched data, which then becomes the
        // current user, so these two values carry over.
        bean.getData().setPwd(MyApplication.getInstance().getCurrentUser().getPwd());
        bean.getData().setSid(MyApplication.getInstance().getCurrentUser().getSid());
        MyApplication.getInstance().setCurrentUser(bean.getData());
        // Edits wait in mUserTemp's own data; updateOk copies each to the current user once the
        // server takes it, so a failed one leaves the current user as it was.
        mUserTemp.setData(new User.UserInfo());
        // Draws the avatar from the newly stored current user; the list rows redraw on the next
        // line.
        loadHeadImage();
        mAdapter.notifyDataSetChanged();
    }
    //加载头像
    private void loadHeadImage() {
        // An empty userface shows the default icon; otherwise Glide loads it with the default as
        // placeholder, crops it to a circle and caches both source and result on disk.
        if (!StringUtil.isEmpty(MyApplication.getInstance().getCurrentUser().getUserface())) {
            GlideApp.with(this)
                    .load(MyApplication.getInstance().getCurrentUser().getUserface())
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.default_myicon).transform(new GlideCircleTransform(PersionalActivity.this)).dontAnimate()
                    .into(mHeadImageView);
        } else {
            mHeadImageView.setImageResource(R.drawable.default_myicon);
        }
    }
    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }
    //更新头像
    public static final String TEMP_PHOTO_FILE_NAME = "temp_headimage.jpg";
    /**
     * Holds the cropped square that is uploaded; the other name holds the raw camera or gallery
     * image.
     */
    public static final String TEMP_ROUND_FILE_NAME = "round_headimage.jpg";
    private File mFileTemp;
    private File mRoundFile;

    /**
     * Request codes for onActivityResult, one per step of the avatar flow.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;// 从图库选择
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;// 拍摄图片
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;//裁剪图片

    /**
     * Must run before any avatar step: it sets mFileTemp and mRoundFile, which the camera, gallery
     * copy, crop and upload all read.
     */
    private String checkStorage() {
        String storageFlag = Environment.getExternalStorageState();
        // With storage mounted, both files sit in SmartContent.SRC_PATH, which is created first;
        // otherwise both go in the app's private files folder.
        if (Environment.MEDIA_MOUNTED.equals(storageFlag)) { //若存在外置SD卡
            File dir = new File(SmartContent.SRC_PATH);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mFileTemp = new File(SmartContent.SRC_PATH, TEMP_PHOTO_FILE_NAME);
            mRoundFile = new File(SmartContent.SRC_PATH, TEMP_ROUND_FILE_NAME);
        } else {// 若不存在外置SD卡，使用内置手机内存缓存文件夹
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
            mRoundFile = new File(getFilesDir(), TEMP_ROUND_FILE_NAME);
        }
        // Returned so callers can tell whether storage is mounted without a second lookup.
        return storageFlag;
    }
    /**
     * On Android 6.0 and above the camera permission must be granted at runtime; a missing grant
     * asks with code 234, and onRequestPermissionsResult then starts the capture.
     */
    private void takePicture() {
        String storageFlag = checkStorage();
        //动态适配多版本问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0
            // The capture does not start on this tap; it starts only in the permission callback
            // after the user grants access.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 234);
            } else {
                if (Environment.MEDIA_MOUNTED.equals(storageFlag)) {
                    // From 6.0 on, the file is shared as a content URI through the FileProvider
                    // with authority package name plus ".file.provider", so the manifest must
                    // declare that authority.
                    Uri imageUri = FileProvider.getUriForFile(PersionalActivity.this,  getApplicationContext().getPackageName() + ".file.provider",mFileTemp);
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //返回结果添加Uri权限
                    intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            }
        } else {
            // Before 6.0 a plain file URI is passed; with storage unmounted, both versions show a
            // toast and launch nothing.
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                if (Environment.MEDIA_MOUNTED.equals(storageFlag)) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                    // The camera writes the photo to mFileTemp through EXTRA_OUTPUT, which is
                    // where startCropImage reads it.
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                } else {
                    ToastHelper.showToastShort("SD卡不存在");
                }
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 选择图库
     */
    private void openGallery() {
        // Called only for its side effect of setting mFileTemp, which onActivityResult copies the
        // picked image into.
        checkStorage();
        //动态适配多版本问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //6.0
            // From 6.0 this path also checks the camera permission, asking with code 456 before
            // the picker can open.
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 456);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            }
        } else { //低版本手机
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_GALLERY);
        }

    }

    /**
     * Crops mFileTemp to a 1:1 square through the crop intent and writes the JPEG result to
     * mRoundFile.
     */
    private void startCropImage() {
        // The crop output stays a plain file URI on every version, while the input URI below
        // depends on the version.
        Uri output = Uri.fromFile(mRoundFile);
        Uri croppedUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same FileProvider authority as takePicture; the read grant added below lets the crop
            // app open it.
            croppedUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file.provider", mFileTemp);
        } else {
            croppedUri = Uri.fromFile(mFileTemp);
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(croppedUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("output", output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }


    /**
     * Copies until read returns -1 without closing either stream, so the caller closes both. For
     * example, 2500 bytes are written as chunks of 1024, 1024 and 452.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];
        for (; ; ) {
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and super is only called on success.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_GALLERY:
                    try {
                        // The picked content URI is copied into mFileTemp so the crop step reads
                        // one file for both the gallery and the camera source.
                        InputStream inputStream = getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        // The crop only starts once the copy is done and both streams are closed;
                        // any exception is printed and ends the flow.
                        startCropImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case REQUEST_CODE_TAKE_PICTURE:
                    // The photo is already in mFileTemp through EXTRA_OUTPUT, so it goes straight
                    // to cropping.
                    startCropImage();
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The cropped image in mRoundFile is uploaded next.
                    startToUpload();
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
    //上传头像
    private void startToUpload() {
        // The progress bar is hidden on upload failure or in startTofinish.
        showProgressBar();
        MultipartBody multipartBody = filesToMultipartBody(mRoundFile);
        String url = MyApplication.getInstance().getUpload_url();
        // The upload base URL comes from the application with "/" added, since Retrofit expects a
        // base URL that ends in a slash.
        RetrofitHelper.getUploadAPI(url + "/").uploaduserface(multipartBody)
                .compose(this.<UploadImg>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        UploadImg temp=(UploadImg)o;
                        if (temp.getStatus()==1) {
                            // Success here only means the file is stored; the profile still has to
                            // be updated to point at it.
                            startTofinish(temp);
                        } else {
                            hideProgressBar();
                            ToastHelper.showToastShort("上传失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgressBar();
                        ToastHelper.showToastShort("上传失败");
                    }
                });
    }
    /**
     * Null response or data shows a failure toast; otherwise the img path is saved in icon and the
     * imgshow path is sent as field 5.
     */
    private void startTofinish(UploadImg temp) {
        if (temp!=null){
            if (temp.getData()!=null){

                icon = temp.getData().getImg();
                String time = DateUtil.getTempDate();
                // The token uses the same "updateuinfo" action as the other field updates.
                executeUpdate(StringUtil.md5(time +
                            MyApplication.getInstance().getApitoken() +"updateuinfo"), time
                        , MyApplication.getInstance().getCurrentUser().getSid(), 5
                        ,temp.getData().getImgshow(), MSG_WAHT_HEADIAMGE);
            }else{
                ToastHelper.showToastShort("上传失败");
            }

        }else{
            ToastHelper.showToastShort("上传失败");
        }
        // Runs as soon as the update request is started, so the bar is gone before the server
        // answers.
        hideProgressBar();
    }


    /**
     * Builds a form body with the user's uid and the image under "onefile0", using the file's own
     * name.
     */
    private MultipartBody filesToMultipartBody(File file) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.addFormDataPart("uid",""+MyApplication.getInstance().getCurrentUser().getUid());
        // The content type comes from reading the image header, not from the file extension.
        RequestBody requestBody = RequestBody.create(MediaType.parse(getMimeType(file.getPath())), file);
        multipartBuilder.addFormDataPart("onefile0", file.getName(), requestBody);
        multipartBuilder.setType(MultipartBody.FORM);
        return multipartBuilder.build();
    }
    /**
     * With inJustDecodeBounds set, decodeFile reads only the header and fills outMimeType without
     * loading pixels; outMimeType stays null if the file can't be decoded.
     */
    public String getMimeType(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return options.outMimeType;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Repeats the capture launch from takePicture after a grant for code 234; storage is
        // checked again because the files may not be set yet.
        if (requestCode == 234) { //拍照
            // Only the first entry is checked, since each request names a single permission.
            if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String storageFlag = checkStorage();
                    if (Environment.MEDIA_MOUNTED.equals(storageFlag)) {
                        Uri imageUri = FileProvider.getUriForFile(PersionalActivity.this,  getApplicationContext().getPackageName() + ".file.provider",mFileTemp);
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //返回结果添加Uri权限
                        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                    } else {
                        ToastHelper.showToastShort("SD卡不存在");
                    }
            } else {
                ToastHelper.showToastShort("需要相机权限");
            }
        }
        // Code 456 comes from openGallery and opens the picker once granted.
        if (requestCode == 456) { //去相册
            if (permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_CODE_GALLERY);
            } else {
                ToastHelper.showToastShort("需要相机权限");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.persional_back:
                finish();
                break;
            case R.id.persional_exit_login:
                // Logout clears the in-memory user and the saved user before closing this screen.
                MyApplication.getInstance().setCurrentUser(null);
                PreferencesHelper.getInstance().removeUser();
                finish();
                break;
            case R.id.persion_user_head_image:
                // The avatar tap is ignored until the profile has loaded.
                if (isOk) {
                    showChooseHeadImageDialog();
                }
                break;
        }
    }
}
