/*
 * Shows a course's details: title, prices, lesson count, teachers, descriptive texts and a web
 * detail page. The data comes from a CourseListApiBean stored in the arguments under "Course".
 * onCreate reads the bean. onCreateView binds the views and calls bindCourseData, which fills them
 * and finishes by calling loadDetailPage to load the bean's detail URL into the bridged WebView.
 * The price display depends on the pay type and on how the current price compares with the
 * original. Clicking the label opens a bottom popup with a dismiss button.
 */
package cn.zenrerix.lixin.course.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.common.webview.APIWebViewClient;
import cn.zenrerix.lixin.common.webview.WebViewSettingUtil;
import cn.zenrerix.lixin.course.adapter.CourseTeacherAdapter;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.view.TextTimeView;
import cn.zenrerix.lixin.ui.recyclerview.CustomLinearLayoutManager;
import cn.zenrerix.lixin.ui.view.DimmedPopupWindow;
import cn.zenrerix.lixin.ui.view.ProgressWebView;

public class CourseIntroFragment extends BaseFragment2{
    protected BridgeWebView webView;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.webView)
    ProgressWebView mProgressFrame;
    @BindView(R.id.course_intro_tv_price)
    TextView course_intro_tv_price;
    @BindView(R.id.course_intro_tv_original)
    TextView course_intro_tv_original;
    @BindView(R.id.course_intro_tv_reckon_time)
    TextTimeView course_intro_tv_reckon_time;
    @BindView(R.id.course_intro_tv_enroll_info)
    TextView course_intro_tv_enroll_info;
    @BindView(R.id.course_intro_img_forget_cry)
    ImageView course_intro_img_forget_cry;
    @BindView(R.id.course_intro_rv_teacher)
    RecyclerView course_intro_rv_teacher;
    @BindView(R.id.course_intro_tv_tips)
    TextView course_intro_tv_tips;
    @BindView(R.id.course_intro_tv_target)
    TextView course_intro_tv_target;
    @BindView(R.id.course_intro_tv_suitable)
    TextView course_intro_tv_suitable;
    @BindView(R.id.course_intro_tv_type)
    TextView course_intro_tv_type;
    @BindView(R.id.course_intro_tv_title)
    TextView course_intro_tv_title;
    @BindView(R.id.course_intro_tv_character)
    TextView course_intro_tv_character;
    @BindView(R.id.view_line)
    View view_line;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.img_price)
    ImageView img_price;
    private CourseListApiBean courseBean;
    protected WebChromeClient webChromeClient;
    boolean locked;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if( bundle!=null ){
            // Stays null when there are no arguments. bindCourseData uses it without a check, so
            // the arguments must carry the bean before the view is created.
            courseBean = (CourseListApiBean)bundle.getSerializable("Course");
        }
    }

    @Override
    public View getEmptyView(){
        return mScrollView;
    }
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_course_intro, null);
        ButterKnife.bind(this, view);
        bindCourseData();
        return view;
    }
    public void setLocked( boolean locked ){
        this.locked = locked;
    }

    private void bindCourseData(){
        webView = mProgressFrame.getWebView();
        // The countdown view is hidden for every course; the pay-type-2 branch below still adjusts
        // its margins.
        course_intro_tv_reckon_time.setVisibility( View.GONE );
        // the original price is only shown when it is set and above the current price
        int visable = View.GONE;
        // Example: price 99 with original 199 shows both views; an original of 0, or one not above
        // the price, keeps them hidden.
        if( courseBean.getPrice()<courseBean.getOriginal_price() && courseBean.getOriginal_price()!=0 ) visable = View.VISIBLE;
        course_intro_tv_character.setVisibility(visable);
        course_intro_tv_original.setVisibility(visable);

        // The OR keeps the paint's existing flags and adds strike-through.
        course_intro_tv_original.getPaint().setFlags(course_intro_tv_original.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        course_intro_tv_original.setText("￥" + courseBean.getOriginal_price());
        course_intro_tv_enroll_info.setText("共" + courseBean.getNum() + "课时" );
        CourseTeacherAdapter teacherAdapter = new CourseTeacherAdapter( activity,courseBean.getTeachers());
        course_intro_rv_teacher.setLayoutManager(new CustomLinearLayoutManager(activity));
        // The teacher list scrolls along with the outer NestedScrollView rather than by itself.
        course_intro_rv_teacher.setNestedScrollingEnabled(false);
        course_intro_rv_teacher.setAdapter( teacherAdapter );

        course_intro_tv_title.setText(courseBean.getTitle());
        course_intro_tv_price.setText(courseBean.getPriceDisplay());
        course_intro_tv_tips.setText(courseBean.getTips());
        course_intro_tv_suitable.setText(courseBean.getSuitable());
        course_intro_tv_target.setText(courseBean.getTarget());
        // Type 1 selects the first label; any other value selects the second.
        course_intro_tv_type.setText(courseBean.getType()==1? "本课程属于小课堂类型":"本课程属于小课程类型");

        // Pay type 2 runs after the price and visibility steps above, so it overrides them. It
        // hides the price icon and the original price, and replaces the price text with a fixed
        // label at 15sp.
        if (courseBean.getPay_type()==2){
            img_price.setVisibility( View.GONE );
            course_intro_tv_price.setText( "定制课程" );
            course_intro_tv_price.setTextSize(15f);
            setViewMargins( course_intro_tv_reckon_time,0,0,0,5 );
            course_intro_tv_original.setVisibility( View.GONE );
            course_intro_tv_character.setVisibility( View.GONE );
        }

        loadDetailPage();
    }


    /**
     * The bridge and both clients are set before loadUrl so the first load already goes through
     * them.
     */
    private void loadDetailPage(){
        WebViewSettingUtil.initBridge( webView );
        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(new APIWebViewClient(webView));
        webView.loadUrl( courseBean.getDetail_url() );
    }

    @OnClick(R.id.course_intro_label)
    public void onShowWindowIntro(){
        // Same popup as in CourseCommentFragment: inflated again on every click and closed by its
        // dismiss label.
        final View layout=View.inflate( getContext(),R.layout.course_promise_window,null );
        TextView dismiss=(TextView)layout.findViewById( R.id.server_promise_dismiss );
        final DimmedPopupWindow popupWindow=new DimmedPopupWindow(getContext(),layout);
        dismiss.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtBottom(getActivity());
    }

    /**
     * The cast needs the view's parent to be a RelativeLayout. setLayoutParams is called again so
     * the changed margins take effect.
     */
    private void setViewMargins( View view,int left,int top,int right,int bottom ){
        RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams)view.getLayoutParams();
        params.setMargins( left,top,right,bottom );
        view.setLayoutParams( params );
    }
}
