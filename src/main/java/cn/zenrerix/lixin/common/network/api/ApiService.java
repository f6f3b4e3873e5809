package cn.zenrerix.lixin.common.network.api;

import cn.zenrerix.lixin.QA.bean.LecturerBean;
import cn.zenrerix.lixin.QA.bean.QAApiListBean;
import cn.zenrerix.lixin.QA.bean.QAApiListCommentBean;
import cn.zenrerix.lixin.QA.bean.QAApiLookBean;
import cn.zenrerix.lixin.QA.bean.QaTypeBean;
import cn.zenrerix.lixin.common.network.api.bean.APIBean;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.common.network.base.BaseListBeanImp;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.course.bean.TitleListBean;
import cn.zenrerix.lixin.course.bean.TopicDetailBean;
import cn.zenrerix.lixin.live.model.LiveBackBean;
import cn.zenrerix.lixin.mine.api.GetPersonalDataBean;
import cn.zenrerix.lixin.mine.api.IntegralListBean;
import cn.zenrerix.lixin.mine.api.LoginNewBean;
import cn.zenrerix.lixin.mine.api.MineHomePageBean;
import cn.zenrerix.lixin.mine.api.PushSettingsBean;
import cn.zenrerix.lixin.model.AngelBean;
import cn.zenrerix.lixin.model.AngelCardBean;
import cn.zenrerix.lixin.model.ArticleDetailBean;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.model.ChatBean;
import cn.zenrerix.lixin.model.ChatroomBean;
import cn.zenrerix.lixin.model.CouponEntity;
import cn.zenrerix.lixin.model.GlobalConfigBean;
import cn.zenrerix.lixin.model.IndexBean;
import cn.zenrerix.lixin.model.IndexDataBean;
import cn.zenrerix.lixin.model.LiveEntity;
import cn.zenrerix.lixin.model.MessageListEntity;
import cn.zenrerix.lixin.model.PayInfoBean;
import cn.zenrerix.lixin.model.PayRequestBean;
import cn.zenrerix.lixin.model.ReadingBean;
import cn.zenrerix.lixin.model.SubjectDetailBean;
import cn.zenrerix.lixin.model.SubscriptionEntity;
import cn.zenrerix.lixin.search.model.HotWordList;
import cn.zenrerix.lixin.study.bean.FavoriteBean;
import cn.zenrerix.lixin.study.bean.HistoryBean;
import cn.zenrerix.lixin.study.bean.StudyApiBean;
import cn.zenrerix.lixin.welfare.bean.WelfareBean;

import com.google.gson.JsonElement;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

import rx.c_2;

public interface ApiService {

    /**
     * Plain GET of a static JSON file. The result is parsed straight into GlobalConfigBean,
     * without the ObjBean envelope the POST endpoints use.
     */
    @GET("global.json")
    c_2<GlobalConfigBean> getGlobalConfig();

    @FormUrlEncoded
    @POST("lesson/lesson/detail")
    c_2<ObjBean<CourseListApiBean>> getCourseDetail(@Field("id") int id);

    /**
     * tutorialId is sent under "id" and lessonId under "lesson_id". Both ints are always included.
     */
    @FormUrlEncoded
    @POST("lesson/tutorial/detail")
    c_2<ObjBean<CoursePeriodListApiBean.ListBean>> getCoursePeriodDetail(@Field("id") int tutorialId, @Field("lesson_id") int lessonId);

    /**
     * page and page_size are sent as given and are not checked here. A caller passing 0 or a
     * negative number gets whatever the server does with it.
     */
    @FormUrlEncoded
    @POST("lesson/tutorial/list")
    c_2<ObjBean<CoursePeriodListApiBean>> getCoursePeriodList(@Field("lesson_id") int id, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * This endpoint names the time token "token". getExerciseList and buyLesson send the same kind
     * of value as "t". Keep each key as declared, since the server reads it by name.
     */
    @FormUrlEncoded
    @POST("lesson/tutorial/collect")
    c_2<ObjBean> collectCoursePeriod(@Field("id") int id, @Field("type") int flag, @Field("token") String curretingTimeToken);

    /**
     * operation is a string sent as is. int parameters are sent as their decimal text.
     */
    @FormUrlEncoded
    @POST("vod/index/order")
    c_2<ObjBean> placeVodOrder(@Field("id") int id, @Field("operation") String operation);

    /**
     * images is one string sent as "attachments". Any joining of several uploads into that string
     * is done by the caller.
     */
    @FormUrlEncoded
    @POST("member/me/advice")
    c_2<APIBean> submitAdvice(@Field("type") int type, @Field("contact") String contact, @Field("content") String content, @Field("attachments") String images);

    /**
     * totalTime is a long and goes into the form as its decimal text, for example 3600 becomes
     * "3600".
     */
    @FormUrlEncoded
    @POST("welfare/sign/study-time")
    c_2<APIBean> reportStudyTime(@Field("time") long totalTime);

    /**
     * type is left out of the form when it is null.
     */
    @FormUrlEncoded
    @POST("qa/lecturer/list")
    c_2<ObjBean<LecturerBean>> getLecturerList(@Field("type") String type);

    /**
     * The time token goes out as "t" here. Compare "token" in collectCoursePeriod.
     */
    @FormUrlEncoded
    @POST("lesson/exercise/list")
    c_2<ObjBean<TitleListBean>> getExerciseList(@Field("t") String curretingTimeToken, @Field("tutorial_id") int id);

    /**
     * The time token goes out as "t", as in getExerciseList.
     */
    @FormUrlEncoded
    @POST("lesson/lesson/buy")
    c_2<ObjBean> buyLesson(@Field("t") String curretingTimeToken, @Field("id") int id, @Field("cid") int cid);

    /**
     * This list is paged by a cursor, not a page number. last_msg_id carries the id of a message
     * already held, and page_size caps the count.
     */
    @FormUrlEncoded
    @POST("vod/comment/list")
    c_2<ObjBean<MessageListEntity>> getCommentList(@Field("id") String liveId, @Field("room_type") int type, @Field("last_msg_id") int messageId, @Field("page_size") int pageSize);

    /**
     * Returns the same LoginNewBean as the other login paths, so one handler can process every
     * login response.
     */
    @FormUrlEncoded
    @POST("member/login/sms")
    c_2<ObjBean<LoginNewBean>> loginBySms(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * type_id is sent as "id" and commentId as "parent_id". Both are always present because
     * commentId is a primitive int.
     */
    @FormUrlEncoded
    @POST("comment/comment/comment")
    c_2<ObjBean> postComment(@Field("id") String type_id, @Field("content") String content, @Field("parent_id") int commentId, @Field("type") int type);

    /**
     * value is the new content and type selects which member attribute it applies to. original is
     * omitted when null.
     */
    @FormUrlEncoded
    @POST("member/member/info")
    c_2<APIBean> updateMemberInfo(@Field("value") String value, @Field("type") String type, @Field("original") String original);

    /**
     * Any of these strings may be null. A null one, for example unionId when it is not available,
     * is left out of the form rather than sent empty.
     */
    @FormUrlEncoded
    @POST("member/third/check")
    c_2<ObjBean<LoginNewBean>> checkThirdLogin(
            @Field("mobile") String mobile,
            @Field("code") String code,
            @Field("env") String env,
            @Field("open_id") String openId,
            @Field("union_id") String unionId,
            @Field("nick_name") String nickName,
            @Field("avatar_url") String avatarUrl);

    /**
     * encoded = true keeps the slashes in url as they are, so one argument can hold a path of
     * several segments such as "a/b/c". Characters that need escaping must already be encoded by
     * the caller. The payload is a raw JsonElement because its shape depends on which path is
     * called.
     */
    @POST("{path}")
    c_2<ObjBean<JsonElement>> postDynamicUrl(@Path(value = "path", encoded = true) String url, @Body RequestBody params);

    /**
     * Each map key becomes a part name in Content-Disposition. Retrofit rejects a null map, a null
     * key or a null value with IllegalArgumentException. An empty map produces a multipart body
     * with no parts.
     */
    @Multipart
    @POST("app/file/upload/images")
    c_2<ObjBean> uploadImages(@PartMap Map<String, RequestBody> images);

    /**
     * When these headers are given, Retrofit sends this Content-Type instead of the media type set
     * on the RequestBody. The body must therefore already be serialized JSON.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("qa/answer/reply")
    c_2<ObjBean> replyAnswer(@Body RequestBody body);

    //首页信息
    @GET("index.json")
    c_2<IndexBean> getIndex();

    /**
     * id is always sent. A default of 0 is posted as "0".
     */
    @FormUrlEncoded
    @POST("article/article/detail")
    c_2<ObjBean<ArticleDetailBean>> getArticleDetail(@Field("id") int id);

    /**
     * The order is (id, type). collectArticle takes (type, id), so check the argument order at
     * call sites when copying between them.
     */
    @FormUrlEncoded
    @POST("book/book/favorite")
    c_2<ObjBean> favoriteBook(@Field("id") int id,@Field("type") int type);

    /**
     * The order is (type, id), the reverse of favoriteBook, and a token is also sent.
     */
    @FormUrlEncoded
    @POST("article/article/collect")
    c_2<APIBean> collectArticle(@Field("type") int type,@Field("id") int id,@Field("token") String token);

    // QA - 问题详情
    @FormUrlEncoded
    @POST("qa/index/detail")
    c_2<ObjBean<QAApiListBean.ListBean>> getQuestionDetail(@Field("id") String id);

    // 订阅 - 收藏
    @FormUrlEncoded
    @POST("sub/sub/collect")
    c_2<APIBean> collectSubscription(@Field("id") String id,@Field("type") int type);

    /**
     * password goes out in the form as it was passed in. Nothing here hashes or alters it.
     */
    @FormUrlEncoded
    @POST("member/login/pwd")
    c_2<ObjBean<LoginNewBean>> loginByPassword(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * Also answers with LoginNewBean, so a reset can be handled like a login.
     */
    @FormUrlEncoded
    @POST("member/member/forgot")
    c_2<ObjBean<LoginNewBean>> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);


    // 上传录音
    @Multipart
    @POST("app/file/upload/audios")
    c_2<ObjBean> uploadAudios(@PartMap Map<String, RequestBody> audios);

    /**
     * Same contract as replyAnswer: the caller supplies JSON text and the annotated Content-Type
     * is what gets sent.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("qa/answer/retract")
    c_2<ObjBean> retractAnswer(@Body RequestBody body);


    @POST("home/index/index")
    c_2<ObjBean<IndexDataBean>> getHomeIndex();

    @FormUrlEncoded
    @POST("book/book/detail")
    c_2<ObjBean<ReadingBean>> getBookDetail(@Field("id") int id);

    /**
     * Page-numbered like getCoursePeriodList. Both values are always included.
     */
    @FormUrlEncoded
    @POST("member/me/point-log")
    c_2<ObjBean<IntegralListBean>> getPointLog(@Field("page") int page , @Field("page_size") int pageSize);

    //QA - 删除问题
    @FormUrlEncoded
    @POST("qa/index/delete")
    c_2<ObjBean> deleteQuestion(@Field("id") String id);

    //保存推送设置
    @FormUrlEncoded
    @POST("app/push/setting/save")
    c_2<APIBean> savePushSetting(@Field("type") String type,@Field("switch_enable") int switch_enable);

    // QA - 问题点赞/取消
    @FormUrlEncoded
    @POST("qa/index/like")
    c_2<ObjBean> likeQuestion(@Field("id") String id, @Field("type") String isLike);

    // QA - 回复评论
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("qa/comment/commit")
    c_2<ObjBean<QAApiLookBean>> commitComment(@Body RequestBody body);

    //经典问答分类列表
    @POST("qa/class/list")
    c_2<ObjBean<BaseListBeanImp<QaTypeBean>>> getQaClassList();

    /**
     * type is always sent, including 0.
     */
    @FormUrlEncoded
    @POST("member/coupon/obtain-coupon")
    c_2<ObjBean<CouponEntity>> obtainCoupon(@Field("type") int type);

    //QA - 问题举报
    @FormUrlEncoded
    @POST("qa/index/report")
    c_2<ObjBean> reportQuestion(@Field("id") String id);

    //QA - 问题关注/取消
    @FormUrlEncoded
    @POST("qa/index/follow")
    c_2<ObjBean> followQuestion(@Field("id") String id, @Field("type") String isFollow);

    // 提交课后练习
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("lesson/exercise/submit")
    c_2<ObjBean> submitExercise(@Body RequestBody body);

    //获取天使卡片数据
    @POST("activity/angle/themes")
    c_2<ObjBean<AngelBean>> getAngelThemes();

    //优惠券 - 分享回调
    @FormUrlEncoded
    @POST("member/coupon/share-callback")
    c_2<ObjBean> shareCouponCallback(@Field("coupon_share_id") int couponShareId);

    // QA - 回复详情
    @FormUrlEncoded
    @POST("qa/comment/detail")
    c_2<ObjBean<QAApiListCommentBean.ListBean>> getCommentDetail(@Field("id") String id);

    //QA - 评论点赞/取消
    @FormUrlEncoded
    @POST("qa/comment/like")
    c_2<ObjBean> likeComment(@Field("id") String id,@Field("type") String type);

    // 课程 - 创建帖子
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("lesson/post/create")
    c_2<ObjBean> createPost(@Body RequestBody body);

    //优惠券 - 受赠优惠券
    @POST("member/coupon/findReceiveShareCoupon")
    c_2<ObjBean<CouponEntity>> getReceivedShareCoupon();

    // 获取订阅内容详情
    @FormUrlEncoded
    @POST("sub/sub/content-detail")
    c_2<ObjBean<SubscriptionEntity>> getSubscriptionContent(@Field("id") int id);

    //QA - 问题评论删除
    @FormUrlEncoded
    @POST("qa/comment/delete")
    c_2<ObjBean> deleteComment(@Field("id") String id);

    // 发送短信验证码
    @FormUrlEncoded
    @POST("member/captcha/sms")
    c_2<APIBean> sendSmsCaptcha(@Field("mobile") String mobile,@Field("type") String type);

    // 课程 - 帖子回复
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("lesson/post/reply")
    c_2<ObjBean> replyPost(@Body RequestBody body);

    //我的首页
    @POST("member/me/home")
    c_2<ObjBean<MineHomePageBean>> getMineHomePage();

    //订阅 - 购买
    @FormUrlEncoded
    @POST("sub/sub/buy")
    c_2<ObjBean> buySubscription(@Field("sub_id") int sub_id);

    //课程 - 帖子详情
    @FormUrlEncoded
    @POST("lesson/post/detail")
    c_2<ObjBean<TopicDetailBean>> getPostDetail(@Field("id") String id);

    //微信 绑定/修改
    @FormUrlEncoded
    @POST("member/member/wechat-modify")
    c_2<ObjBean<LoginNewBean>> modifyWechat(@Field("code") String code ,@Field("type") String type);

    //视频直播 - 聊天室发言
    @POST("vod/comment/chatroom")
    c_2<ObjBean> sendChatroomComment(@Body RequestBody body);

    //清空消息
    @POST("member/message/clear")
    c_2<APIBean> clearMessages();

    //我的收藏
    @FormUrlEncoded
    @POST("member/favorite/lists")
    c_2<ObjBean<BaseListBeanImp<FavoriteBean>>> getFavoriteList(@Field("type") int type);

    //登录 - 微信授权
    @FormUrlEncoded
    @POST("member/third/wechat")
    c_2<ObjBean<LoginNewBean>> loginByWechat(@Field("code") String code);

    // 校验验证码
    @FormUrlEncoded
    @POST("member/member/captcha")
    c_2<ObjBean<LoginNewBean>> verifyCaptcha(@Field("mobile") String mobile,@Field("code") String code);

    //创建支付订单
    @POST("pay/common/order")
    c_2<ObjBean<PayRequestBean>> createPayOrder(@Body RequestBody bean);

    //我的 - 数据总览
    @POST("member/profile/overview")
    c_2<ObjBean<GetPersonalDataBean>> getProfileOverview();

    //分类 - 已订阅
    @FormUrlEncoded
    @POST("sub/sub/my-sub")
    c_2<ObjBean<BaseListBeanImp<CategoryEntity>>> getMySubscriptions(@Field("page_size") int pageSizes);

    // 第三方登录发送验证码
    @FormUrlEncoded
    @POST("member/captcha/third")
    c_2<APIBean> sendThirdCaptcha(@Field("mobile") String mobile);

    // 获取IM Token
    @FormUrlEncoded
    @POST("im/user/token")
    c_2<ObjBean> getImToken(@Field("member_id") String member_id, @Field("is_refresh") String is_refresh);

    //获取支付信息
    @POST("pay/common/payInfo")
    c_2<ObjBean<PayInfoBean>> getPayInfo(@Body RequestBody body);

    //分享福利签到接口
    @POST("welfare/sign/shareCallback")
    c_2<ObjBean<JsonElement>> shareWelfareCallback();

    // 忘记密码发送验证码
    @FormUrlEncoded
    @POST("member/captcha/forgot")
    c_2<APIBean> sendForgotCaptcha(@Field("mobile") String mobile);

    //视频直播 - 邮件发送
    @FormUrlEncoded
    @POST("vod/index/mail")
    c_2<ObjBean> emailVod(@Field("id") String id, @Field("to") String to);

    //福利签到 - 首页
    @POST("welfare/sign/home")
    c_2<ObjBean<WelfareBean>> getWelfareHome();

    //设置新密码
    @FormUrlEncoded
    @POST("member/member/password")
    c_2<APIBean> updatePassword(@Field("password") String password);

    //视频直播 - 收藏/取消
    @FormUrlEncoded
    @POST("vod/index/favorite")
    c_2<ObjBean> favoriteVod(@Field("id") String id, @Field("operation") String operation);

    // 开始学习
    @POST("lesson/lesson/study")
    c_2<ObjBean<StudyApiBean>> getStudyInfo();

    // 修改手机发送验证码
    @FormUrlEncoded
    @POST("member/captcha/mobile")
    c_2<APIBean> sendMobileCaptcha(@Field("mobile") String mobile);

    //文章详情 - 发送邮件
    @FormUrlEncoded
    @POST("article/content/email")
    c_2<ObjBean> emailArticle(@Field("id") String id, @Field("to") String to);

    // 我的课程
    @POST("lesson/lesson/mylist")
    c_2<ObjBean<BaseListBeanImp<CourseListApiBean>>> getMyCourseList();

    //视频直播 - 离开直播间
    @FormUrlEncoded
    @POST("vod/index/leave")
    c_2<ObjBean> leaveVod(@Field("id") String id);

    //视频直播 - 分类列表
    @POST("vod/category/list")
    c_2<LiveBackBean> getVodCategories();

    //视频直播 - 点播课程详情
    @FormUrlEncoded
    @POST("vod/index/detail")
    c_2<ObjBean<LiveEntity>> getVodDetail(@Field("id") String id);

    // 消息推送 - 设置列表
    @POST("app/push/setting/list")
    c_2<ObjBean<PushSettingsBean>> getPushSettings();

    //视频直播 - 聊天室信息
    @FormUrlEncoded
    @POST("im/chatroom/live")
    c_2<ObjBean> getLiveChatroom(@Field("id") String id);

    //视频直播 - 点播视频课程详情
    @FormUrlEncoded
    @POST("vod/index/video-detail")
    c_2<ObjBean<LiveEntity>> getVideoDetail(@Field("id") String id);

    // 制作天使卡片
    @FormUrlEncoded
    @POST("activity/angle/save")
    c_2<ObjBean<AngelCardBean>> saveAngelCard(@Field("top_url") String topUrl);

    // 获取订阅主题详情
    @FormUrlEncoded
    @POST("sub/sub/detail")
    c_2<ObjBean<CategoryEntity>> getSubscriptionDetail(@Field("sub_id") String subId);

    //兑换二维码
    @FormUrlEncoded
    @POST("member/qrcode/exchange")
    c_2<ObjBean> exchangeQrcode(@Field("scheme") String scheme);

    //查询付款状态
    @FormUrlEncoded
    @POST("pay/common/check")
    c_2<ObjBean> checkPayment(@Field("code") String code);

    //我的购买
    @FormUrlEncoded
    @POST("member/me/buy-log")
    c_2<ObjBean<HistoryBean>> getBuyLog(@Field("type") String type);

    //热搜词
    @FormUrlEncoded
    @POST("search/hotword/list")
    c_2<ObjBean<HotWordList>> getHotWords(@Field("type") String type);

    //获取聊天室信息
    @FormUrlEncoded
    @POST("/im/chatroom/social")
    c_2<ObjBean<ChatroomBean>> getChatroomSocial(@Field("id") String id);

    //获取分类详情
    @FormUrlEncoded
    @POST("article/category/detail")
    c_2<ObjBean<SubjectDetailBean>> getSubjectDetail(@Field("category_id") String id);

    //聊天详情
    @FormUrlEncoded
    @POST("social/index/detail")
    c_2<ObjBean<ChatBean>> getChatDetail(@Field("id") String id);

}
