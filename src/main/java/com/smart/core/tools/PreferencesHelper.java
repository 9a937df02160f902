/*
 * Stores app settings and the logged-in user's fields in one private SharedPreferences file. The
 * generic write and read methods choose the typed put or get call from the simple class name of
 * the value or default, covering Integer, Boolean, String, Float and Long. Each named setting,
 * such as version code, news size or a playback flag, calls these generic methods with a fixed
 * key, the application context and a default, then casts the result back. Writes use commit, so
 * each call saves synchronously before returning.
 */
package com.smart.core.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.smart.longquan.app.MyApplication;

public class PreferencesHelper {

	private static PreferencesHelper mInstance;

	/**
	 * The helper has no instance fields, so lazy creation only avoids allocating more than one
	 * object.
	 */
	public static PreferencesHelper getInstance() {
		if (mInstance == null) {
			synchronized (PreferencesHelper.class) {
				mInstance = new PreferencesHelper();
			}
		}
		return mInstance;
	}

	public SharedPreferences getSharedPreferences(Context mContext) {
		return mContext.getSharedPreferences("longquan",
				Context.MODE_PRIVATE);
	}

	public SharedPreferences.Editor getEditor(Context mContext) {
		return getSharedPreferences(mContext).edit();
	}

	/**
	 * 向Preferences写入数据 { 只能接收基本数据类型 }
	 * 
	 * @param mContext
	 * @param key
	 * @param value
	 */
	public void writeToPreferences(Context mContext, String key, Object value) {
		SharedPreferences.Editor editor = getEditor(mContext);
		// Dispatch is by simple class name, so only the five boxed types are written; any other
		// type writes nothing, yet the editor is still committed. A null value throws at getClass.
		String type = value.getClass().getSimpleName();

		if ("Integer".equals(type)) {
			editor.putInt(key, (Integer) value);
		} else if ("Boolean".equals(type)) {
			editor.putBoolean(key, (Boolean) value);
		} else if ("String".equals(type)) {
			editor.putString(key, (String) value);
		} else if ("Float".equals(type)) {
			editor.putFloat(key, (Float) value);
		} else if ("Long".equals(type)) {
			editor.putLong(key, (Long) value);
		}

		editor.commit();
	}

	/**
	 * 向Preferences读取数据
	 * 
	 * @param mContext
	 * @param key
	 * @param defValue
	 * @return 读取的值，类型不支持时返回null
	 */
	public Object readFromPreferences(Context mContext, String key,
			Object defValue) {
		SharedPreferences preferences = getSharedPreferences(mContext);
		// The default's type decides which getter runs, so a key stored under another type makes
		// the typed getter throw ClassCastException; an unsupported default type returns null.
		String type = defValue.getClass().getSimpleName();

		if ("Integer".equals(type)) {
			return preferences.getInt(key, (Integer) defValue);
		} else if ("Boolean".equals(type)) {
			return preferences.getBoolean(key, (Boolean) defValue);
		} else if ("String".equals(type)) {
			return preferences.getString(key, (String) defValue);
		} else if ("Float".equals(type)) {
			return preferences.getFloat(key, (Float) defValue);
		} else if ("Long".equals(type)) {
			return preferences.getLong(key, (Long) defValue);
		}

		return null;
	}

	/**
	 * 移除Preferences数据
	 */
	public void removeFromPreferences(Context mContext, String key) {
		SharedPreferences.Editor editor = getEditor(mContext);
		editor.remove(key);
		editor.commit();
	}

	public void removeFromPreferences(Context mContext, String[] keys) {
		for (int i = 0; i < keys.length; i++) {
			// Each key goes through the single-key removal using the application context, so each
			// removal is committed on its own.
			removeFromPreferences(MyApplication.getInstance(), keys[i]);
		}
	}

	/**
	 * 获取版本号
	 */
	public int getVersionCode() {
		return (Integer) readFromPreferences(MyApplication.getInstance(),
				"version_code", 0);
	}

	/**
	 * 设置版本号
	 */
	public void saveVersionCode(int versionCode) {
		writeToPreferences(MyApplication.getInstance(), "version_code",
				versionCode);
	}

	/**
	 * 设置最大展示新闻数
	 */
	public void saveNewsSize(int newsSize) {
		writeToPreferences(MyApplication.getInstance(), "news_size", newsSize);
	}

	/**
	 * 获取最大展示新闻数
	 */
	public int getNewsSize() {
		// Falls back to 3 when no news size has been stored.
		return (Integer) readFromPreferences(MyApplication.getInstance(),
				"news_size", 3);
	}

	/**
	 * 是否记住密码
	 */
	public void saveRememberPassword(boolean remember) {
		writeToPreferences(MyApplication.getInstance(), "remember_password",
				remember);
	}

	/**
	 * 获取是否记住密码
	 */
	public boolean getRememberPassword() {
		return (Boolean) readFromPreferences(MyApplication.getInstance(),
				"remember_password", false);
	}

	/**
	 * 是否非wifi状态播放视频
	 */
	public void savePlayNetwork(boolean remember) {
		writeToPreferences(MyApplication.getInstance(), "play_network",
				remember);
	}

	/**
	 * 获取非Wi-Fi状态播放视频 视频流量提醒
	 */
	public boolean getPlayNetwork() {
		// Unlike the other playback flags, this one defaults to true.
		return (Boolean) readFromPreferences(MyApplication.getInstance(),
				"play_network", true);
	}

	/**
	 * 是否自动播放
	 */
	public void saveAutoPlay(boolean remember) {
		writeToPreferences(MyApplication.getInstance(), "auto_play", remember);
	}

	/**
	 * 获取是否自动播放
	 */
	public boolean getAutoPlay() {
		return (Boolean) readFromPreferences(MyApplication.getInstance(),
				"auto_play", false);
	}

	/**
	 * 是否启用硬件解码
	 */
	public void saveHardDecoding(boolean remember) {
		writeToPreferences(MyApplication.getInstance(), "hard_decoding",
				remember);
	}

	/**
	 * 获取是否启用硬件解码
	 */
	public boolean getHardDecoding() {
		return (Boolean) readFromPreferences(MyApplication.getInstance(),
				"hard_decoding", false);
	}

	/**
	 * 上次启动时间 新闻页面{栏目请求}
	 */
	public void saveOpenTimeCol(String last_time) {
		writeToPreferences(MyApplication.getInstance(), "last_col_time",
				last_time);
	}

	/**
	 * 获取上次启动时间 新闻页面{栏目请求}
	 */
	public String getOpenTimeCol() {
		return (String) readFromPreferences(MyApplication.getInstance(),
				"last_col_time", "");
	}

	/**
	 * 上次启动时间 每次app启动请求
	 */
	public void saveOpenTime(String last_time) {
		writeToPreferences(MyApplication.getInstance(), "last_open_time",
				last_time);
	}

	/**
	 * 获取上次启动时间、每次app启动请求
	 */
	public String getOpenTime() {
		return (String) readFromPreferences(MyApplication.getInstance(),
				"last_open_time", "");
	}

	/**
	 * apitoken
	 */
	public String getApitoken() {
		return (String) readFromPreferences(MyApplication.getInstance(),
				"apitoken", "");
	}

	public void saveApitoken(String apitoken) {
		writeToPreferences(MyApplication.getInstance(), "apitoken", apitoken);
	}

	/**
	 * uid sid
	 */
	public void saveuserid(String uid, String sid) {
		// Writes uid and sid under the same keys that saveUser uses, so getUser returns them after
		// either call.
		writeToPreferences(MyApplication.getInstance(), "uid", uid);
		writeToPreferences(MyApplication.getInstance(), "sid", sid);
	}

	/**
	 * user
	 */
	public void saveUser(String userName, String password, String uid,
			String icon, String sid) {

		// Each field is committed by its own write, so five separate saves happen in turn.
		writeToPreferences(MyApplication.getInstance(), "username", userName);
		writeToPreferences(MyApplication.getInstance(), "password", password);
		writeToPreferences(MyApplication.getInstance(), "uid", uid);
		writeToPreferences(MyApplication.getInstance(), "sid", sid);
		writeToPreferences(MyApplication.getInstance(), "icon", icon);
	}

	public String[] getUser() {
		String userName = (String) readFromPreferences(
				MyApplication.getInstance(), "username", "");
		String password = (String) readFromPreferences(
				MyApplication.getInstance(), "password", "");
		String uid = (String) readFromPreferences(MyApplication.getInstance(),
				"uid", "");
		String icon = (String) readFromPreferences(
				MyApplication.getInstance(), "icon", "");
		String sid = (String) readFromPreferences(MyApplication.getInstance(),
				"sid", "");
		// The array order is username, password, uid, icon, sid; any missing key comes back as an
		// empty string.
		String[] user = { userName, password, uid, icon, sid };
		return user;
	}

	public void removeUser() {
		// These are the same five keys that saveUser writes.
		String[] keys = { "username", "password", "uid", "icon", "sid" };
		removeFromPreferences(MyApplication.getInstance(), keys);
	}
}
