/*
 * Collects the app-wide constants that other classes share: preference keys, local storage paths,
 * POST parameter names, Intent extra keys, data-load modes, Handler message codes, input length
 * limits and broadcast action strings. Every field is public static final. The path constants are
 * built once, when the class loads, from the external storage directory.
 */
package com.smart.longquan.app;

import android.os.Environment;

/**
 * com.smart.longquan.app.SmartContent ---常数变量
 *
 */
public class SmartContent {


    /**
     * Keys for values saved in preferences; the NEW pair uses different key strings, so it is
     * stored apart from the plain username and password.
     */
    public static final String SAVE_USERNAME = "username"; //用户名
    public static final String SAVE_PASSWORD = "password"; //密码
    public static final String SAVE_USERNAME_NEW = "username_new"; //用户名
    public static final String SAVE_PASSWORD_NEW = "password_new"; //密码
    public static final String REMEMBER_PASSWORD = "remember_password"; //保存密码
    public static final String SAVE_PLAY_NETWORK = "play_network"; //可播放网络
    public static final String SAVE_NEWS_SIZE = "news_size"; //新闻字体大小
    public static final String SAVE_HARD_DECODING = "hard_decoding"; //硬解码
    public static final String SAVE_AUTO_PLAY = "auto_play"; //自动播放
    public static final String SAVE_APITOKEN = "apitoken"; //apitoken
    public static final String SAVE_VERSION_CODE = "version_code"; //版本号


    //本地缓存路径
    public static final String APP_CACHE_PATH = Environment.getExternalStorageDirectory() + "/longquan";//APP缓存根目录
    public static final String IMAGELOADER_CACHE_PATH = APP_CACHE_PATH + "/image_cache"; //图片三方缓存目录
    public static final String SRC_PATH = APP_CACHE_PATH + "/src"; //src目录
    /**
     * The collection folders nest under this one, e.g. COLLEC_VIDEO_PATH becomes the root followed
     * by /collec/video.
     */
    public static final String COLLEC = APP_CACHE_PATH + "/collec";
    public static final String COLLEC_VIDEO_PATH = COLLEC + "/video";
    public static final String COLLEC_PICTRUE_PATH = COLLEC + "/pictrue";
    public static final String COLLEC_NEWS_PATH = COLLEC + "/news";
    public static final String COLLEC_COL_PATH = COLLEC + "/cols";

    //Post参数名
    public static final String POST_TOKEN = "apitoken";
    public static final String POST_UID_S = "uid_s";
    public static final String POST_USERNAME_S = "username_s";
    public static final String POST_REFERCE = "question";
    public static final String POST_USERNAME = "username";
    public static final String POST_PASSWORD = "pwd";
    public static final String POST_TRUENAME = "truename";
    public static final String POST_SEX = "sex";
    public static final String POST_ICON = "icon";
    public static final String POST_CONTENT = "content";
    public static final String POST_QUOT = "quoteid";
    public static final String POST_EMAIL = "email";


    /**
     * Content type tags for news, video, picture sets and columns; they are compared as plain
     * strings.
     */
    public static final String TYPE_NEWS = "type_news";//新闻
    public static final String TYPE_VIDEO = "type_video";//视频
    public static final String TYPE_PICTRUE = "type_picture";//图集
    public static final String TYPE_COLS = "type_cols";//栏目

    //发送的key
    public static final String SEND_STRING = "send_string";
    public static final String SEND_INT = "send_int";
    public static final String SEND_STRINGS = "send_strings";
    public static final String SEND_OBJECT = "send_object";
    public static final String SEND_INT_STRING = "send_int_string";
    public static final String SEND_TITLE = "send_title";
    public static final String SEND_FRAGMENT_TYPE = "send_fragmenttype";
    public static final String SEND_INT_TYPEID = "zonetypeid";
    public static final String SEND_BOOLEAN = "send_boolean";
    public static final String SEND_FLOAT = "send_float";


    public static final String APP_PAKAGE_NAME = "com.smart.longquan";

    public static final String APP_STR = "longquan";

    /**
     * Load modes for list data: 0 for the first load, 1 for a pull-to-refresh and 2 for loading
     * another page.
     */
    public static final int LOAD_DATA_TYPE_INIT = 0;
    public static final int LOAD_DATA_TYPE_REFRESH = 1;
    public static final int LOAD_DATA_TYPE_MORE = 2;

    //handel 标识
    public static final int MSG_INIT = 101;
    public static final int MSG_REFRESH = 102;
    public static final int MSG_MORE = 103;
    public static final int MSG_ERROR = 104;
    public static final int MSG_PLAYER_UPDATE_IFO = 105;
    public static final int MSG_PLAYER_SHOW_CONTROL_BAR = 106;
    public static final int MSG_PLAYER_HIDE_GESTRUE = 107;
    public static final int MSG_PLAYER_FIRST_LOAD = 108;
    public static final int MSG_TIME = 109;
    public static final int MSG_TIME_OK = 110;

    /**
     * Length limits for input checks: usernames 2 to 11, passwords 6 to 16, nicknames 2 to 10 and
     * comments at least 2 characters.
     */
    public static final int USERNAME_MIN_LENGTH = 2; // 用户名最小2位
    public static final int USERNAME_MAX_LENGTH = 11; // 用户名最多11位
    public static final int PASSWORD_MIN_LENGTH = 6; // 密码最小6位
    public static final int PASSWORD_MAX_LENGTH = 16; // 密码最多16位
    public static final int NICKNAME_MIN_LENGTH = 2; // 昵称最少2
    public static final int NICKNAME_MAX_LENGTH = 10; // 昵称最多10
    public static final int COMMENT_MIN_LENGTH = 2; // 评论最少2
    /**
     * Shown as text when there is no cache, so a comparison only matches a size formatted exactly
     * as "0.0M".
     */
    public static final String NO_CACHE_SIZE = "0.0M"; // 没有缓存
    public static final String LMID = "lmid"; // 栏目id
    public static final String UID = "uid"; // uid
    public static final String SID = "sid"; // sid
    public static final String ID = "id"; // id

    public static final String LAST_COL_TIME = "last_open_time";
    public static final String LAST_OPEN_TIME = "last_open_time";

    public static final long SEND_DELAY = 500;

    // 类型
    // 1 点播
    // 2政务
    public static final int TYPE_VOD = 1;
    public static final int TYPE_GOV = 2;

    /**
     * Fragment的类型
     */
    public static final String FRAGMENT_TYEPE_SUBJECT_CONTENT = "fragment_subject_content"; //专题列表页


    /**
     * Fragemnt 主进程广播
     */
    public static final String BC_FRAGMENT_CHANGE = "com.smatrt.longquan.bc.fragment_change";
    public static final String BC_LIVE_GROGRAM_CHANGE = "com.smart.longquan.bc.live_program_change";
    public static final String BC_BRO_GROGRAM_CHANGE = "com.smart.longquan.bc.bro_program_change";

    public static final String BC_USER_LOGIN_OK = "com.smatrt.longquan.bc.user_login";
    public static final String BC_USER_LOGIN_CANCEL = "com.smatrt.longquan.bc.user_cancel";
    public static final String BC_USER_NICKNAME_CHANGE = "com.smatrt.longquan.bc.user_nickname_change";
    public static final String BC_USER_HEADIMG_CHANGE = "com.smatrt.longquan.bc.user_headimg_change";

    public static final String BC_REFRSH_CURPLAY_PROGRAM = "com.smart.longquan.bc.refresh_curplay_program";
    public static final String BC_REFRSH_LIVE_DATE = "com.smart.longquan.bc.refresh_live_date";

    public static final String BC_PLAYER_FULL_SCREEN = "com.smatrt.longquan.bc.player_full_screen";
    public static final String BC_PLAYER_EXIT_FULL_SCREEN = "com.smatrt.longquan.bc.player_exit_full_screen";

    public static final String BC_ON_BACK_PRESSED = "com.smatrt.longquan.bc.on_back_pressed";

    public static final String BC_WEIXING_LOGIN = "com.smatrt.longquan.bc.wiexin_login";

    public static final String BC_HOMEPAGE_TURN_ON = "com.smatrt.longquan.bc.homepage_turn_on";
    public static final String BC_HOMEPAGE_TURN_ON_VOD = "com.smatrt.longquan.bc.homepage_turn_on_vod";
    public static final String BC_NEWS_TURN_ON = "com.smatrt.longquan.bc.news_turn_on";

    public static final String BC_FRAGMENT_WILL_CHANGE = "bc_fragment_will_change";

    /**
     * 评论分页
     */
    public static final String FRAGMENT_COMMENT = "fragment_comment";

}
