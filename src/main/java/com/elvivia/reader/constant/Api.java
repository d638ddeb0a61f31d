/*
 * Holds the server endpoint paths that the app's requests use, one public constant each. Every
 * value is a relative path that begins with a slash and has no host or query string, so callers
 * must join it to a base address themselves. Paths are grouped by their first segment, such as
 * /user/, /pay/, /chapter/ and /comment/. Several near-identical field names point at different
 * paths, so match on the value rather than the name.
 */
package com.elvivia.reader.constant;

/**
 * All fields are static final String literals, so the compiler copies each value into the classes
 * that read it; changing a path means rebuilding those classes too.
 */
public class Api {


    /**
     * Distinct from mSearchUrl, which is /book/search without the -index suffix.
     */
    public static final String mSearchIndexUrl = "/book/search-index";
    public static final String SERVICEUPFB = "/service/report-active";








    //search
    public static final String SEARCH_CLICK = "/stat/search-add";
    //report
    public static final String AnswerFeedBackList = "/answer/feedback-list";

    /**
     * Part of the /answer/ group with AnswerFeedBackList, PostFaceBackContent and FeedBackAnswer,
     * and each of them points at its own path.
     */
    public static final String AnswerFeedBackReplyList = "/answer/reply-list";

    public static final String UPLoadImage = "/upload/image";

    public static final String PostFaceBackContent = "/answer/post-feedback";

    public static final String DeleteImage = "/upload/delete-image";

     public static final String ACTION_TAG = "/book-tag/book-list";  //获取所有CP

    /**
     * Shares the /book-tag/ prefix with ACTION_TAG and CHAPTER_DISCOUNT.
     */
    public static final String POP_LIST = "/book-tag/pop-list";//弹窗列表


    /**
     * Sits with the other payment paths under /pay/, and is separate from mPayReport, which uses
     * /report/pay.
     */
    public static final String payReportOrder = "/pay/report-order";


    public static final String READ_END_RECOMMEND = "/book/end-of-recommend"; //结束阅读推荐
    //评论列表
    public static final String mCommentListUrl = "/comment/list";

    //评论点赞
    public static final String mCommentLike = "/comment/like";

    //评论发布
    public static final String mCommentPostUrl = "/comment/post";

    //评论举报
    public static final String mCommentReport = "/comment/report-pop";

    //评论举报提交
    public static final String mCommentReportPost = "/comment/book-report";

    // 原创排行榜
    public static final String mRecommendUrl = "/book/recommend";

    //首页分类接口
    public static final String mCategoryIndexUrl = "/book/category-index";


    //所有分类接口
    public static final String mBookTagsIndex = "/book/tags-index";


    // 所有搜索
    public static final String mSearchUrl = "/book/search";


    // 小说详情
    public static final String mBookInfoUrl = "/book/info";


    // 收藏接口
    public static final String mBookCollectUrl = "/user/book-collect";


    // 添加收藏接口
    public static final String mBookAddCollectUrl = "/user/collect-add";
    // 删除收藏接口
    public static final String mBookDelCollectUrl = "/user/collect-del";

    // 小说阅读目录
    public static final String mChapterCatalogUrl = "/chapter/new-catalog";
    /**
     * The catalog path without the new- prefix, kept beside mChapterCatalogUrl, which points at
     * /chapter/new-catalog.
     */
    public static final String mChapterCatalogUrl_old = "/chapter/catalog";


    //小说折扣
    public static final String CHAPTER_DISCOUNT = "/book-tag/computed-discount";
    //拉取小说
    public static final String chapter_text = "/chapter/text";


    //消耗日志记录
    public static final String add_read_log = "/user/add-read-log";
    //删除日志记录
    public static final String del_read_log = "/user/del-read-log";

    //基础 上传注册设备信息
    public static final String VLOGIN_device = "/user/device-login";//设备登录，上传注册设备信息

    public static final String free_time = "/book/free-time";//限时免费数据

    /**
     * Three chapter purchase lookups carry the same comment but have separate paths: buy-prefix,
     * buy-option-data and buy-index. The purchase itself is mChapterBuy.
     */
    public static final String mChapterBuyPrefix = "/chapter/buy-prefix";//获取自动购买数据

    public static final String mChapterBuyNew = "/chapter/buy-option-data";//获取自动购买数据

    public static final String mChapterBuyIndex = "/chapter/buy-index";//获取自动购买数据

    public static final String mChapterBuy = "/chapter/buy"; // 购买

    public static final String auto_sub = "/user/auto-sub";//自动购买，0关，1开



    //立即领取 - 非月卡支付
    public static final String TASK_WATCH_AD = "/task/watch-ad";   //领取广告奖励

    public static final String REFRESH_VIP = "/user/vip";//是否是会员 刷新会员状态
    public static final String REFRESH_BALANCE = "/user/asset";//刷新余额


    public static final String PAY_CARD_DETAIL = "/pay/card-detail";
    public static final String PAY_LIMIT_CHECK = "/pay/limit-check";//弹框提醒


    /**
     * The word order is reversed compared with PAY_LIMIT_CHECK: it is destroy-limit, not
     * limit-destroy.
     */
    public static final String PAY_LIMIT_DESTROY = "/pay/destroy-limit";



    public static final String PREFERENTIAL_POPUP = "/preferential/popup";


    /**
     * Grouped with PAY_CARD_DETAIL under /pay/, while MONTH_CARD_GET below uses a /task/ path.
     */
    public static final String MONTH_CARD_INFO = "/pay/card-center";
    public static final String MONTH_CARD_GET = "/task/receive-card-coin";  //月卡领取接口

    //任务中心
    public static final String taskcenter = "/task/center";
    /**
     * Sharing paths are spread over several prefixes: this one is /user/share-reward, while
     * APP_SHARE, NOVEL_SHARE and video_share use /user/, /novel/ and /video/.
     */
    public static final String ShareAddGold = "/user/share-reward";//分享成功加金币


    //登录
    public static final String USER_MESSAGE = "/user/new-message";  //登录获取消息
    /**
     * All three message paths sit under /user/; the /message/ prefix holds only emailMessage.
     */
    public static final String USER_MESSAGE_NUM = "/user/unread-message-num";  //消息未读数
    public static final String USER_MESSAGE_read = "/user/read-message"; //单个消息已读



    public static final String taskCenterReceiveReward = "/task/receive-reward";  //任务中心领取奖励
    public static final String UPLOAD_ACTIVE_TIME = "/user/up-active-time";    //app 激活时间打点


    public static final String mPayRechargeCenterUrl = "/pay/store";//充值中心

    public static final String mPayGoldDetailUrl = "/pay/gold-detail";

    public static final String mPayBaoyueCenterUrl = "/pay/baoyue-center";

    public static final String mPayClick = "/pay/click";//充值点位打点

    public static final String mPayCancelPopup = "/pay/cancel-popup";//充值中心的退出输出挽回弹窗


    /**
     * Login paths take the form provider-login and the bind paths below take provider-bind, except
     * email binding, which is bind-email.
     */
    public static final String mGoogleLoginUrl = "/user/google-login";//google登录

    public static final String mFaceBookLoginUrl = "/user/facebook-login";//facebook登录

    public static final String mLineleLoginUrl = "/user/line-login";//line登录

    public static final String push_state = "/user/push-state";//消息推送状态

    public static final String push_state_up = "/user/update-push-state";//上传消息推送状态

    public static final String mPayReport = "/report/pay";//支付打点

    public static final String mGooglepayUrl = "/pay/google-pay";// google支付

    /**
     * The renewal path for the same payment, kept apart from mGooglepayUrl.
     */
    public static final String mGooglepayUrlAll = "/pay/google-pay-renew";// google支付 续费

    /**
     * Whatever the field name suggests, the path is /pay/pay-data-return.
     */
    public static final String mGoogleErrorUrl= "/pay/pay-data-return";// google支付 数据上报


    public static final String mUserBindFaceBookUrl = "/user/facebook-bind";//facebook绑定

    public static final String mUserBindGoogleUrl = "/user/google-bind";//google绑定

    public static final String mUserBindLineUrl = "/user/line-bind";//line绑定

    public static final String mUserBindEmailUrl = "/user/bind-email";//邮箱绑定

    public static final String mUserCenterUrl = "/user/index";//个人中心

    public static final String mUserSetNicknameUrl = "/user/set-nickname"; //个人中心 - 修改昵称

    public static final String mUserSetGender = "/user/set-gender";//设置性别

    /**
     * The pen-name path, distinct from the nickname path above.
     */
    public static final String mUserSetPenNameUrl = "/user/set-penname";//个人中心
    public static final String mUserSetAvatarUrl = "/user/set-avatar";//设置头像


    //小说任务上报地址
    public static final String APP_SHARE = "/user/app-share";   //活动app分享
    public static final String NOVEL_SHARE = "/novel/share-novel";     //小说分享

    public static final String REWARD_LIST = "/reward/gift-option";    //礼物列表
    public static final String REWARD_GIFT_SEND = "/reward/gift-send";  //礼物发送
    public static final String REWARD_GIFT_LOG = "/reward/gift-log";   //礼物赠送记录



    //评价流程
    public static final String COMMENT_INFO = "/user/comment-info";  // 客户上传弹窗id以及选择评分

    /**
     * Statistics paths share the /stat/ prefix with SEARCH_CLICK and STAT_BOOK_UP_READ.
     */
    public static final String OPEN_BOOK_INFO = "/stat/book-info";       //阅读界面，背景图书打印
    public static final String BOOK_INIT_DATA = "/book/init-data";
    public static final String STAT_BOOK_UP_READ = "/stat/book-up-read";    //修改成已经阅读的数据
    /**
     * Lives under /chapter/ and is separate from mChapterDownOption, which is
     * /chapter/download-option.
     */
    public static final String DOWN_URL = "/chapter/down-url";


    public static final String BOOK_EXEMPTION_BOOKSHELF = "/book/exemption-bookshelf";    //书籍免登录加入书架

    public static final String LoginToSyncLanguage = "/user/set-lang";    //登录同步客户语言版本

    public static final String FeedBackAnswer = "/answer/list"; //反馈，回答接口


    //设置接口
    public static final String aBoutUs = "/service/about";       //关于我们
    public static final String emailLoginUrl = "/user/email-login";//邮箱登录


    //配置机构接口
    public static final String SYSTEM_CONFIG_URL = "/common/sys-config/list"; //系统配置接口
    /**
     * Both channel constants carry the same comment but differ: /book/channels versus
     * /book/channel-index.
     */
    public static final String STORE_CHANNEL = "/book/channels";  //渠道排行榜
    public static final String STORE_CHANNEL_INDEX = "/book/channel-index";  //渠道排行榜
    public static final String mChapterDownOption = "/chapter/download-option"; //缓存规则
    public static final String ADVERT_CHECK = "/advert/video-check";  //开屏广告资源
    public static final String ACTOR_ADVERT_CLICK = "/advert/callback"; //广告点击回调
    /**
     * These three constants make up the whole /cancel/ group.
     */
    public static final String CANCEL_ACCOUNT_INDEX = "/cancel/index"; //获取注销信息
    public static final String CANCEL_ACCOUNT_COMMIT = "/cancel/cancel-account"; //注销账号
    public static final String CANCEL_ACCOUNT_CANCEL = "/cancel/recall-cancel"; //撤回注销

    public static final String emailMessage = "/message/send-email"; //邮箱发送验证码

    public static final String check_setting = "/service/check-setting";    //检查开关状态

    public static final String read_viewed = "/user/viewed"; //更新登录时间

    public static final String sIgninhttp = "/welfare/sign";       //签到

    public static final String BOOK_NOVICE_GUIDE = "/book/novice-guide";

    public static final String video_share = "/video/share";    //视频分享

    /**
     * Not the same as mCommentReport (/comment/report-pop) or mCommentReportPost
     * (/comment/book-report); there are three different report paths under /comment/.
     */
    public static final String REPORT = "/comment/report";    //举报评论

    /**
     * Ends in report-popup, whereas mCommentReport ends in report-pop.
     */
    public static final String REPORT_LIST = "/comment/report-popup";    //举报原因列表

    public static final String ADD_READ_TIME= "/welfare/up-read-time";    //阅读时长添加


    public static final String USER_DATA= "/user/data"; //用户个人信息
    /**
     * The only path here that starts with /api/ and uses camelCase segments, so it does not follow
     * the lowercase, hyphenated form of the other constants.
     */
    public static final String USER_FINGER_PRINT_URL= "/api/user/config/setUserDeviceFinger"; //修改用户指纹
}
