/*
 * Text helpers: MD5 hex digests, null-or-empty checks, form validators, trimming of over-long
 * EditText input, and conversion of a Uri to a file system path through DocumentsContract and the
 * MediaStore data column. Each validator shows a short toast with the reason and returns false. It
 * checks emptiness first, then either an inclusive length range from SmartContent or the email
 * pattern.
 */
package com.smart.core.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.util.Patterns;
import android.widget.EditText;

import com.smart.longquan.app.SmartContent;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringUtil {

    /**
     * 推送日志缓存
     */
    public static String logStringCache = "";

    /**
     * 32位小写MD5
     */
    public static String md5(String string) {
        try {
            // Both checked exceptions are wrapped, since every Java platform must support MD5 and
            // UTF-8.
            byte[] hash = MessageDigest.getInstance("MD5").digest(string.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Masking with 0xff keeps negative bytes as two hex digits: byte -1 becomes 255
                // and prints "ff". The 16 digest bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isEmpty(String str) {
        // Only null and "" count as empty; a string of spaces does not.
        return str == null || str.length() == 0;
    }

    /**
     * 用户名校验,不合格时提示原因
     */
    public static boolean isUsernameOk(String username) {
        if (isEmpty(username)) {
            ToastHelper.showToastShort("用户名不能为空");
            return false;
        }
        // Bounds are inclusive and measured in UTF-16 chars; with a range of 6-16, "abcde" fails
        // and "abcdef" passes.
        if (username.length() < SmartContent.USERNAME_MIN_LENGTH || username.length() > SmartContent.USERNAME_MAX_LENGTH) {
            ToastHelper.showToastShort("用户名长度应为" + SmartContent.USERNAME_MIN_LENGTH + "-" + SmartContent.USERNAME_MAX_LENGTH + "位");
            return false;
        }
        return true;
    }

    /**
     * 密码校验,不合格时提示原因
     */
    public static boolean isPaswordOk(String password) {
        if (isEmpty(password)) {
            ToastHelper.showToastShort("密码不能为空");
            return false;
        }
        if (password.length() < SmartContent.PASSWORD_MIN_LENGTH || password.length() > SmartContent.PASSWORD_MAX_LENGTH) {
            ToastHelper.showToastShort("密码长度应为" + SmartContent.PASSWORD_MIN_LENGTH + "-" + SmartContent.PASSWORD_MAX_LENGTH + "位");
            return false;
        }
        return true;
    }

    /**
     * 昵称校验,不合格时提示原因
     */
    public static boolean isNicknameOk(String nickname) {
        if (isEmpty(nickname)) {
            ToastHelper.showToastShort("昵称不能为空");
            return false;
        }
        if (nickname.length() < SmartContent.NICKNAME_MIN_LENGTH || nickname.length() > SmartContent.NICKNAME_MAX_LENGTH) {
            ToastHelper.showToastShort("昵称长度应为" + SmartContent.NICKNAME_MIN_LENGTH + "-" + SmartContent.NICKNAME_MAX_LENGTH + "位");
            return false;
        }
        return true;
    }

    /**
     * 邮箱校验,不合格时提示原因
     */
    public static boolean isEmailOk(String email) {
        if (isEmpty(email)) {
            ToastHelper.showToastShort("邮箱不能为空");
            return false;
        }
        // The whole string must match the platform email pattern, not just contain an address.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            ToastHelper.showToastShort("邮箱格式不正确");
            return false;
        }
        return true;
    }

    /**
     * 输入超过最大长度时截掉多余部分
     */
    public static void checkEditLength(EditText editText, Editable s) {
        // The limit is PASSWORD_MAX_LENGTH whatever the field is. The Editable is changed in place
        // and every character past the limit is dropped.
        if (s.length() > SmartContent.PASSWORD_MAX_LENGTH) {
            s.delete(SmartContent.PASSWORD_MAX_LENGTH, s.length());
            editText.setSelection(editText.getText().length());
        }
    }

    /**
     * Uri转文件路径(file、content、文档Uri),取不到时返回null
     */
    public static String getPath(Context context, Uri uri) {
        // A file Uri already carries the path.
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris exist from API 19 on. Their id has the form type:rest and is split on the
        // colon.
        if (Build.VERSION.SDK_INT >= 19 && DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                // For external storage, the part after the colon is a path under the external
                // storage root. For example, "primary:Download/a.txt" gives the root plus
                // "/Download/a.txt".
                return Environment.getExternalStorageDirectory() + "/" + (split.length > 1 ? split[1] : "");
            } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                Uri contentUri;
                // For media documents, the prefix picks the table and the part after the colon is
                // the row _ID, so "image:42" looks up row 42 in Images. Any prefix other than
                // video or audio also uses Images.
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Document Uris from any other provider resolve to null.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Any other content Uri is queried directly for its data column.
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, selection, selectionArgs, null);
            // Only the first row is read. An empty or null cursor gives null, and a query error is
            // printed and also gives null; the cursor is closed in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
