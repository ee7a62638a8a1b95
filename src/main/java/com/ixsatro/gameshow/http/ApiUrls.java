/*
 * Holds the remote endpoint paths as string constants, one per server operation, grouped loosely
 * by their first path segment such as v2_user, v2_anchor or v2_video. Each value starts with "/"
 * and has no scheme or host, so it becomes a full address only once joined to a base address. Most
 * values already end in the query "?ysx_api_version=2.0", so extra parameters for them must be
 * joined with "&"; the few without that suffix need "?" before their first parameter. There is no
 * state and no method; every member is a public static final String, so Java inlines each value
 * into the classes that use it, and changing one means recompiling those classes.
 */
package com.ixsatro.gameshow.http;

/**
 * Only its static fields are used; an instance holds nothing.
 */
public class ApiUrls {

    /**
     * Like most entries, this is a path plus a complete query, not a bare path, so appending
     * "?uid=1" would yield a second "?" in one URL, while "&uid=1" keeps a single query.
     */
    public static final String GET_USER_DEFAULT_INFO = "/v2_user/get_user_default_info?ysx_api_version=2.0";
    public static final String PLAYMATE = "/v2_user/playmate?ysx_api_version=2.0";
    public static final String ADD_SHARE_MSG = "/v2_user/add_share_msg?ysx_api_version=2.0";
    /**
     * Anchor counterpart of GET_USER_DEFAULT_INFO; the two strings differ only in their last path
     * segment.
     */
    public static final String GET_ANCHOR_USER_DEFAULT_INFO = "/v2_user/get_anchor_user_default_info?ysx_api_version=2.0";

    /**
     * 检查手机是否注册
     */
    public static final String CHECK_MOB_REGISTER = "/v2_user/check_mob_register?ysx_api_version=2.0";

    /**
     * 未查看动态个数
     */
    public static final String GET_USER_MESSAGE_TOTAL = "/v2_user/get_user_message_total?ysx_api_version=2.0";

    /**
     * 女神
     */
    public static final String FIND_GIRLS = "/v2_user/find_girls?ysx_api_version=2.0";

    public static final String GET_USER_FOR_NICK = "/v2_user/get_user_for_nick?ysx_api_version=2.0";

    /**
     * 动态
     */
    public static final String GET_USER_MESSAGE = "/v2_user/get_user_message?ysx_api_version=2.0";

    /**
     * 下载次数
     */
    public static final String USER_DOWNLOAD = "/v2_user/user_download?ysx_api_version=2.0";

    /**
     * LOGIN, SAVE_USER_INFO and GET_USER_INFO_BY_UID all sit under /v2_user/, so a change to that
     * prefix affects this whole block.
     */
    public static final String LOGIN = "/v2_user/login?ysx_api_version=2.0";
    public static final String SAVE_USER_INFO = "/v2_user/save_user_info?ysx_api_version=2.0";
    public static final String GET_USER_INFO_BY_UID = "/v2_user/get_user_info_by_uid?ysx_api_version=2.0";
    /**
     * GET_USER_LIST_2, _3 and _4 below hold exactly this string, so a request through any of the
     * four names reaches one endpoint, and editing one constant leaves the other three unchanged.
     */
    public static final String GET_USER_LIST = "/v2_user/get_user_list?ysx_api_version=2.0";
    public static final String GET_USER_LIST_2 = "/v2_user/get_user_list?ysx_api_version=2.0";
    public static final String GET_USER_LIST_3 = "/v2_user/get_user_list?ysx_api_version=2.0";
    public static final String GET_USER_LIST_4 = "/v2_user/get_user_list?ysx_api_version=2.0";


    /**
     * 达人推荐列表
     */
    public static final String DAREN_LIST = "/v2_user/daren_list?ysx_api_version=2.0";

    /**
     * 签到
     */
    public static final String USER_CHECKIN = "/v2_user/user_checkin?ysx_api_version=2.0";

    /**
     * Nothing in this path names the log being saved, so any such data has to be supplied by the
     * caller with the request.
     */
    public static final String SAVE_USER_ERROR_FILE_LOG = "/v2_user/save_user_error_file_log?ysx_api_version=2.0";

    /**
     * Write counterpart of GET_ANCHOR_USER_DEFAULT_INFO, kept under /v2_user/ rather than
     * /v2_anchor/ like the other anchor paths.
     */
    public static final String SAVE_ANCHOR_USER_INFO = "/v2_user/save_anchor_user_info?ysx_api_version=2.0";

    /**
     * 热搜
     */
    public static final String GET_HOT_SEARCH = "/hot_search/get_hot_search";

    /**
     * 搜索
     */
    public static final String SEARCH_INDEX = "/v2_search/index?ysx_api_version=2.0";

    /**
     * 热门游戏
     */
    public static final String GAME_HOT_GAMES = "/game/hot_games";
    /**
     * GET_GAME_INFO and GET_GAME_LIST use the versioned /v2_game/ prefix, while GAME_HOT_GAMES
     * above uses /game/ with no query; V2_HOT_GAMES further down is the versioned hot-games path.
     */
    public static final String GET_GAME_INFO = "/v2_game/get_game_info?ysx_api_version=2.0";
    public static final String GET_GAME_LIST = "/v2_game/get_game_list?ysx_api_version=2.0";

    /**
     * 轮播图接口
     */
    public static final String GET_RUN_IMAGE = "/v2_index/get_run_image?ysx_api_version=2.0";

    /************************************
     * 主播直播间相关接口
     ************************************/
    /**
     * 获取观众列表
     */
    public static final String GET_ANCHOR_HOUSE_USER_LIST = "/v2_anchor/get_anchor_house_user_list?ysx_api_version=2.0";
    /**
     * 获取热词列表
     */
    public static final String GET_ANCHOR_HOT_WORDS = "/v2_anchor/get_hot_words?ysx_api_version=2.0";
    /**
     * 主播直播间信息
     */
    public static final String ANCHOR_HOUSE_INFO = "/v2_anchor/anchor_house_info?ysx_api_version=2.0";

    /**
     * 主播守护之星
     */
    public static final String GUARDIAN_STAR = "/v2_anchor/guardian_star?ysx_api_version=2.0";

    /**
     * 主播收到的礼物列表
     */
    public static final String ANCHOR_GIFTS = "/v2_anchor/anchor_gifts?ysx_api_version=2.0";

    /************************************
     * 主页相关接口
     ************************************/

    public static final String GET_ANCHOR_INFO = "/v2_anchor/get_anchor_info?ysx_api_version=2.0";

    /**
     * 主播相册
     */
    public static final String GET_ALBUM_LIST = "/v2_anchor/get_album_list?ysx_api_version=2.0";
    /**
     * 添加相册
     */
    public static final String UPLOAD_ANCHOR_ALBUM = "/v2_anchor/upload_anchor_album?ysx_api_version=2.0";
    /**
     * 修改名称
     */
    public static final String EDIT_ANCHOR_ALBUM = "/v2_anchor/edit_anchor_album?ysx_api_version=2.0";
    /**
     * 删除相册
     */
    public static final String DELETE_ANCHOR_ALBUM = "/v2_anchor/delete_anchor_album?ysx_api_version=2.0";

    /**
     * 搜索话题
     */
    public static final String GET_TAG_RELATION_VIDEO = "/v2_tag_relation/get_tag_relation_video?ysx_api_version=2.0";
    /**
     * 话题详情
     */
    public static final String GET_TAG_DETAIL = "/v2_tag/get_tag_detail?ysx_api_version=2.0";

    /**
     * Sits under /v2_tag/ with GET_TAG_DETAIL, while the tag search above uses /v2_tag_relation/,
     * so the three tag paths do not share one prefix.
     */
    public static final String GET_RECOMMENT_TAG = "/v2_tag/get_recomment_tag?ysx_api_version=2.0";

    /**
     * 任务页面
     */
    public static final String TASK_INDEX = "/v2_task/index?ysx_api_version=2.0";

    /************************************
     * 商城接口
     ************************************/
    /**
     * 商城商品列表接口
     */
    public static final String PRODUCT_LIST = "/v2_product/product_list?ysx_api_version=2.0";
    /**
     * 礼物数量描述清单 (获取礼物数量描述清单接口)
     */
    public static final String GIFT_NUMBER_DES_LIST = "/v2_product/gift_number_des_list?ysx_api_version=2.0";
    /**
     * 赠送礼物
     */
    public static final String GIVE_GIFTS = "/v2_product/give_gifts?ysx_api_version=2.0";

    /**
     * 价格选项接口
     */
    public static final String GET_PRICE_OPTION = "/v2_order/get_price_option?ysx_api_version=2.0";
    /**
     * 创建订单接口
     */
    public static final String CREATE_ORDER = "/v2_order/create_order?ysx_api_version=2.0";
    /**
     * 获取支付类型
     */
    public static final String GET_PAYMENT_TYPE = "/v2_order/get_payment_type?ysx_api_version=2.0";

    /**
     * 主播海选人气榜。
     */
    public static final String ANCHOR_POPULARITY_RANKING = "/v2_popularity/anchor_popularity_ranking?ysx_api_version=2.0";
    /**
     * 主播直播间海选礼物榜。
     */
    public static final String ANCHOR_GIFT_RANKING = "/v2_popularity/anchor_gift_ranking?ysx_api_version=2.0";
    /**
     * 增加海选人气值接口。
     */
    public static final String ADD_POPULARITY = "/v2_popularity/add_popularity?ysx_api_version=2.0";

    /**
     * 获取推流令牌。
     */
    public static final String GET_PUSH_TOKEN = "/v2_anchor/get_push_token?ysx_api_version=2.0";


    /**
     * Order history lives under /v2_user/ while ORDER_DETAIL below lives under /v2_order/, so the
     * two order paths differ in prefix as well as last segment.
     */
    public static final String ORDER_RECORD = "/v2_user/order_record?ysx_api_version=2.0";

    public static final String ORDER_DETAIL = "/v2_order/order_detail?ysx_api_version=2.0";

    /**
     * Versioned counterpart of GAME_HOT_GAMES; the two strings differ in prefix and in the query
     * suffix, so they address distinct endpoints.
     */
    public static final String V2_HOT_GAMES = "/v2_game/hot_games?ysx_api_version=2.0";

    /**
     * Shares the recommend_list segment with VIDEO_RECOMMEND_LIST but sits under /v2_game/, so the
     * two are not interchangeable.
     */
    public static final String GAME_RECOMMEND_LIST = "/v2_game/recommend_list?ysx_api_version=2.0";


    /**
     * SEND_SMS_2 below holds this same string, so both names send through one endpoint, while the
     * two check paths, CHECK_SMS_CODE and CHECK_BINDING_CODE, are distinct.
     */
    public static final String SEND_SMS = "/v2_send_sms/send?ysx_api_version=2.0";
    public static final String CHECK_SMS_CODE = "/v2_send_sms/check_code?ysx_api_version=2.0";

    public static final String SEND_SMS_2 = "/v2_send_sms/send?ysx_api_version=2.0";
    public static final String CHECK_BINDING_CODE = "/v2_send_sms/check_binding_code?ysx_api_version=2.0";

    /**
     * Posting comments goes through /v2_comment/, whereas reading them is spread across
     * /v2_reprint/ and /v2_video/ paths.
     */
    public static final String ADD_COMMENT = "/v2_comment/add_comment?ysx_api_version=2.0";


    /**
     * The four reprint paths share the /v2_reprint/ prefix; changing that prefix means editing all
     * four strings.
     */
    public static final String REPRINT_DETAIL = "/v2_reprint/detail?ysx_api_version=2.0";
    public static final String REPRINT_ADD = "/v2_reprint/add?ysx_api_version=2.0";
    public static final String GET_REPRINT_COMMENT = "/v2_reprint/get_reprint_comment?ysx_api_version=2.0";
    public static final String GET_REPRINT_HOT_COMMENT = "/v2_reprint/get_reprint_hot_comment?ysx_api_version=2.0";


    public static final String GET_RECOMMEND_ACTIVITY_INFO = "/v2_activity/get_recommend_activity_info?ysx_api_version=2.0";
    public static final String GET_SHARE_NUM = "/v2_activity/get_share_num?ysx_api_version=2.0";


    /**
     * COLLECT_LIST has no trailing segment, so its query follows /v2_collect directly, while add
     * and remove each append one segment to that base.
     */
    public static final String COLLECT_ADD = "/v2_collect/add?ysx_api_version=2.0";
    public static final String COLLECT_LIST = "/v2_collect?ysx_api_version=2.0";
    public static final String COLLECT_REMOVE = "/v2_collect/remove?ysx_api_version=2.0";


    /**
     * GET_ANCHOR_HOUSE and UPDATE_ANCHOR_HOUSE form a read and write pair on the same resource
     * name.
     */
    public static final String GET_ANCHOR_HOUSE = "/v2_anchor/get_anchor_house?ysx_api_version=2.0";
    public static final String UPDATE_ANCHOR_HOUSE = "/v2_anchor/update_anchor_house?ysx_api_version=2.0";

    public static final String GET_LIVE_LIST = "/v2_anchor/get_live_list?ysx_api_version=2.0";

    public static final String GET_COMMUNITY_BY_USER = "/v2_anchor/get_community_by_user?ysx_api_version=2.0";

    public static final String GET_ANCHOR_BANNER = "/v2_anchor/get_anchor_banner?ysx_api_version=2.0";


    public static final String GET_FOCUS_LIST = "/v2_anchor/get_focus_list?ysx_api_version=2.0";

    /**
     * START_LIVE and END_LIVE are separate paths; nothing in these constants ties one call to the
     * other, so any pairing is left to the caller.
     */
    public static final String START_LIVE = "/v2_anchor/start_live?ysx_api_version=2.0";

    public static final String END_LIVE = "/v2_anchor/end_live?ysx_api_version=2.0";

    /**
     * ENTRY_ANCHOR_HOUSE and LEAVE_ANCHOR_HOUSE likewise form an enter and leave pair of
     * independent paths.
     */
    public static final String ENTRY_ANCHOR_HOUSE = "/v2_anchor/entry_anchor_house?ysx_api_version=2.0";
    public static final String LEAVE_ANCHOR_HOUSE = "/v2_anchor/leave_anchor_house?ysx_api_version=2.0";


    /************************************
     * 全局接口
     ************************************/
    /**
     * 首页活动
     */
    public static final String GET_INDEX_ACTION = "/index_action/get_index_action";
    /**
     * 配置接口
     */
    public static final String CONFIG_INDEX = "/v2_config/index?ysx_api_version=2.0";


    /**
     * 获取主播ROOT工具列表
     */
    public static final String ROOT_TOOL = "/root_tool";
    /**
     * 获取最新版号
     */
    public static final String VERSION = "/version";
    /**
     * 赞或踩
     */
    public static final String UP_ADD = "/v2_up/add?ysx_api_version=2.0";
    /**
     * 观众投诉
     */
    public static final String ADD_REPORT = "/v2_report/add_report?ysx_api_version=2.0";
    /**
     * 获取贡献和观众排名
     */
    public static final String GET_COMMENTARY_USER_RECOMM = "/v2_recommended/get_commentary_user_recomm?ysx_api_version=2.0";
    /**
     * 获取开关
     */

    public static final String GET_ALL_SWITCH = "/v2_switchs/get_all_switch?ysx_api_version=2.0";

    /*********************
     * 关注/取消关注 相关接口
     ****************************/
    /**
     * 关注
     */
    public static final String WITH_FOCUS = "/common/with_focus";
    /**
     * 取消关注
     */
    public static final String CANCEL_FOCUS = "/common/cancel_focus";

    /**
     * 获得视屏评论
     */
    public static final String GET_VIDEO_COMMENT = "/v2_video/get_video_comment?ysx_api_version=2.0";

    /**
     * 获得本周热门视频
     */
    public static final String GET_WEEK_HOT_VIDEO = "/video/get_week_hot_video";
    /**
     * 获得随机视频
     */
    public static final String RANDOM_VIDEOS = "/v2_video/random_videos?ysx_api_version=2.0";
    /**
     * 获得评论热点
     */
    public static final String GET_VIDEO_HOT_COMMENT = "/v2_video/get_video_hot_comment?ysx_api_version=2.0";

    /**
     * 获得游戏视屏
     */
    public static final String GET_GAME_VIDEO = "/v2_video/get_game_video?ysx_api_version=2.0";

    /**
     * 获得特定用户的视屏
     */
    public static final String GET_USER_VIDEO = "/v2_video/get_user_video?ysx_api_version=2.0";
    /**
     * 获得首页推荐视屏
     */
    public static final String INDEX_RECOMMENDED_VIDEO = "/v2_video/index_recommended?ysx_api_version=2.0";

    /**
     * 获取视屏详细信息
     */
    public static final String VIDEO_DETAIL = "/v2_video/detail?ysx_api_version=2.0";
    /**
     * 删除视屏
     */
    public static final String DEL_VIDEO = "/v2_video/del_video?ysx_api_version=2.0";

    /**
     * 推荐视频
     */
    public static final String VIDEO_RECOMMEND_LIST = "/v2_video/recommend_list?ysx_api_version=2.0";
    /**
     * 热门
     */
    public static final String GET_HOT_VIDEO = "/v2_video/get_hot_video?ysx_api_version=2.0";
    /**
     * 广场
     */
    public static final String GET_PLAZA_VIDEO = "/v2_video/get_plaza_video?ysx_api_version=2.0";
    /**
     * 获得云端视屏
     */
    public static final String GET_CLOUD_VIDEO = "/v2_video/get_cloud_video?ysx_api_version=2.0";

    /************************************
     * 与user有关接口
     ************************************/
    /**
     * 修改密码
     */
    public static final String CHANGE_PWD = "/user/change_pwd";
    /**
     * 读完消息
     */
    public static final String SET_READED = "/user/set_readed";

    /**
     * 达人推荐列表
     */
    public static final String USER_RECOMMEND_LIST = "/user/recommend_list";

}
