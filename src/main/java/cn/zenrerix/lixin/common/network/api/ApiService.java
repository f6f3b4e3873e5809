/*
 * Declares the app's HTTP endpoints for Retrofit, which generates the implementation and resolves
 * each relative path against the base URL it is built with. Every method returns an RxJava 1
 * Observable, and the request runs only when that Observable is subscribed. Most calls send named
 * form fields with @FormUrlEncoded, some send a caller-built JSON RequestBody, and two upload
 * multipart maps. Replies are parsed into ObjBean<T> for a typed payload, bare ObjBean or APIBean
 * when no payload is read, or a bean parsed directly from the whole response.
 */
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

import rx.Observable;

/**
 * Method order has no effect: Retrofit reads each method's annotations on its own, so endpoints
 * can be added or reordered freely, but each field name must match what that endpoint reads.
 */
public interface ApiService {

    /**
     * GET fetches a static global.json relative to the base URL and parses the whole document as
     * GlobalConfigBean, with no ObjBean wrapper, so this bean must mirror the file's top-level
     * shape.
     */
    @GET("global.json")
    Observable<GlobalConfigBean> getGlobalConfig();

    /**
     * Retrofit converts the int to its decimal string, so id 42 is sent as the form body id=42.
     */
    @FormUrlEncoded
    @POST("lesson/lesson/detail")
    Observable<ObjBean<CourseListApiBean>> getCourseDetail(@Field("id") int id);

    /**
     * The tutorial is named by the field "id" and its parent lesson by "lesson_id"; swapping the
     * two int arguments still compiles but asks for the wrong record. The payload is a single
     * ListBean element rather than the whole list bean.
     */
    @FormUrlEncoded
    @POST("lesson/tutorial/detail")
    Observable<ObjBean<CoursePeriodListApiBean.ListBean>> getCoursePeriodDetail(@Field("id") int tutorialId, @Field("lesson_id") int lessonId);

    /**
     * Page-number paging: page 2 with pageSize 20 sends lesson_id=<id>&page=2&page_size=20. This
     * method does not decide whether pages start at 0 or 1.
     */
    @FormUrlEncoded
    @POST("lesson/tutorial/list")
    Observable<ObjBean<CoursePeriodListApiBean>> getCoursePeriodList(@Field("lesson_id") int id, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * The flag argument travels as the field "type" and the token under "token". Exercise and
     * lesson-buy calls send their token under "t", so the field name must be copied per endpoint.
     * The reply is a raw ObjBean because no payload is read.
     */
    @FormUrlEncoded
    @POST("lesson/tutorial/collect")
    Observable<ObjBean> collectCoursePeriod(@Field("id") int id, @Field("type") int flag, @Field("token") String curretingTimeToken);

    /**
     * The operation string is sent exactly as passed; this method does not check its allowed
     * values.
     */
    @FormUrlEncoded
    @POST("vod/index/order")
    Observable<ObjBean> placeVodOrder(@Field("id") int id, @Field("operation") String operation);

    @FormUrlEncoded
    @POST("member/me/advice")
    Observable<APIBean> submitAdvice(@Field("type") int type, @Field("contact") String contact, @Field("content") String content, @Field("attachments") String images);

    /**
     * The long value is sent as the field "time" in decimal form; its unit is not fixed by this
     * method.
     */
    @FormUrlEncoded
    @POST("welfare/sign/study-time")
    Observable<APIBean> reportStudyTime(@Field("time") long totalTime);

    /**
     * The lecturer category is passed as a free string in "type" and wrapped into
     * ObjBean<LecturerBean>.
     */
    @FormUrlEncoded
    @POST("qa/lecturer/list")
    Observable<ObjBean<LecturerBean>> getLecturerList(@Field("type") String type);

    /**
     * The token here goes in the field "t", unlike collectCoursePeriod's "token", and the tutorial
     * id goes in "tutorial_id".
     */
    @FormUrlEncoded
    @POST("lesson/exercise/list")
    Observable<ObjBean<TitleListBean>> getExerciseList(@Field("t") String curretingTimeToken, @Field("tutorial_id") int id);

    /**
     * The buy request pairs the lesson id with a second int under "cid". Both are ints, so an
     * argument-order mistake compiles silently.
     */
    @FormUrlEncoded
    @POST("lesson/lesson/buy")
    Observable<ObjBean> buyLesson(@Field("t") String curretingTimeToken, @Field("id") int id, @Field("cid") int cid);

    /**
     * Cursor paging: instead of a page number the caller passes the last message id it already
     * holds in "last_msg_id", plus page_size. The string liveId is sent as "id" and the room kind
     * as the int "room_type".
     */
    @FormUrlEncoded
    @POST("vod/comment/list")
    Observable<ObjBean<MessageListEntity>> getCommentList(@Field("id") String liveId, @Field("room_type") int type, @Field("last_msg_id") int messageId, @Field("page_size") int pageSize);

    /**
     * Mobile number and SMS code go as plain form fields; a successful reply carries the
     * LoginNewBean payload.
     */
    @FormUrlEncoded
    @POST("member/login/sms")
    Observable<ObjBean<LoginNewBean>> loginBySms(@Field("mobile") String mobile, @Field("code") String code);

    /**
     * The argument names differ from the wire names: type_id is sent as "id", commentId as
     * "parent_id", and type as "type". Keep this mapping when adding parameters.
     */
    @FormUrlEncoded
    @POST("comment/comment/comment")
    Observable<ObjBean> postComment(@Field("id") String type_id, @Field("content") String content, @Field("parent_id") int commentId, @Field("type") int type);

    /**
     * All three values are strings: the new value, the kind of attribute in "type", and the
     * previous value in "original". The reply is read only as an APIBean.
     */
    @FormUrlEncoded
    @POST("member/member/info")
    Observable<APIBean> updateMemberInfo(@Field("value") String value, @Field("type") String type, @Field("original") String original);

    /**
     * Sends seven form fields that link a third-party identity to a mobile number confirmed by SMS
     * code. Any argument passed as null is left out of the form instead of being sent empty.
     */
    @FormUrlEncoded
    @POST("member/third/check")
    Observable<ObjBean<LoginNewBean>> checkThirdLogin(
            @Field("mobile") String mobile,
            @Field("code") String code,
            @Field("env") String env,
            @Field("open_id") String openId,
            @Field("union_id") String unionId,
            @Field("nick_name") String nickName,
            @Field("avatar_url") String avatarUrl);

    /**
     * Generic escape hatch: encoded = true makes Retrofit insert the url string without escaping,
     * so "a/b/c" becomes three path segments and any special characters must already be
     * percent-encoded by the caller. The body and its media type are entirely the caller's. The
     * payload stays an unparsed JsonElement for the caller to interpret.
     */
    @POST("{path}")
    Observable<ObjBean<JsonElement>> postDynamicUrl(@Path(value = "path", encoded = true) String url, @Body RequestBody params);

    /**
     * Multipart upload: each map key becomes the name of one form-data part, and each RequestBody
     * supplies that part's bytes and content type. Retrofit rejects a null map with an exception
     * when the request is built.
     */
    @Multipart
    @POST("app/file/upload/images")
    Observable<ObjBean> uploadImages(@PartMap Map<String, RequestBody> images);

    /**
     * The caller serializes the JSON into the RequestBody. The static headers declare JSON for
     * both the outgoing body and the expected reply, and the same pattern repeats for the other
     * JSON-body endpoints.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("qa/answer/reply")
    Observable<ObjBean> replyAnswer(@Body RequestBody body);

    //首页信息
    @GET("index.json")
    Observable<IndexBean> getIndex();

    /**
     * The article id is an int here, while the article email endpoint takes its id as a String;
     * both end up as the same decimal text in the form.
     */
    @FormUrlEncoded
    @POST("article/article/detail")
    Observable<ObjBean<ArticleDetailBean>> getArticleDetail(@Field("id") int id);

    /**
     * Sends the book id and an int "type" for the favorite action. The reply is a bare ObjBean, so
     * callers see only the wrapper.
     */
    @FormUrlEncoded
    @POST("book/book/favorite")
    Observable<ObjBean> favoriteBook(@Field("id") int id,@Field("type") int type);

    /**
     * The parameter order is type, then id, then token, which differs from collectCoursePeriod
     * (id, type, token). Both leading arguments are ints, so positional mix-ups compile without
     * error.
     */
    @FormUrlEncoded
    @POST("article/article/collect")
    Observable<APIBean> collectArticle(@Field("type") int type,@Field("id") int id,@Field("token") String token);

    // QA - 问题详情
    @FormUrlEncoded
    @POST("qa/index/detail")
    Observable<ObjBean<QAApiListBean.ListBean>> getQuestionDetail(@Field("id") String id);

    // 订阅 - 收藏
    @FormUrlEncoded
    @POST("sub/sub/collect")
    Observable<APIBean> collectSubscription(@Field("id") String id,@Field("type") int type);

    /**
     * The password travels as an ordinary form field in the POST body, and success yields the same
     * LoginNewBean as the SMS and third-party logins.
     */
    @FormUrlEncoded
    @POST("member/login/pwd")
    Observable<ObjBean<LoginNewBean>> loginByPassword(@Field("mobile") String mobile, @Field("password") String password);

    /**
     * A reset needs the mobile number, the new password and the SMS code together, and the reply
     * reuses LoginNewBean.
     */
    @FormUrlEncoded
    @POST("member/member/forgot")
    Observable<ObjBean<LoginNewBean>> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("code") String code);


    // 上传录音
    @Multipart
    @POST("app/file/upload/audios")
    Observable<ObjBean> uploadAudios(@PartMap Map<String, RequestBody> audios);

    /**
     * Like replyAnswer, this takes a caller-built JSON body under the same fixed JSON headers, and
     * the reply payload is ignored.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("qa/answer/retract")
    Observable<ObjBean> retractAnswer(@Body RequestBody body);


    /**
     * A POST with no parameters; Retrofit still sends it as a POST with an empty body.
     */
    @POST("home/index/index")
    Observable<ObjBean<IndexDataBean>> getHomeIndex();

    /**
     * The book id goes as the field "id" and the payload is parsed into ReadingBean.
     */
    @FormUrlEncoded
    @POST("book/book/detail")
    Observable<ObjBean<ReadingBean>> getBookDetail(@Field("id") int id);

    /**
     * Page-number paging, as in getCoursePeriodList: page 1 with pageSize 10 sends
     * page=1&page_size=10.
     */
    @FormUrlEncoded
    @POST("member/me/point-log")
    Observable<ObjBean<IntegralListBean>> getPointLog(@Field("page") int page , @Field("page_size") int pageSize);

    //QA - 删除问题
    @FormUrlEncoded
    @POST("qa/index/delete")
    Observable<ObjBean> deleteQuestion(@Field("id") String id);

    //保存推送设置
    @FormUrlEncoded
    @POST("app/push/setting/save")
    Observable<APIBean> savePushSetting(@Field("type") String type,@Field("switch_enable") int switch_enable);

    // QA - 问题点赞/取消
    @FormUrlEncoded
    @POST("qa/index/like")
    Observable<ObjBean> likeQuestion(@Field("id") String id, @Field("type") String isLike);

    // QA - 回复评论
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("qa/comment/commit")
    Observable<ObjBean<QAApiLookBean>> commitComment(@Body RequestBody body);

    //经典问答分类列表
    @POST("qa/class/list")
    Observable<ObjBean<BaseListBeanImp<QaTypeBean>>> getQaClassList();

    /**
     * The coupon kind is the only field, and the granted coupon comes back as an
     * ObjBean<CouponEntity> payload.
     */
    @FormUrlEncoded
    @POST("member/coupon/obtain-coupon")
    Observable<ObjBean<CouponEntity>> obtainCoupon(@Field("type") int type);

    //QA - 问题举报
    @FormUrlEncoded
    @POST("qa/index/report")
    Observable<ObjBean> reportQuestion(@Field("id") String id);

    //QA - 问题关注/取消
    @FormUrlEncoded
    @POST("qa/index/follow")
    Observable<ObjBean> followQuestion(@Field("id") String id, @Field("type") String isFollow);

    // 提交课后练习
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("lesson/exercise/submit")
    Observable<ObjBean> submitExercise(@Body RequestBody body);

    //获取天使卡片数据
    @POST("activity/angle/themes")
    Observable<ObjBean<AngelBean>> getAngelThemes();

    //优惠券 - 分享回调
    @FormUrlEncoded
    @POST("member/coupon/share-callback")
    Observable<ObjBean> shareCouponCallback(@Field("coupon_share_id") int couponShareId);

    // QA - 回复详情
    @FormUrlEncoded
    @POST("qa/comment/detail")
    Observable<ObjBean<QAApiListCommentBean.ListBean>> getCommentDetail(@Field("id") String id);

    //QA - 评论点赞/取消
    @FormUrlEncoded
    @POST("qa/comment/like")
    Observable<ObjBean> likeComment(@Field("id") String id,@Field("type") String type);

    // 课程 - 创建帖子
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("lesson/post/create")
    Observable<ObjBean> createPost(@Body RequestBody body);

    //优惠券 - 受赠优惠券
    @POST("member/coupon/findReceiveShareCoupon")
    Observable<ObjBean<CouponEntity>> getReceivedShareCoupon();

    // 获取订阅内容详情
    @FormUrlEncoded
    @POST("sub/sub/content-detail")
    Observable<ObjBean<SubscriptionEntity>> getSubscriptionContent(@Field("id") int id);

    //QA - 问题评论删除
    @FormUrlEncoded
    @POST("qa/comment/delete")
    Observable<ObjBean> deleteComment(@Field("id") String id);

    // 发送短信验证码
    @FormUrlEncoded
    @POST("member/captcha/sms")
    Observable<APIBean> sendSmsCaptcha(@Field("mobile") String mobile,@Field("type") String type);

    // 课程 - 帖子回复
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("lesson/post/reply")
    Observable<ObjBean> replyPost(@Body RequestBody body);

    //我的首页
    @POST("member/me/home")
    Observable<ObjBean<MineHomePageBean>> getMineHomePage();

    //订阅 - 购买
    @FormUrlEncoded
    @POST("sub/sub/buy")
    Observable<ObjBean> buySubscription(@Field("sub_id") int sub_id);

    //课程 - 帖子详情
    @FormUrlEncoded
    @POST("lesson/post/detail")
    Observable<ObjBean<TopicDetailBean>> getPostDetail(@Field("id") String id);

    //微信 绑定/修改
    @FormUrlEncoded
    @POST("member/member/wechat-modify")
    Observable<ObjBean<LoginNewBean>> modifyWechat(@Field("code") String code ,@Field("type") String type);

    //视频直播 - 聊天室发言
    @POST("vod/comment/chatroom")
    Observable<ObjBean> sendChatroomComment(@Body RequestBody body);

    //清空消息
    @POST("member/message/clear")
    Observable<APIBean> clearMessages();

    //我的收藏
    @FormUrlEncoded
    @POST("member/favorite/lists")
    Observable<ObjBean<BaseListBeanImp<FavoriteBean>>> getFavoriteList(@Field("type") int type);

    //登录 - 微信授权
    @FormUrlEncoded
    @POST("member/third/wechat")
    Observable<ObjBean<LoginNewBean>> loginByWechat(@Field("code") String code);

    // 校验验证码
    @FormUrlEncoded
    @POST("member/member/captcha")
    Observable<ObjBean<LoginNewBean>> verifyCaptcha(@Field("mobile") String mobile,@Field("code") String code);

    //创建支付订单
    @POST("pay/common/order")
    Observable<ObjBean<PayRequestBean>> createPayOrder(@Body RequestBody bean);

    //我的 - 数据总览
    @POST("member/profile/overview")
    Observable<ObjBean<GetPersonalDataBean>> getProfileOverview();

    //分类 - 已订阅
    @FormUrlEncoded
    @POST("sub/sub/my-sub")
    Observable<ObjBean<BaseListBeanImp<CategoryEntity>>> getMySubscriptions(@Field("page_size") int pageSizes);

    // 第三方登录发送验证码
    @FormUrlEncoded
    @POST("member/captcha/third")
    Observable<APIBean> sendThirdCaptcha(@Field("mobile") String mobile);

    // 获取IM Token
    @FormUrlEncoded
    @POST("im/user/token")
    Observable<ObjBean> getImToken(@Field("member_id") String member_id, @Field("is_refresh") String is_refresh);

    //获取支付信息
    @POST("pay/common/payInfo")
    Observable<ObjBean<PayInfoBean>> getPayInfo(@Body RequestBody body);

    //分享福利签到接口
    @POST("welfare/sign/shareCallback")
    Observable<ObjBean<JsonElement>> shareWelfareCallback();

    // 忘记密码发送验证码
    @FormUrlEncoded
    @POST("member/captcha/forgot")
    Observable<APIBean> sendForgotCaptcha(@Field("mobile") String mobile);

    //视频直播 - 邮件发送
    @FormUrlEncoded
    @POST("vod/index/mail")
    Observable<ObjBean> emailVod(@Field("id") String id, @Field("to") String to);

    //福利签到 - 首页
    @POST("welfare/sign/home")
    Observable<ObjBean<WelfareBean>> getWelfareHome();

    //设置新密码
    @FormUrlEncoded
    @POST("member/member/password")
    Observable<APIBean> updatePassword(@Field("password") String password);

    //视频直播 - 收藏/取消
    @FormUrlEncoded
    @POST("vod/index/favorite")
    Observable<ObjBean> favoriteVod(@Field("id") String id, @Field("operation") String operation);

    // 开始学习
    @POST("lesson/lesson/study")
    Observable<ObjBean<StudyApiBean>> getStudyInfo();

    // 课程 - 学习课时
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("lesson/lesson/study")
    Observable<ObjBean> studyLesson(@Body RequestBody body);

    // 修改手机发送验证码
    @FormUrlEncoded
    @POST("member/captcha/mobile")
    Observable<APIBean> sendMobileCaptcha(@Field("mobile") String mobile);

    //文章详情 - 发送邮件
    @FormUrlEncoded
    @POST("article/content/email")
    Observable<ObjBean> emailArticle(@Field("id") String id, @Field("to") String to);

    // 我的课程
    @POST("lesson/lesson/mylist")
    Observable<ObjBean<BaseListBeanImp<CourseListApiBean>>> getMyCourseList();

    //视频直播 - 离开直播间
    @FormUrlEncoded
    @POST("vod/index/leave")
    Observable<ObjBean> leaveVod(@Field("id") String id);

    //视频直播 - 分类列表
    @POST("vod/category/list")
    Observable<LiveBackBean> getVodCategories();

    //视频直播 - 点播课程详情
    @FormUrlEncoded
    @POST("vod/index/detail")
    Observable<ObjBean<LiveEntity>> getVodDetail(@Field("id") String id);

    // 消息推送 - 设置列表
    @POST("app/push/setting/list")
    Observable<ObjBean<PushSettingsBean>> getPushSettings();

    //视频直播 - 聊天室信息
    @FormUrlEncoded
    @POST("im/chatroom/live")
    Observable<ObjBean> getLiveChatroom(@Field("id") String id);

    //视频直播 - 点播视频课程详情
    @FormUrlEncoded
    @POST("vod/index/video-detail")
    Observable<ObjBean<LiveEntity>> getVideoDetail(@Field("id") String id);

    // 制作天使卡片
    @FormUrlEncoded
    @POST("activity/angle/save")
    Observable<ObjBean<AngelCardBean>> saveAngelCard(@Field("top_url") String topUrl);

    // 获取订阅主题详情
    @FormUrlEncoded
    @POST("sub/sub/detail")
    Observable<ObjBean<CategoryEntity>> getSubscriptionDetail(@Field("sub_id") String subId);

    //兑换二维码
    @FormUrlEncoded
    @POST("member/qrcode/exchange")
    Observable<ObjBean> exchangeQrcode(@Field("scheme") String scheme);

    //查询付款状态
    @FormUrlEncoded
    @POST("pay/common/check")
    Observable<ObjBean> checkPayment(@Field("code") String code);

    //我的购买
    @FormUrlEncoded
    @POST("member/me/buy-log")
    Observable<ObjBean<HistoryBean>> getBuyLog(@Field("type") String type);

    //热搜词
    @FormUrlEncoded
    @POST("search/hotword/list")
    Observable<ObjBean<HotWordList>> getHotWords(@Field("type") String type);

    //获取聊天室信息
    @FormUrlEncoded
    @POST("/im/chatroom/social")
    Observable<ObjBean<ChatroomBean>> getChatroomSocial(@Field("id") String id);

    //获取分类详情
    @FormUrlEncoded
    @POST("article/category/detail")
    Observable<ObjBean<SubjectDetailBean>> getSubjectDetail(@Field("category_id") String id);

    //聊天详情
    @FormUrlEncoded
    @POST("social/index/detail")
    Observable<ObjBean<ChatBean>> getChatDetail(@Field("id") String id);

}
