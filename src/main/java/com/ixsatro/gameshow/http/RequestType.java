/*
 * Defines relative server paths as string constants, one per server action. Each begins with '/'
 * and has no scheme or host, so it forms a full URL only once joined to a base address. Most paths
 * already carry the query string ysx_api_version=2.0, so further parameters must follow an '&'. A
 * few paths have no query string, so their parameters must start with '?'. Some constants hold
 * exactly the same path and differ only by name.
 */
package com.ixsatro.gameshow.http;

/**
 * Only static final String constants are declared, and each is a compile-time constant. Java
 * copies such values into the classes that reference them, so a changed path reaches other classes
 * only after they are recompiled as well.
 */
public class RequestType {

    // current version
    public static final String CHECK_VERSION = "/version";

    // 登录
    public static final String LOGIN = "/v2_user/login?ysx_api_version=2.0";
    // 查找用户
    public static final String GET_PLAYER_INFO_ALL = "/v2_user/get_user_list?ysx_api_version=2.0";
    // 推荐分享 多关注 多一些玩伴
    public static final String RECOMMENT_PLAYER = "/user/recommend_list";
    // 查找用户_FOCUS
    public static final String GET_PLAYER_INFO_FOCUS = "/v2_user/get_user_list?ysx_api_version=2.0";
    // 查找用户_GAMES
    public static final String GET_PLAYER_INFO_GAMES = "/v2_user/get_user_list?ysx_api_version=2.0";
    // 查找用户_FANS
    public static final String GET_PLAYER_INFO_FANS = "/v2_user/get_user_list?ysx_api_version=2.0";
    // 玩伴
    public static final String PLAY_MATE = "/v2_user/playmate?ysx_api_version=2.0";

    // 加关注
    public static final String WITH_FOCUS = "/common/with_focus";
    // 取关
    public static final String CANCEL_FOCUS = "/common/cancel_focus";

    // 热门游戏List
    public static final String RECOMMENT_GAME = "/v2_game/hot_games?ysx_api_version=2.0";

    // 广播直播列表
    public static final String GET_LIVE_LIST = "/v2_anchor/get_live_list?ysx_api_version=2.0";

    // 注册
    public static final String MOBILE_REGISTER = "/v2_user/check_mob_register?ysx_api_version=2.0";

    // 发送短信
    public static final String SEND_SMS = "/v2_send_sms/send?ysx_api_version=2.0";

    // 校验验证码
    public static final String CHECK_CODE = "/v2_send_sms/check_code?ysx_api_version=2.0";

    /**
     * Targets the index action of the v2_search module. The v2_task and v2_config constants
     * further down use the same index action under their own modules.
     */
    public static final String SREACH = "/v2_search/index?ysx_api_version=2.0";

    /**
     * Lives under the v2_tag module, as GET_TAG_DETAIL does, while the tag video list sits under
     * the separate v2_tag_relation module.
     */
    public static final String GET_RECOMMENT_TAG = "/v2_tag/get_recomment_tag?ysx_api_version=2.0";

    /**
     * Fetches a user by uid. Lookups by nickname and default user info use other paths in the same
     * v2_user module.
     */
    public static final String GET_USER_INFO = "/v2_user/get_user_info_by_uid?ysx_api_version=2.0";

    // 推荐直播
    public static final String GET_COMMENTARY_USER_RECOMM = "/v2_recommended/get_commentary_user_recomm?ysx_api_version=2.0";

    // 获取热门搜索词
    public static final String GET_HOT_KEY = "/hot_search/get_hot_search";

    // 获取游戏
    public static final String GET_GAME = "/v2_game/get_game_list?ysx_api_version=2.0";

    // 获取分享数量
    public static final String GET_SHARE_NUM = "/v2_activity/get_share_num?ysx_api_version=2.0";

    // 用户签到
    public static final String SIGN_IN = "/v2_user/user_checkin?ysx_api_version=2.0";

    // 推荐活动列表
    public static final String GET_REMCOMMEND_ACT = "/v2_activity/get_recommend_activity_info?ysx_api_version=2.0";

    /**
     * Reprints have their own add action. Their comment lists follow, a plain list and a hot list,
     * on separate paths.
     */
    public static final String REPRINT = "/v2_reprint/add?ysx_api_version=2.0";

    public static final String GET_REPRINT_COMMENT = "/v2_reprint/get_reprint_comment?ysx_api_version=2.0";

    public static final String GET_REPRINT_HOT_COMMENT = "/v2_reprint/get_reprint_hot_comment?ysx_api_version=2.0";

    /**
     * Adding a comment goes to the v2_comment module for reprints and videos alike, while reading
     * comments uses module-specific paths such as the reprint ones above.
     */
    public static final String COMMENT = "/v2_comment/add_comment?ysx_api_version=2.0";

    public static final String PRAISE = "/v2_up/add?ysx_api_version=2.0";

    public static final String GET_REPRINT_DETAIL = "/v2_reprint/detail?ysx_api_version=2.0";

    /**
     * Adding and removing a collected video are two actions of the v2_collect module.
     */
    public static final String COLLECT_VIDEO = "/v2_collect/add?ysx_api_version=2.0";

    public static final String REMOVE_COLLECT_VIDEO = "/v2_collect/remove?ysx_api_version=2.0";

    /**
     * This path ends at the module name with no action segment, so the list request addresses
     * v2_collect itself.
     */
    public static final String GET_COLLECT_LIST = "/v2_collect?ysx_api_version=2.0";

    /**
     * Carries no version query string, unlike most neighbours.
     */
    public static final String LOAD_MAINPAGE_INFO = "/index_action/get_index_action";

    public static final String LOAD_USER_INFOS = "/v2_user/get_user_message?ysx_api_version=2.0";

    /**
     * Differs from RECOMMENT_GAME, which points at hot_games in the v2_game module with the
     * version parameter. This one uses the unversioned game module, so the two constants reach
     * different paths.
     */
    public static final String HOT_GAMES = "/game/hot_games";

    public static final String LOAD_WEEK_HOT_VIDEO = "/video/get_week_hot_video";

    public static final String RANDOM_VIDEO = "/v2_video/random_videos?ysx_api_version=2.0";

    public static final String RECOMMENT_VIDEO = "/v2_video/recommend_list?ysx_api_version=2.0";

    public static final String LOAD_GAME_DOWNLOAD_PATH = "/v2_user/user_download?ysx_api_version=2.0";

    public static final String LOAD_USER_BY_NICK = "/v2_user/get_user_for_nick?ysx_api_version=2.0";

    public static final String LOAD_GAME_RECOMMEND_LIST = "/v2_game/recommend_list?ysx_api_version=2.0";

    public static final String ADD_REPORT = "/v2_report/add_report?ysx_api_version=2.0";

    /**
     * Another unversioned path, so any parameters appended to it start with '?'.
     */
    public static final String LOAD_ROOT_TOOLS = "/root_tool";

    public static final String LOAD_WELCOME_IMAGE = "/v2_index/get_run_image?ysx_api_version=2.0";

    public static final String SAVE_USER_INFO = "/v2_user/save_user_info?ysx_api_version=2.0";

    public static final String GET_DEFAULT_USER_INFO = "/v2_user/get_user_default_info?ysx_api_version=2.0";

    public static final String GET_VIDEO_HOT_COMMENT = "/v2_video/get_video_hot_comment?ysx_api_version=2.0";

    public static final String GET_VIDEO_DETAIL = "/v2_video/detail?ysx_api_version=2.0";

    /**
     * Reads video comments from the v2_video module. Posting a comment still goes through COMMENT.
     */
    public static final String LOAD_COMMENT = "/v2_video/get_video_comment?ysx_api_version=2.0";

    /**
     * Shares the v2_send_sms module with CHECK_CODE but calls a separate check_binding_code
     * action.
     */
    public static final String CHECK_BINDING_CODE = "/v2_send_sms/check_binding_code?ysx_api_version=2.0";

    public static final String GET_ALBUM_LIST = "/v2_anchor/get_album_list?ysx_api_version=2.0";

    /**
     * Entering and leaving an anchor house are a pair of v2_anchor actions.
     * GET_ANCHOR_HOUSE_USER_LIST sits between them on its own path.
     */
    public static final String ENTRY_ANCHOR_HOUSE = "/v2_anchor/entry_anchor_house?ysx_api_version=2.0";

    public static final String GET_ANCHOR_HOUSE_USER_LIST = "/v2_anchor/get_anchor_house_user_list?ysx_api_version=2.0";

    public static final String LEAVE_ANCHOR_HOUSE = "/v2_anchor/leave_anchor_house?ysx_api_version=2.0";

    /**
     * Holds the same string as SEND_SMS. Editing only one of the two constants makes them diverge.
     */
    public static final String BIND_PHONE_SEND = "/v2_send_sms/send?ysx_api_version=2.0";

    public static final String LOAD_SQUARE_VIDEO = "/v2_video/get_plaza_video?ysx_api_version=2.0";

    public static final String GET_PUSH_TOKEN = "/v2_anchor/get_push_token?ysx_api_version=2.0";

    public static final String GET_ANCHOR_INFO = "/v2_anchor/get_anchor_info?ysx_api_version=2.0";

    /**
     * Starting and ending a live session are two separate v2_anchor actions.
     */
    public static final String START_LIVE = "/v2_anchor/start_live?ysx_api_version=2.0";

    public static final String END_LIVE = "/v2_anchor/end_live?ysx_api_version=2.0";

    public static final String UPDATE_ANCHOR_HOUSE = "/v2_anchor/update_anchor_house?ysx_api_version=2.0";

    public static final String SAVE_ANCHOR_USER_INFO = "/v2_user/save_anchor_user_info?ysx_api_version=2.0";

    public static final String GET_HOT_WORDS = "/v2_anchor/get_hot_words?ysx_api_version=2.0";

    public static final String GET_ANCHOR_DEFAULT_INFO = "/v2_user/get_anchor_user_default_info?ysx_api_version=2.0";

    public static final String GET_ANCHOR_BANNER = "/v2_anchor/get_anchor_banner?ysx_api_version=2.0";

    /**
     * This constant and the two ranking constants below share the v2_popularity module.
     */
    public static final String ADD_POPULARITY = "/v2_popularity/add_popularity?ysx_api_version=2.0";

    public static final String GET_ANCHOR_GIFT_RANKING = "/v2_popularity/anchor_gift_ranking?ysx_api_version=2.0";


    public static final String GET_ANCHOR_POPULARITY_RANKING = "/v2_popularity/anchor_popularity_ranking?ysx_api_version=2.0";

    /**
     * The product list, gift giving and the gift number description list all sit under v2_product.
     */
    public static final String GET_PRODUCT_LIST = "/v2_product/product_list?ysx_api_version=2.0";

    public static final String GIVE_GIFTS = "/v2_product/give_gifts?ysx_api_version=2.0";

    public static final String GUARDIAN_STAR = "/v2_anchor/guardian_star?ysx_api_version=2.0";

    public static final String ANCHOR_GIFT = "/v2_anchor/anchor_gifts?ysx_api_version=2.0";

    /**
     * The live focus list belongs to v2_anchor, apart from the WITH_FOCUS and CANCEL_FOCUS actions
     * under /common.
     */
    public static final String GET_LIVE_FOUS_LIST = "/v2_anchor/get_focus_list?ysx_api_version=2.0";

    public static final String ANCHOR_HOUSE_INFO = "/v2_anchor/anchor_house_info?ysx_api_version=2.0";

    /**
     * Points at get_anchor_house, a different action from the anchor_house_info path just above.
     */
    public static final String LOAD_GET_ANCHOR_HOUSE = "/v2_anchor/get_anchor_house?ysx_api_version=2.0";

    /**
     * Uploading, editing and deleting albums are three v2_anchor actions. The album list is read
     * through GET_ALBUM_LIST.
     */
    public static final String UPLOAD_ANCHOR_ALBUM = "/v2_anchor/upload_anchor_album?ysx_api_version=2.0";

    public static final String EDIT_ANCHOR_ALBUM = "/v2_anchor/edit_anchor_album?ysx_api_version=2.0";

    public static final String DELETE_ANCHOR_ALBUM = "/v2_anchor/delete_anchor_album?ysx_api_version=2.0";

    /**
     * Uses the unversioned /user module, as SET_READED does below.
     */
    public static final String CHANGE_PWD = "/user/change_pwd";

    /**
     * Differs from LOAD_USER_INFOS, which calls get_user_message rather than
     * get_user_message_total.
     */
    public static final String GET_USER_MESSAGE_TOTAL = "/v2_user/get_user_message_total?ysx_api_version=2.0";

    public static final String SET_READED = "/user/set_readed";

    public static final String FIND_GIRLS = "/v2_user/find_girls?ysx_api_version=2.0";

    /**
     * Calls index_recommended, a different action from recommend_list used by RECOMMENT_VIDEO.
     */
    public static final String LOAD_INDEX_RECOMMEND_VIDEO = "/v2_video/index_recommended?ysx_api_version=2.0";

    // 获取视频列表（热门推荐）
    public static final String LOAD_HOT_VIDEO = "/v2_video/get_hot_video?ysx_api_version=2.0";
    // 获得某条小视频的作者里面的所有小视频列表
    public static final String GET_VIDEO_BY_AUTHOR = "/v2_video/get_user_video?ysx_api_version=2.0";
    // 获得某个游戏的所有视频
    public static final String GET_VIDEO_BY_GAME = "/v2_video/get_game_video?ysx_api_version=2.0";

    public static final String SAVE_USER_ERROR_FILE = "/v2_user/save_user_error_file_log?ysx_api_version=2.0";

    /**
     * The order detail lives under v2_order, but the order record list further down lives under
     * v2_user.
     */
    public static final String GET_ORDER_DETAIL = "/v2_order/order_detail?ysx_api_version=2.0";

    public static final String GET_CLOUD_VIDEO = "/v2_video/get_cloud_video?ysx_api_version=2.0";

    public static final String ADD_SHARE_MSG = "/v2_user/add_share_msg?ysx_api_version=2.0";

    public static final String GET_GIFT_NUMBER_DES_LIST = "/v2_product/gift_number_des_list?ysx_api_version=2.0";

    /**
     * The module name here is v2_switchs, spelled as the server path requires.
     */
    public static final String GET_MODULE_SWITCH = "/v2_switchs/get_all_switch?ysx_api_version=2.0";

    public static final String GET_COMMUNITY_BY_USER = "/v2_anchor/get_community_by_user?ysx_api_version=2.0";

    public static final String DELETE_VIDEO = "/v2_video/del_video?ysx_api_version=2.0";

    public static final String GET_ORDER_RECORD = "/v2_user/order_record?ysx_api_version=2.0";

    /**
     * Creating orders, payment types and price options all share the v2_order module.
     */
    public static final String CREATE_ORDER = "/v2_order/create_order?ysx_api_version=2.0";

    public static final String GET_PAYMENT_TYPE = "/v2_order/get_payment_type?ysx_api_version=2.0";

    public static final String GET_TAG_DETAIL = "/v2_tag/get_tag_detail?ysx_api_version=2.0";

    public static final String GET_TAG_VIDEOS = "/v2_tag_relation/get_tag_relation_video?ysx_api_version=2.0";

    public static final String DAREN_LIST = "/v2_user/daren_list?ysx_api_version=2.0";

    public static final String GET_PRICE_OPTION = "/v2_order/get_price_option?ysx_api_version=2.0";

    public static final String GET_TASK = "/v2_task/index?ysx_api_version=2.0";

    public static final String GET_GAME_INFO = "/v2_game/get_game_info?ysx_api_version=2.0";

    /**
     * Like GET_TASK, this calls the index action of its own module.
     */
    public static final String GET_CONFIG = "/v2_config/index?ysx_api_version=2.0";
}
