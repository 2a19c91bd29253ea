// Server URLs: every one built from baseUrl (system property weijumei.server, default this machine, port 8080).
package com.garbenix.weijumei.util;

/**
 * All URL constants are built once, when the class first loads, by static initialisers that run in
 * text order; baseUrl must stay declared above them, because a field declared lower would still be
 * null when api() reads it and every URL would start with "null". Reading
 * AppConfig.DEFAULT_IMAGE_URL also loads this class. The detail URLs differ only in their type
 * value, e.g. REQUEST_URL_5 ends in "&a=detail&type=5".
 */
public class ApiUrls {

    /**
     * Taken from -Dweijumei.server, or the default, when the class loads. The field is not final,
     * but reassigning it later only changes URLs built afterwards; every constant below keeps the
     * base it was built with.
     */
    public static String baseUrl = System.getProperty("weijumei.server", "http://127.0.0.1:8080");
    // 判断地址是否已是完整地址
    public static final String httpPrefix = "http";

    private static String api(String m, String a) {
        // Plain concatenation with no URL encoding. Extra parameters are appended with "&": the
        // detail URLs add "&type=0" and so on, and albumUrl ends in "&ver=" so that its caller
        // appends the version value. The WeChat URLs skip this helper and put a path directly
        // after baseUrl.
        return baseUrl + "/index.php?g=App&m=" + m + "&a=" + a;
    }

    // 用户
    public static final String LOGIN_URL = api("User", "login"), REGISTER_URL = api("User", "register"),
            THIRD_PARTY_LOGIN_URL = api("User", "thirdLogin"), LOGOUT_URL = api("User", "logout"),
            MODIFY_NICKNAME_URL = api("User", "setNickname"), MODIFY_DESC_URL = api("User", "setDesc"),
            MODIFY_PASSWORD_URL = api("User", "setPassword"), avatarUploadUrl = api("User", "avatar"),
            bindPhoneUrl = api("User", "bindPhone"), PERSONAL_INFO = api("User", "info"),
            FOLLOW_USER = api("User", "follow"), UNFOLLOW_USER = api("User", "unfollow"),
            FOLLOW_LIST_URL = api("User", "follows"), FANS_LIST_URL = api("User", "fans"),
            feedbackUrl = api("User", "feedback"), RESET_PASSWORD_URL = api("User", "resetPassword");

    // 版本与配置
    public static final String VERSION_CHECK_URL = api("Index", "version"), CONFIG_URL = api("Index", "config");

    // 卡片与作品
    public static final String musicCardList = api("Card", "musicList"), microCardList = api("Card", "microList"),
            workList = api("Card", "workList"), createMusicCard = api("Card", "createMusic"),
            uploadUrlType1 = api("Card", "createMicro"), uploadUrlType2 = api("Card", "createWork"),
            uploadUrlType3 = api("Album", "create"), uploadUrlType4 = api("Album", "addPics"),
            DELETE_MUSIC_CARD = api("Card", "deleteMusic"), DELETE_MICRO_CARD = api("Card", "deleteMicro"),
            DELETE_WORK_CARD = api("Card", "deleteWork"), SET_PUBLIC = api("Works", "setPublic"),
            DELETE_WORK = api("Works", "delete"), workInfoUrl = api("Works", "info"),
            likeUrl = api("Works", "like"), recommendListUrl = api("Works", "recommend"),
            USER_WORKS = api("Works", "userWorks"), pictureManagerUrl = api("Picture", "manager"),
            RECOMMEND_WORK_URL = api("Works", "recommendWork");
    // 小游戏
    public static final String GAME_LIST_URL = api("Game", "list"), GAME_URL = api("Game", "play"),
            GAME_SHARE_URL = api("Game", "share");
    // 作品详情：type = 列表来源（0 推荐, 1 收藏, 2 圈子, 4/6 喜欢, 5 评论, 7 通知）
    public static final String REQUEST_URL_0 = api("Works", "detail") + "&type=0",
            REQUEST_URL_1 = api("Works", "detail") + "&type=1", REQUEST_URL_2 = api("Works", "detail") + "&type=2",
            REQUEST_URL_4 = api("Works", "detail") + "&type=4", REQUEST_URL_5 = api("Works", "detail") + "&type=5",
            REQUEST_URL_6 = api("Works", "detail") + "&type=6", REQUEST_URL_7 = api("Works", "detail") + "&type=7";
    // 收藏 / 取消收藏；喜欢与收藏列表及其删除
    public static final String workSubmitUrl = api("Works", "collect"), workSubmitUrlAlt = api("Works", "uncollect"),
            articleFavoritesUrl = api("Works", "myLikes"), worksFavoritesUrl = api("Works", "myCollects"),
            DELETE_ARTICLE_URL = api("Works", "deleteLike"), DELETE_CIRCLE_URL = api("Works", "deleteCollect");

    // 评论与消息
    public static final String worksCommentsUrl = api("Comment", "works"), circleCommentsUrl = api("Comment", "circle"),
            sendCommentUrl = api("Comment", "add"), DELETE_COMMENT_URL = api("Comment", "delete"),
            ARTICLE_LIST_URL = api("Comment", "toMe"), LIKE_LIST_URL = api("Works", "likesToMe"),
            NOTICE_LIST_URL = api("Notice", "list");

    // 文章
    public static final String ARTICLE_INFO = api("Article", "info"), ARTICLE_COLLECT = api("Article", "collect"),
            articleCreateUrl = api("Article", "create");

    // 应用与应用圈
    public static final String appListUrl = api("Apps", "list"), applicationListUrl = api("Apps", "mine"),
            APPLY_FOLLOW = api("Apps", "apply"), appCategoriesUrl = api("Apps", "categories"),
            circleListUrl = api("Circle", "list"), publishWorkUrl = api("Circle", "publish"),
            LIKE_CIRCLE = api("Circle", "like"), DELETE_CIRCLE = api("Circle", "delete");

    // 文件（1 图片, 2 音乐, 3 语音）
    public static final String UPLOAD_FILE = api("File", "upload"), FILE_LIST = api("File", "list"),
            DELETE_FILE = api("File", "delete"), renameUrl = api("File", "rename"),
            voiceUrl = api("Album", "setVoice"), VOICE_STATUS = api("File", "voiceStatus");

    // 网页
    public static final String albumUrl = api("Album", "index") + "&ver=", useAgreementUrl = api("Index", "agreement"),
            privacyPolicyUrl = api("Index", "privacy");

    // 微信开放平台
    public static final String AUTH_TOKEN_URL = baseUrl + "/sns/oauth2/access_token",
            REFRESH_TOKEN_URL = baseUrl + "/sns/oauth2/refresh_token", VERIFY_TOKEN_URL = baseUrl + "/sns/auth",
            USER_INFO_URL = baseUrl + "/sns/userinfo";
}
