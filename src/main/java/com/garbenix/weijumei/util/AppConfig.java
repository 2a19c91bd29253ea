// App settings (keys, fixed paths) and the flags screens leave for each other.
package com.garbenix.weijumei.util;

import android.os.Environment;

/**
 * Everything here is plain static state: values are lost when the process ends, and every field
 * without an initialiser starts at the Java default (null, 0 or false).
 */
public class AppConfig {
    // 第三方平台 key（占位值）
    public static final String QQ_APP_ID = "1000000000";
    public static final String WECHAT_APP_ID = "wx0000000000000000";
    public static final String WECHAT_SECRET = "00000000000000000000000000000000";
    public static final String WEIBO_APP_KEY = "1000000000";
    public static final String SMS_APP_KEY = "smsappkey";
    public static final String SMS_APP_SECRET = "smsappsecret";
    public static final String SDK_APP_KEY = "umengappkey";
    public static final String BUGLY_APP_ID = "buglyappid";
    public static final String signKey = "weijumei";
    public static final String ENCRYPT_KEY = "weijumei";
    // 使用另一套布局的设备品牌
    public static final String SPECIAL_DEVICE_NAME = "gionee";
    /**
     * Built from ApiUrls.baseUrl when this class loads, so it keeps the base that was in effect at
     * that moment.
     */
    public static final String DEFAULT_IMAGE_URL = ApiUrls.baseUrl + "/public/images/share_default.png";
    /**
     * These four are only a path and a query, with no scheme or host.
     */
    public static final String defaultMusicUrl = "/index.php?g=App&m=Musiccard&a=index";
    public static final String defaultPictureShowUrl = "/index.php?g=App&m=Microcard&a=index";
    public static final String defaultAnimationUrl = "/index.php?g=App&m=Animationcard&a=index";
    public static final String submitPath = "/index.php?g=App&m=Album&a=setMusic";
    /**
     * Two names for the same value.
     */
    public static final String WORKS_TYPE = "app_microcard", worksType = "app_microcard";
    /**
     * Absolute paths, fixed when the class loads.
     */
    public static final String imageDir = Environment.getExternalStorageDirectory() + "/WeiJuMei/Camera";
    public static final String musicUploadDir = Environment.getExternalStorageDirectory() + "/WeiJuMei/Music";
    public static final int TOTAL_COUNT = 9;

    /**
     * Unlike the strings on the next line, these start non-null.
     */
    public static String currentUrl = "", uploadDirId = "-1", latestVersionName = "";
    public static String albumId, uploadAlbumId, imageName, imageFileName, musicId, voiceId, selectedId, musicName,
            musicUrl, voiceUrl, workUrl, animationUrl, pictureShowUrl, pendingShareText;

    public static int noticeRefreshState, secondTagStatus, likeRefreshState, selectedGroupIndex,
            urlMode, musicManagerMode, voiceManagerMode,
            pictureManagerMode, musicType, musicPosition, voicePosition, resetFlag, loadedCount;

    /**
     * WXEntryActivity.onResp reads isWeChatShare and clears it at once, so one set flag makes
     * exactly one WeChat response count as a share result.
     */
    public static boolean refreshAccountInfo, loggedOut, needReloadHome, openMainAfterLogin, isWeChatShare,
            hasNewMessage, appStarted, hasNewVersion, cacheCleared, publishRefreshPending, pendingLoad, cardMode,
            isChangingMusic, isChangingVoice, albumEditPending, albumRefreshPending, webReloadPending,
            refreshAfterLogin, commentCountChanged, musicListChanged, skipAccountCheck, urlChanged,
            startPageMode, refreshPending, reloadPending, modeReloadPending, startReloadPending, pictureFlag,
            caZanLinkFlag, cardPageOpened, cardOpened, manualLoad, updateChecked,
            fromEditor, closeOnAlbumBack, needRefreshOnResume, applicationsChanged,
            applicationsUpdated, cardListChanged, workListChanged, needReloadList, voiceListChanged,
            refreshPicturePage, refreshAlbumPage, relationNeedsRefresh, profileNeedsRefresh, needRefreshMusic,
            needRefreshAlbum, needReloadCards, reloadOrders, reloadFavorites, reloadMessages, reloadUserInfo,
            isUserInfoLoaded, isSessionValid;
}
