/*
 * Shows one question of a multiple-choice quiz with three options, its number out of the total,
 * and links to the previous and next questions. The question comes from the ListBean argument,
 * along with its zero-based position and the question count. Tapping an option marks only that
 * option as selected and reports its letter (a, b or c) with the question id to the
 * NavigationListener. The links report a direction. On the last question the next link is restyled
 * as a submit link, but it still reports a forward move and leaves the listener to act on it.
 */
package cn.zenrerix.lixin.course.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseFragment2;
import cn.zenrerix.lixin.course.bean.TitleListBean;

public class TitleListFragment extends BaseFragment2 {
    /**
     * Letter of the last reported option. It keeps its previous value while no listener is set.
     */
    String selectedAnswer;
    String titleId;
    private TitleListBean.ListBean listBean;
    /**
     * Set through setListener. While it is null, taps still highlight options but nothing is
     * reported.
     */
    private NavigationListener listener;
    @BindView(R.id.ll_option1)
    View ll_option1;
    @BindView(R.id.ll_option2)
    View ll_option2;
    @BindView(R.id.ll_option3)
    View ll_option3;
    @BindView(R.id.tv_answer1)
    TextView tv_answer1;
    @BindView(R.id.tv_answer2)
    TextView tv_answer2;
    @BindView(R.id.tv_answer3)
    TextView tv_answer3;
    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_title1)
    TextView tv_title1;
    @BindView(R.id.tv_title2)
    TextView tv_title2;
    @BindView(R.id.tv_count)
    TextView tv_count;

    /**
     * Zero-based index of this question; count is the total number of questions.
     */
    private int position;
    private int count;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            listBean = (TitleListBean.ListBean) arguments.getSerializable("ListBean");
            position = arguments.getInt("position");
            count = arguments.getInt("count");
        }
    }

    /**
     * Must be called before the user taps: selections made earlier are not reported afterwards.
     */
    public void setListener(NavigationListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent. The bound fields are used right below, so ButterKnife.bind must
        // come before any of them.
        View view = inflater.inflate(R.layout.fragment_title_list, null);
        ButterKnife.bind(this, view);
        ll_option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(0);
            }
        });
        ll_option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(1);
            }
        });
        ll_option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectOption(2);
            }
        });
        // listBean must have been passed in the arguments; a missing ListBean leaves it null and
        // this line throws.
        this.titleId = listBean.getId();
        String title = listBean.getTitle();
        String a = listBean.getA();
        String b = listBean.getB();
        String c = listBean.getC();
        tv_content.setText(title);
        tv_answer1.setText(a);
        tv_answer2.setText(b);
        tv_answer3.setText(c);
        // ORs in the underline flag so the existing paint flags are kept.
        tv_title1.getPaint().setFlags(tv_title1.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_title2.getPaint().setFlags(tv_title2.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tv_title1.getPaint().setAntiAlias(true);
        tv_title2.getPaint().setAntiAlias(true);
        tv_title1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevious();
            }
        });
        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });

        // The previous link is hidden on the first question; the next link is always shown.
        tv_title1.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        tv_title2.setVisibility(View.VISIBLE);
        // Example: position 4 with count 5 shows "5" and "/5".
        tv_number.setText("" + (position + 1));
        tv_count.setText("/" + count);

        // On the last question (e.g. position 4 with count 5), the next link becomes the orange
        // submit text at size 15, but tapping it still calls goNext.
        if (position == count -1) {
            tv_title2.setTextSize(15);
            tv_title2.setTextColor(Color.rgb(255, 133, 51));
            tv_title2.setText("我做完了提交");
        }
        return view;
    }

    /**
     * 用户选择了某个答案
     */
    private void selectOption(int option) {
        if (listener != null) {
            // Only 0, 1 and 2 are passed in, mapping to "a", "b" and "c".
            switch (option) {
                case 0:
                    selectedAnswer = "a";
                    break;
                case 1:
                    selectedAnswer = "b";
                    break;
                case 2:
                    selectedAnswer = "c";
                    break;
            }
            listener.onAnswerSelected(titleId, selectedAnswer);
        }
        // Highlighting runs even without a listener, and exactly one option ends up selected.
        ll_option1.setSelected(option == 0);
        ll_option2.setSelected(option == 1);
        ll_option3.setSelected(option == 2);
    }

    /**
     * 进入下一题
     */
    private void goNext() {

        if (listener != null) {
            listener.onPageChanged(true);
        }
    }

    /**
     * 进入上一题
     */
    private void goPrevious() {
        if (listener != null) {
            listener.onPageChanged(false);
        }
    }

    /**
     * Callback from this page to its host. It carries the direction from the links and the chosen
     * letter from the options.
     */
    public interface NavigationListener {
        /**
         * @param isNext true：进入下一题 false：进入上一题
         */
        void onPageChanged(boolean isNext);

        /**
         * @param id             题目id
         * @param selectedAnswer 用户选择的答案
         */
        void onAnswerSelected(String id, String selectedAnswer);
    }
}
