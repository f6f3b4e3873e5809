/*
 * Confirms and pays for either a course (type 1) or a subscription category (type 2). initViews
 * reads the type, product id and content id from the intent. It then zips the profile request with
 * the matching detail request into one OrderInfo and renders it, and a load error closes the
 * screen. Every onResume reloads the balance into the shared orderInfo. payAction compares the
 * price with that balance and either opens the balance page or calls the buy endpoint for the
 * type. A successful purchase opens VideoNewsActivity and finishes this screen.
 */
package cn.zenrerix.lixin.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity4;
import cn.zenrerix.lixin.common.glide.transform.RoundedCornersTransformation;
import cn.zenrerix.lixin.common.manager.LoginManager;
import cn.zenrerix.lixin.common.network.api.RetrofitFactory;
import cn.zenrerix.lixin.common.network.api.subscriber.ApiSubscriber;
import cn.zenrerix.lixin.common.network.api.subscriber.error.ApiErrorHandler;
import cn.zenrerix.lixin.common.network.api.bean.ObjBean;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.live.activity.VideoNewsActivity;
import cn.zenrerix.lixin.mine.api.GetPersonalDataBean;
import cn.zenrerix.lixin.model.CategoryEntity;
import cn.zenrerix.lixin.util.RxHelper;
import cn.zenrerix.lixin.util.StringUtils;
import cn.zenrerix.lixin.util.TextStyleUtil;
import cn.zenrerix.lixin.util.ToastUtil;

import com.bumptech.glide.Glide;

import rx.Observable;
import rx.functions.Func2;

public class OrderConfirmActivity extends BaseActivity4 {
    @BindView(R.id.iv_img)
    ImageView iv_img;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.tv_price_origin)
    TextView tv_price_origin;
    @BindView(R.id.tv_price_center)
    TextView tv_price_center;
    @BindView(R.id.tv_balance)
    TextView tv_balance;
    @BindView(R.id.tv_price_bottom)
    TextView tv_price_bottom;

    /**
     * orderType picks the branch in createOrderObservable and in payAction. Any value other than 1
     * or 2, including the -1 default for a missing extra, matches no case.
     */
    int orderType;
    int productId;
    int contentId;
    /**
     * Stays null until the zipped load delivers a result. payAction does nothing while it is null,
     * and loadBalance writes into it only after it is set.
     */
    OrderInfo orderInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_confirm;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        setTitle("确认订单");
        readIntentExtras();

        RxHelper.wrap(createOrderObservable())
                .compose(bindToLifecycle())
                .subscribe(new ApiSubscriber() {

                    @Override
                    public void onNext(Object o) {
                        onOrderLoaded((OrderInfo) o);
                    }

                    // Without order data there is nothing to confirm, so the base subscriber's
                    // error handling runs first and then the screen closes.
                    @Override
                    public void onError() {
                        super.onError();
                        finish();
                    }

                    public void onOrderLoaded(OrderInfo orderInfo) {

                        if (orderInfo == null) {
                            return;
                        }

                        OrderConfirmActivity.this.orderInfo = orderInfo;

                        showOrder(orderInfo);


                    }
                });


    }

    private void readIntentExtras() {
        // Each missing extra falls back to -1, so an intent without "type" leaves orderType at -1.
        orderType = getIntent().getIntExtra("type", -1);
        productId = getIntent().getIntExtra("id", -1);
        contentId = getIntent().getIntExtra("contentId", -1);
    }

    private void showOrder(OrderInfo orderInfo) {

        if (orderInfo == null) {
            return;
        }

        Glide.with(OrderConfirmActivity.this)
                .load(orderInfo.getCoverUrl())
                .transform(new RoundedCornersTransformation(OrderConfirmActivity.this, 5))
                .into(iv_img);
        tv_title.setText(orderInfo.getTitle());

        String tip = orderInfo.getTip();
        // The tip view is hidden when the tip is empty. Course orders always pass "", so their tip
        // is hidden, while category orders pass a fixed text that is shown.
        tv_tip.setVisibility(StringUtils.isEmpty(tip) ? View.GONE : View.VISIBLE);
        if (StringUtils.isNotEmpty(tip)) {
            tv_tip.setText(tip);
        }

        // The price is formatted once and shown in three views. Only the top one carries the
        // currency sign, and the center and bottom views show the bare value.
        String price = formatPrice(orderInfo.getPrice());
        tv_price.setText("￥" + price);
        tv_price_center.setText(price);
        tv_price_bottom.setText(price);
        String priceOrigin = formatPrice(orderInfo.getOriginalPrice());
        tv_price_origin.setText("￥" + priceOrigin);
        TextStyleUtil.applyStyle(tv_price_origin, 0);
        // The balance goes through the same formatter as the prices here. loadBalance later
        // overwrites this text with String.valueOf.
        tv_balance.setText(formatPrice(orderInfo.getBalance()));
    }

    private String formatPrice(double price) {
        return StringUtils.formatDecimal(price);
    }

    // Combines the user's balance with the product details for the given order type
    private Observable<OrderInfo> createOrderObservable() {
        // Observable.zip emits only after both requests have emitted, and it combines their
        // results into one OrderInfo. An error from either request ends the zip with that error,
        // which reaches onError above.
        switch (orderType) {
            case 1:
                return Observable.zip(
                        RetrofitFactory.defaultService().getProfileOverview(),
                        RetrofitFactory.defaultService().getCourseDetail(productId),
                        new Func2<ObjBean<GetPersonalDataBean>, ObjBean<CourseListApiBean>, OrderInfo>() {
                            @Override
                            public OrderInfo call(ObjBean<GetPersonalDataBean> personalObte, ObjBean<CourseListApiBean> courseObte) {
                                GetPersonalDataBean personal = personalObte.getData();
                                CourseListApiBean course = courseObte.getData();
                                // The balance is the profile's coins. The empty tip makes
                                // showOrder hide the tip view for courses.
                                return new OrderInfo(course.getCover_url(), course.getTitle(), "", course.getPrice(), course.getOriginal_price(), personal.getCoins());
                            }
                        }
                );
            case 2:
                return Observable.zip(
                        RetrofitFactory.defaultService().getProfileOverview(),
                        RetrofitFactory.defaultService().getSubscriptionDetail(String.valueOf(productId)),
                        new Func2<ObjBean<GetPersonalDataBean>, ObjBean<CategoryEntity>, OrderInfo>() {
                            @Override
                            public OrderInfo call(ObjBean<GetPersonalDataBean> personalObte, ObjBean<CategoryEntity> categoryObte) {
                                GetPersonalDataBean personal = personalObte.getData();
                                CategoryEntity category = categoryObte.getData();
                                return new OrderInfo(category.getCover_url(), category.getName(), "年付产品", category.getPrice(), category.getOriginal_price(), personal.getCoins());
                            }
                        }
                );
        }

        // Any orderType other than 1 or 2 leaves no observable to load.
        return null;
    }

    /**
     * Runs on every onResume, so the balance used by payAction is fetched again whenever the
     * screen comes back, for example after the balance page opened by payAction. The text is set
     * with String.valueOf, so a balance of 12.5 shows as "12.5".
     */
    private void loadBalance() {
        RetrofitFactory.defaultService().getProfileOverview()
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onBalanceLoaded((ObjBean<GetPersonalDataBean>) o);
                    }

                    public void onBalanceLoaded(ObjBean<GetPersonalDataBean> obte) {
                        double balance = obte.getData().getCoins();
                        tv_balance.setText(String.valueOf(balance));

                        // Before the zipped load has finished there is no OrderInfo to update, and
                        // that load carries its own balance.
                        if (orderInfo != null) {
                            orderInfo.setBalance(balance);
                        }

                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadBalance();
    }

    @OnClick
    public void payAction() {

        if (orderInfo == null) {
            return;
        }

        // Not enough balance: open the balance page instead of paying
        if (orderInfo.getPrice() > orderInfo.getBalance()) {
            MineBalanceActivity.start(this, "内部链接");
            return;
        }

        // An orderType other than 1 or 2 reaches neither purchase call, so the click does nothing.
        switch (orderType) {
            case 1:
                buyCourse(productId);
                break;
            case 2:
                subscribeCategory(productId);
                break;
        }
    }

    private void buyCourse(final int courseId) {
        // The course purchase sends the stored login token with the course id.
        String token = LoginManager.getToken(mContext);
        RetrofitFactory.defaultService().buyLesson(token, courseId, 0)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onPurchased((ObjBean) o);
                    }

                    // The intent's content id and the purchased course id are both passed on to
                    // VideoNewsActivity, and finish removes this screen from the back stack.
                    public void onPurchased(ObjBean obj) {
                        ToastUtil.show("购买成功！");
                        VideoNewsActivity.startWithCategory(OrderConfirmActivity.this, contentId, courseId);
                        finish();
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        errorHandler.setSource("内部链接");
                    }
                });
    }

    private void subscribeCategory(final int categoryId) {
        // Unlike buyCourse, this request is sent with only the category id and no token.
        RetrofitFactory.defaultService().buySubscription(categoryId)
                .compose(RetrofitFactory.bindLifecycle(mLifecycleProvider))
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onPurchased((ObjBean) o);
                    }

                    @Override
                    public void putErrorCallBack(ApiErrorHandler errorHandler) {
                        super.putErrorCallBack(errorHandler);
                        errorHandler.setSource("订阅");
                    }

                    public void onPurchased(ObjBean obj) {
                        ToastUtil.show("购买成功！");
                        // As with courses, the intent's content id goes with the purchased
                        // category id to the next screen.
                        VideoNewsActivity.startWithCategory(OrderConfirmActivity.this, contentId, categoryId);
                        finish();
                    }
                });
    }

    /**
     * Holds the display and payment values merged from the two responses. balance is the only
     * field with a setter, and loadBalance uses it to keep payAction's comparison current.
     */
    class OrderInfo {
        String coverUrl;
        String title;
        String tip;
        double price;
        double originalPrice;
        double balance;

        public OrderInfo(String coverUrl, String title, String tip, double price, double originalPrice, double balance) {
            this.coverUrl = coverUrl;
            this.title = title;
            this.tip = tip;
            this.price = price;
            this.originalPrice = originalPrice;
            this.balance = balance;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getTip() {
            return tip;
        }

        public double getPrice() {
            return price;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public double getBalance() {
            return balance;
        }

        public void setBalance(double balance) {
            this.balance = balance;
        }
    }

}
