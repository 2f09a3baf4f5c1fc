/*
 * Holds the server endpoint strings for the app. Most constants join a base address with a path
 * and a proname query parameter that names a server-side procedure. The base is read from the
 * api.base system property once, when the class initializes, and each derived constant is built
 * from it at that moment. The property must therefore be set before any code first touches this
 * class. Reads use the /mob/query path, actions use /mob/work, and the UE-coded procedures use
 * /work without the /mob segment. The class also holds two mutable statics, start_main and
 * yixiang_id, which any caller can read or overwrite.
 */
package com.example.thecloudmanagement.apiservice;

/**
 * Every member is public static and none is final, so any code can reassign a URL at run time.
 * Reassigning BASE_API later does not rebuild the other constants, because each one was
 * concatenated only once during static initialization. Field order matters: a derived field moved
 * above BASE_API would not compile, because a field initializer cannot read a later field by its
 * simple name.
 */
public class Api {
    /**
     * Shared int that starts at 0. This class never reads or writes it again, so every use lies in
     * calling code. It is neither volatile nor guarded by a lock, so a write from one thread
     * carries no visibility guarantee for another thread.
     */
    public static int start_main = 0;
    //面典
    public static String WEB_MENDIAN = "http://url.cn/5Z9pKeA";
    //操作
    public static String WEB_CAOZUO = "http://url.cn/5UY5zge";
    //问答
    public static String WEB_WENDA = "http://url.cn/5SjZwBf";


    //公用
    public static String BASE_API = System.getProperty("api.base", "http://api.example");


    //微信进店的Url
    public static String WX_URL = "http://api.example/mob/weixin?proname=weixin/wexin.htm";


    //轮播图API
    public static String BANNER_API = BASE_API + "/mob/query?proname=JJ0146";

    //查询模块功能是否启用
    public static String CJSB_API = BASE_API + "/mob/query?proname=JJ0324";


    /**
     * Built by plain string concatenation with no separator handling. With api.base set to X, the
     * result is exactly X followed by /mob/query?proname=JJ0226. If X ended in a slash, the result
     * would contain a double slash before mob.
     */
    public static String SHOP_ALL_API = BASE_API + "/mob/query?proname=JJ0226";


    /**
     * The default-menu and full-menu lookups both use the query path and differ only in the
     * proname value, JJ0298 versus JJ0296.
     */
    public static String DEFAULT_MENU_API = BASE_API + "/mob/query?proname=JJ0298";
    public static String MENU_ALL_API = BASE_API + "/mob/query?proname=JJ0296";


    /**
     * ALL_MENU and USER_MENU_API are separate query procedures (JJ0329 and JJ0295), even though
     * both names refer to menus.
     */
    public static String ALL_MENU = BASE_API + "/mob/query?proname=JJ0329";
    public static String USER_MENU_API = BASE_API + "/mob/query?proname=JJ0295";
    //新设置菜单的排序
    public static String SETTING_MENU_API = BASE_API + "/mob/work?proname=IN0081";
    //新分配菜单
    public static String ALLOCA_MENU_API = BASE_API + "/mob/work?proname=IN0065";

    //员工菜单
    public static String YUANGONG_MENU_API = BASE_API + "/mob/query?proname=JJ0225";

    /**
     * Built the same way as its neighbours, though its name lacks the _API suffix, so references
     * must use this exact name.
     */
    public static String NEW_USER_MENU = BASE_API + "/mob/query?proname=JJ0326";

    //付款菜单
    public static String PAY_MENU_API = BASE_API + "/mob/query?proname=JJ0327";


    //视频
    public static String KCC_VIDEO_API = BASE_API + "/mob/query?proname=JJ0328";

    //个人签到界面
    public static String USER_DAKA_API = BASE_API + "/mob/query?proname=JJ0103";
    //管理员签到界面
    public static String SHOP_DAKA_API = BASE_API + "/mob/query?proname=JJ0106";
    //个人签到
    public static String DAKA_API = BASE_API + "/mob/work?proname=IN0031";
    /**
     * SIGNIN_API and DAKA_API both use the work path but name different procedures, IN0080 versus
     * IN0031, so they are distinct endpoints.
     */
    public static String SIGNIN_API = BASE_API + "/mob/work?proname=IN0080";


    //个人轨迹
    public static String GUIJI_API = BASE_API + "/mob/query?proname=JJ0282";

    //图片上传
    public static String IMG_API = BASE_API + "/work?proname=UE0012";
    //补打卡照片
    public static String IMGQIANDAO_API = BASE_API + "/work?proname=UE0023";


    /*        销售部分           */
    //日志列表
    public static String RIZHILIST_API = BASE_API + "/mob/query?proname=JJ0091";

    //(无跟单日志)
    public static String RIZHI_NO_API = BASE_API + "/mob/query?proname=JJ0129";

    //(无签到日志)
    public static String DAKA_NO_API = BASE_API + "/mob/query?proname=JJ0096";
    /*        设置部分           */

    //忘记密码 发送验证码
    public static String VERIFY_API = BASE_API + "/mob/work?proname=DX0001";
    /**
     * WANGJIPWD_API, NEWPWD_API and XG_ZHIWEI_API further down all resolve to the same string
     * ending in IN0006. They are still separate fields, so reassigning one at run time leaves the
     * others unchanged.
     */
    public static String WANGJIPWD_API = BASE_API + "/mob/work?proname=IN0006";
    //修改新密码
    public static String NEWPWD_API = BASE_API + "/mob/work?proname=IN0006";
    //登陆
    //微信登陆
    public static String LOGIN_WX_API = BASE_API + "/mob/work?proname=LOGONWX";

    //注册
    public static String ZHUCE_API = BASE_API + "/mob/work?proname=IN0049";

    /**
     * LOGIN_API and LOGIN_WX_API share the work path and differ only in proname, LOGON versus
     * LOGONWX.
     */
    public static String LOGIN_API = BASE_API + "/mob/work?proname=LOGON";


    //微信支付后的检测
    public static String CHECK_PAY = BASE_API + "/mob/query?proname=JJV006";


    //获取微信支付的单号
    public static String GET_WX_DINGDAN = BASE_API + "/mob/work?proname=WX0002";

    //以下是关于店面新增获取网络的一些帮助类  公用品类
    public static String KIND_API = BASE_API + "/mob/query?proname=JJ0175";
    //品牌
    public static String BRAND_API = BASE_API + "/mob/query?proname=JJ0119";
    //区域
    public static String REGION_API = BASE_API + "/mob/query?proname=JJ0120";

    /**
     * Holds the same string as SET_KAOQIN_API (IN0033). As with the other repeated strings, each
     * field is independent once initialized.
     */
    public static String NEW_SHOP_API = BASE_API + "/mob/work?proname=IN0033";

    /**
     * Like every query constant here, this one carries only the proname parameter, so any other
     * request parameters are not part of this string.
     */
    public static String LOOK_DINGDAN_API = BASE_API + "/mob/query?proname=JJ0227";

    //考勤设置
    public static String KAOQIN_SETTING_API = BASE_API + "/mob/query?proname=JJ0247";
    //设置考勤时间地点
    public static String SET_KAOQIN_API = BASE_API + "/mob/work?proname=IN0033";
    //到勤员工
    public static String DAOGOUYUAN_API = BASE_API + "/mob/query?proname=JJ0248";

    //图片文章销售
    public static String PICTURE_SELL_API = BASE_API + "/mob/query?proname=JJ0311";
    /**
     * SET_IMGTXT_API and SET_TXT_API use /work without /mob, the same layout as the other UE-coded
     * procedures. Any change to how paths are joined to the base must cover both the /work and
     * /mob layouts.
     */
    public static String SET_IMGTXT_API = BASE_API + "/work?proname=UE0029";
    /**
     * UE0028 here and UE0029 above are distinct procedures, so the two constants are not
     * interchangeable.
     */
    public static String SET_TXT_API = BASE_API + "/work?proname=UE0028";
    //删除图片销售
    public static String DELETE_SELL_API = BASE_API + "/mob/work?proname=IN0088";
    //图片文章销售图文信息
    public static String IMG_XX_API = BASE_API + "/mob/query?proname=JJ0320";

    //修改
    public static String XIUGAI_IMG_API = BASE_API + "/mob/work?proname=IN0088";

    //加盟关联（已加盟，未加盟）列表
    public static String GUANLIAN_IMG_API = BASE_API + "/mob/query?proname=JJ0317";

    //查询门店的营业时间
    public static String SHOP_TIME_API = BASE_API + "/mob/query?proname=JJ0318";

    //点击关联图片
    public static String ADD_GUANLIAN_API = BASE_API + "/mob/work?proname=IN0087";
    //移除关联图片
    public static String DELETE_GUANLIAN_API = BASE_API + "/mob/work?proname=IN0087";
    //发布内容
    public static String IMG_GUANLIAN_API = BASE_API + "/work?proname=UE0030";
    //新增店面图片
    public static String ADD_NEW_GUANLIAN_API = BASE_API + "/mob/work?proname=IN0087";
    //修改加盟信息上传图片
    public static String XIUGAI_TXT_GUANLIAN_API = BASE_API + "/mob/work?proname=IN0087";

    //获取TV端二维码
    public static String GETQR_API = BASE_API + "/mob/work?proname=EW0001";

    /*            订单部分                  */

    //获取库存左边列表的数据
    public static String KUCUN_LEFT_API = BASE_API + "/mob/query?proname=JJ0213";
    //右边
    public static String KUCUN_RIGHT_API = BASE_API + "/mob/query?proname=JJ0214";
    //库存详情
    public static String KUCUN_XQ_API = BASE_API + "/mob/query?proname=JJ0220";

    //获取订单
    public static String DINGDAN_API = BASE_API + "/mob/query?proname=JJ0286";

    //订单详情
    public static String DINGDAN_DETAILS_API = BASE_API + "/mob/query?proname=JJ0057";
    //跟单列表

    public static String GENDAN_LIST_API = BASE_API + "/mob/query?proname=JJ0055";

    /*          物料部分             */

    //物料部分 Url JJ0145

    public static String CAILIAO_LIST = BASE_API + "/mob/query?proname=JJ0145";

    /*           回款部分          */
    public static String HUIKUAN_LIST = BASE_API + "/mob/query?proname=JJ0037";

    //关注模块发布的接口
    public static String GUANZHUA_API = BASE_API + "/mob/work?proname=IN0058";

    /*        跟单部分           */

    //上门 IN0067
    public static String GO_SHOP_API = BASE_API + "/mob/work?proname=IN0067";

    //开始拆机 IN0007
    public static String KSCJ_API = BASE_API + "/mob/work?proname=IN0007";

    //发布跟单日志文本信息接口
    public static String GENDAN_TXT_API = BASE_API + "/mob/work?proname=IN0015";


    //删除订单接口
    public static String DELETE_DINGDAN_API = BASE_API + "/mob/work?proname=INZ001";

    //删除供海池
    public static String DELETE_GONGHAICHI_API = BASE_API + "/work?proname=IN0043";

    //订单送货提醒
    public static String ADD_ORDER_API = BASE_API + "/mob/work?proname=IN0058";

    //订单送货提醒 带安装的
    public static String ADD_ORDER_ANZHUANG_API = BASE_API + "/mob/work?proname=IN0057";

    //订单送货提醒 新增物料
    public static String ADD_CAILIAO_API = BASE_API + "/mob/query?proname=JJ0212";

    //订单送货提醒 删除物料

    public static String ORDER_CAILIAO_API = BASE_API + "/mob/work?proname=IN0048";

    //订单配送校验
    public static String CHECK_SETORDER_API = BASE_API + "/mob/query?proname=JJ0155";

    //订单送货提醒 配置无物料情况

    public static String CL_NULL_SONGHUO = BASE_API + "/mob/work?proname=IN0057";

    //快速报备

    public static String KUAISU_BAOBEI_API = BASE_API + "/mob/work?proname=IN0090";

    /*        跟单部分           */
    //签单合同文本信息
    public static String QDHETONG_API = BASE_API + "/mob/work?proname=IN0023";
    //拍照信息发布
    public static String QDHETONG_IMG_API = BASE_API + "/work?proname=UE0010";

    //修改签到物料的
    public static String XIUGAI_CAILIAO_API = BASE_API + "/mob/work?proname=IN0049";

    //获取物料价格
    public static String CAILIAO_MONEY_API = BASE_API + "/mob/query?proname=JJ0240";
    //删除物料
    public static String DELETE_CAILIAO_API = BASE_API + "/mob/work?proname=IN0048";
    //修改折扣
    public static String XIUGAI_ZHEKOU_API = BASE_API + "/mob/work?proname=IN0052";
    //微校验上限列表
    public static String WEI_VERIFY_API = BASE_API + "/mob/query?proname=JJ0243";

    //微校验下限列表
    public static String WEI_VERIFY_OK_API = BASE_API + "/mob/query?proname=JJ0244";

    //微校验操作
    public static String VERIFY_OK_API = BASE_API + "/mob/work?proname=IN0010";

    //校验合计

    public static String VERIFY_HEJI_API = BASE_API + "/mob/query?proname=JJ0251";
    /*        售后部分           */
    //售后列表
    public static String SHOUHOU_LIST_API = BASE_API + "/mob/query?proname=JJ0130";

    //维修列表
    public static String WEIXIU_LIST_API = BASE_API + "/mob/query?proname=JJ0292";

    //保修文本
    public static String BAOXIU_API = BASE_API + "/mob/work?proname=IN0042";

    //保修图片
    public static String BAOXIU_IMA_API = BASE_API + "/work?proname=UE0025";
    /**
     * Read through the query path (JJ0293), while the text and image submissions above use
     * /mob/work and /work.
     */
    public static String BAOXIU_XIANGQING_API = BASE_API + "/mob/query?proname=JJ0293";
    //物料
    public static String BAOXIU_CAILIAO_API = BASE_API + "/mob/query?proname=JJ0294";
    //保修新建物料
    public static String BAOXIU_ADD_CAILIAO_API = BASE_API + "/mob/work?proname=IN0072";
    /*        师傅部分           */
    //维修工单接单
    public static String SHIGONG_JIEDAN_API = BASE_API + "/mob/query?proname=MJP157";
    //维修工单待完成
    public static String SHIGONG_DAI_API = BASE_API + "/mob/query?proname=MJP158";
    //维修工单已完成
    public static String SHIGONG_YI_API = BASE_API + "/mob/query?proname=MJP159";

    //师傅维修接单 安装接单 勘测接单
    public static String JIEDAN_API = BASE_API + "/mob/work?proname=IN0025";

    //维修完成
    public static String WEIXIU_OK_API = BASE_API + "/mob/work?proname=IN0044";
    /**
     * Each completion step comes in a pair: a /mob/work constant with an IN code, followed by a
     * /work constant with a UE code. Here IN0044 pairs with UE0016.
     */
    public static String WEIXIU_IMG_API = BASE_API + "/work?proname=UE0016";
    //安装完成
    public static String ANZHUANG_OK_API = BASE_API + "/mob/work?proname=IN0019";
    /**
     * Same pairing as above, with IN0019 matched to UE0008.
     */
    public static String ANZHUANG_IMG_API = BASE_API + "/work?proname=UE0008";
    //勘测完成
    public static String CELIANG_OK_API = BASE_API + "/mob/work?proname=IN0026";
    /**
     * Same pairing again, with IN0026 matched to UE0011.
     */
    public static String CELIANG_IMG_API = BASE_API + "/work?proname=UE0011";

    //维修完工图片
    public static String WANGONG_IMG_API = BASE_API + "/mob/query?proname=JJ0134";
    //售后送货
    public static String SHOUHOU_SONGHUO_API = BASE_API + "/mob/work?proname=IN0081";

    /**
     * This is a query endpoint (JJ0028), despite the word WORK in its name.
     */
    public static String PHONE_WORK_API = BASE_API + "/mob/query?proname=JJ0028";
    /*       转移主管/转移员工 IN0016              */
    public static String ZHUANYI_ORDER_API = BASE_API + "/mob/work?proname=IN0016";

    /*          分配离职                 */
    public static String SETTING_LIZHI_API = BASE_API + "/mob/work?proname=IN0068";

    /*          删除用户                 */
    public static String DELETE_USER_API = BASE_API + "/mob/work?proname=IN0005";

    /*       门店设置（经纬度设置）       */
    public static String SHOP_SETTING_API = BASE_API + "/mob/work?proname=IN0047";
    /**
     * The /work counterpart of SHOP_SETTING_API, following the same IN/UE pairing as the
     * completion endpoints.
     */
    public static String SHOP_IMG_API = BASE_API + "/work?proname=UE0017";

    /*                ***个人信息部分***                    */
    //修改职位

    public static String XG_ZHIWEI_API = BASE_API + "/mob/work?proname=IN0006";

    //修改昵称
    public static String XG_USER_NAME_API = BASE_API + "/mob/work?proname=IN0090";
    //修改头像
    public static String USER_IMG_API = BASE_API + "/work?proname=UE0034";

    /*                ***待办事项***                    */
    public static String SELETC_DAIDAN_API = BASE_API + "/mob/query?proname=JJ0277";
    //修改待办
    public static String XIUGAI_DAIDAN_API = BASE_API + "/mob/work?proname=IN0076";

    /*                ***修改跟单部分***                    */
    public static String XIUGAI_GENDAN_API = BASE_API + "/mob/work?proname=IN0067";

    /*                ***新增测量部分***                    */
    public static String GET_CELIANG_API = BASE_API + "/mob/query?proname=JJ0070";

    /*                  ***转配测量部分***                    */
    public static String ZP_CELIANG_API = BASE_API + "/mob/work?proname=IN0043";

    /*                    ***转配跟单部分***                    */
    public static String ZP_GENDAN_API = BASE_API + "/mob/work?proname=IN0016";

    /*                    ***客户部分         */
    //门店客户列表
    public static String KHBB_API = BASE_API + "/mob/query?proname=JJ0249";

    /*                    ***订单部分         */
    //订单详情列表
    public static String ORDER_IMG_API = BASE_API + "/mob/query?proname=JJ0258";

    //订单详情发布
    public static String POSTED_ORDERIMG = BASE_API + "/work?proname=UE0021";

    /**
     * 音乐播放部分
     */
    public static String MUSIC_API = BASE_API + "/mob/query?proname=JJ0313";

    /**
     * 意向部分
     */
    public static String CLIENT_API = BASE_API + "/mob/query?proname=JJ0314";
    /**
     * The double underscore is part of the identifier, so references must spell it exactly. It
     * pairs the JJ0314 query above with the IN0086 action.
     */
    public static String CLIENT__YIXIANG_API = BASE_API + "/mob/work?proname=IN0086";

    /**
     * The only String here that is not a URL, and the only field without an initializer. It holds
     * null until some caller assigns it. Because it is static, one value is shared by every reader
     * in the process.
     */
    public static String yixiang_id;

    /**
     * 发送消息 OP0001
     * OP0002 微信
     */

    public static String Posted_SEND_MESSAGE = BASE_API + "/mob/work?proname=OP0001";
    /**
     * Posted_SEND_MESSAGE and WX_SEND_MESSAGE share the work path and differ only in proname,
     * OP0001 versus OP0002, as the Javadoc above lists.
     */
    public static String WX_SEND_MESSAGE = BASE_API + "/mob/work?proname=OP0002";


    /**
     * 申请加入店面
     */
    public static String JOIN_SHOP_API = BASE_API + "/mob/query?proname=JJ0315";
    /**
     * 加入
     */
    public static String JOIN_SHOP_OK_API = BASE_API + "/mob/work?proname=IN0018";

    /**
     * 看售款
     */
    public static String LOOK_SHOUKUAN_API = BASE_API + "/mob/query?proname=JJ0108";


    /**
     * 看欠款
     */
    public static String LOOK_QIANKUAN_API = BASE_API + "/mob/query?proname=JJ0100";


    /**
     * 员工业绩
     */
    public static String LOOK_YEJI_API = BASE_API + "/mob/query?proname=JJ0331";

    /**
     * 本人业绩
     */
    public static String LOOK_YIYE_API = BASE_API + "/mob/query?proname=JJ0142";


}
