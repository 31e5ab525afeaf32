/*
 * Holds the relative endpoint paths of the server API and builds full URLs from them. Each xxxUrl
 * method concatenates three parts at call time: ApiConfig's base URL (hostUrl plus "/api/"), a
 * module prefix field and a path field. The result therefore follows any later change to those
 * public fields. The class is a lazily created singleton. Fields without a builder method are only
 * stored as strings here.
 */
package app.net;

public class ApiPaths {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public static volatile ApiPaths instance;

    public static ApiPaths getInstance() {
        if (instance == null) {
            synchronized (ApiPaths.class) {
                if (instance == null) {
                    instance = new ApiPaths();
                }
            }
        }
        return instance;
    }

    //用户模块
    public String userPrefix = "user/";

    //获取配置信息
    public String configPath = "get_config";
    /**
     * The pieces are joined without adding separators, so every prefix must end in a slash and
     * every path must not start with one. With the default host this gives hostUrl +
     * "/api/user/get_config".
     */
    public String configUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + configPath;
    }

    //游客登录
    public String guestLoginPath = "guest_login";
    public String guestLoginUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + guestLoginPath;
    }

    //获取用户信息
    public String userInfoPath = "get_user_info";
    public String userInfoUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + userInfoPath;
    }

    //漫画首页
    public String cartoonIndexPath = "cartoon_index";
    /**
     * The cartoon endpoints sit under userPrefix, so this resolves to a URL ending in
     * /api/user/cartoon_index.
     */
    public String cartoonIndexUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + cartoonIndexPath;
    }

    //漫画分类
    public String cartoonListPath = "cartoon_list";
    public String cartoonListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + cartoonListPath;
    }

    //漫画追漫
    public String cartoonFollowListPath = "cartoon_follow_list";
    public String cartoonFollowListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + cartoonFollowListPath;
    }

    //漫画详情
    public String cartoonDetailPath = "cartoon_detail";
    public String cartoonDetailUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + cartoonDetailPath;
    }

    //漫画阅读
    public String cartoonChapterPath = "cartoon_chapter";
    public String cartoonChapterUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + cartoonChapterPath;
    }

    //章节上一页、下一页
    public String turnPagePath = "turn_page";
    public String turnPageUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + turnPagePath;
    }

    //漫画添加收藏或取消收藏
    public String cartoonFollowPath = "cartoon_follow";
    public String cartoonFollowUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + cartoonFollowPath;
    }

    //漫画 更多章节
    public String chapterMorePath = "chapter_more";
    public String chapterMoreUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + chapterMorePath;
    }

    //添加视频数
    public String addVideoNumPath = "add_video_num";
    /**
     * The video and anchor endpoints below also use userPrefix, for example
     * /api/user/add_video_num.
     */
    public String addVideoNumUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + addVideoNumPath;
    }

    //视频展示列表
    public String videoListPath = "video_list";
    public String videoListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + videoListPath;
    }

    //根据主播id获取专辑列表数据
    public String anchorAlbumListPath = "anchor_album_list";
    public String anchorAlbumListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + anchorAlbumListPath;
    }

    //根据专辑id获取视频列表数据
    public String anchorVideoListPath = "anchor_video_list";
    public String anchorVideoListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + anchorVideoListPath;
    }

    //专辑详情
    public String anchorOnePath = "anchor_one";
    public String anchorOneUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + anchorOnePath;
    }

    //作品详情
    public String videoOnePath = "video_one";
    public String videoOneUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + videoOnePath;
    }

    //作品点赞或取消点赞
    public String videoUpPath = "video_up";
    public String videoUpUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + videoUpPath;
    }

    //检查更新
    public String versionComparePath = "version_compare";

    //购买vip
    public String unlockVipPath = "unlock_vip";
    /**
     * The unlock builders likewise resolve under /api/user/, ending in unlock_vip or
     * unlock_rights.
     */
    public String unlockVipUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + unlockVipPath;
    }

    //解锁
    public String unlockRightsPath = "unlock_rights";
    public String unlockRightsUrl() {
        return ApiConfig.getInstance().getBaseUrl() + userPrefix + unlockRightsPath;
    }

    /**
     * The slash inside makes this a two-segment path. No method here adds a prefix to it or to the
     * other gua_gua_card paths.
     */
    public String guaGuaCardIndexPath = "gua_gua_card/index";

    //刮刮卡详情
    public String guaGuaCardDetailPath = "gua_gua_card/detail";

    //刮刮卡领取奖励
    public String guaGuaCardReceivePath = "gua_gua_card/receive";

    //需求模块
    public String moneyPrefix = "money/";
    //赚钱页信息
    public String withDrawPath = "with_draw";

    /**
     * Belongs with moneyPrefix by position, but this class joins no prefix to it. accountPrefix
     * below is the same "user/" as userPrefix.
     */
    public String withDrawCouponPath = "with_draw_coupon";

    //获取收益明细
    public String detailListPath = "detail_list";

    //提现明细
    public String withdrawalsRecordPath = "withdrawals_record";


    //收益明细
    public String withdrawalsRecord2Path = "withdrawals_record2";


    //领取详情
    public String detailListSourcePath = "detail_list_source";

    //账号绑定模块
    public String accountPrefix = "user/";
    //绑定微信
    public String bindWeixinPayPath = "bind_weixinpay";

    //绑定微信（无手机）
    public String bindWeixinPayNoPhonePath = "bind_weixinpay_nonephone";

    //检测手机号是否已经绑定
    public String checkMobilePath = "check_mobile";

    //绑定手机号
    public String bindMobilePath = "bind_mobile";

    //绑定支付宝
    public String bindAlipayPath = "bind_alipay";

    //发送短信验证
    public String sendSmsPath = "send_sms";

    //通用
    //领取模板的全部金额
    public String settlementTemplateReceivePath = "settlement_template/receive";

    //兑换券记录
    public String exchangeCouponRecordPath = "exchange_coupon_record";

    //领取兑换券
    public String couponReceivePath = "coupon_receive";

    //点击广告
    public String adPrefix = "ad/";
    public String adClickPath = "clickAd";
    /**
     * The only builder that uses adPrefix. It gives a URL ending in /api/ad/clickAd, and its
     * camel-case path differs from the snake-case paths elsewhere.
     */
    public String adClickUrl() {
        return ApiConfig.getInstance().getBaseUrl() + adPrefix + adClickPath;
    }

    //埋点上报
    public String reportNodePath = "report_node";

    //用户协议
    public String agreementHtmlPath = "/upload/huayan.html";

    //隐私协议
    public String policyHtmlPath = "/upload/hyysxy.html";

    /**
     * partJobPrefix, indexPath and receivePath are stored together, but no method here combines
     * them.
     */
    public String partJobPrefix = "part_job/";
    public String indexPath = "index";

    public String receivePath = "receive";


    /**
     * 小说
     */
    public String novelPrefix = "novel/";
    //小说列表
    public String listsPath = "lists";
    /**
     * The novel builders use novelPrefix, for example /api/novel/lists.
     */
    public String novelListUrl() {
        return ApiConfig.getInstance().getBaseUrl() + novelPrefix + listsPath;
    }

    public String recommendPath = "recommend";
    public String recommendUrl() {
        return ApiConfig.getInstance().getBaseUrl() + novelPrefix + recommendPath;
    }

    //小说详情
    public String detailPath = "detail";
    /**
     * detailPath is a generic segment; only the novel prefix is applied here, giving
     * /api/novel/detail.
     */
    public String novelDetailUrl() {
        return ApiConfig.getInstance().getBaseUrl() + novelPrefix + detailPath;
    }

    //章节切换
    public String nextChapterPath = "next_chapter";
    /**
     * Resolves to a URL ending in /api/novel/next_chapter.
     */
    public String nextChapterUrl() {
        return ApiConfig.getInstance().getBaseUrl() + novelPrefix + nextChapterPath;
    }

    //收藏
    public String collectPath = "collect";
    /**
     * Resolves to a URL ending in /api/novel/collect.
     */
    public String collectUrl() {
        return ApiConfig.getInstance().getBaseUrl() + novelPrefix + collectPath;
    }


}
