/*
 * Shows an enrolment countdown in a TextView that updates once a second. countdownRunnable
 * subtracts one second from remainingMillis and formats the result; unless that is an end text, it
 * hands the text to uiHandler, which sets it and posts the runnable again after 1000 ms, so the
 * two form the ticking loop. Detaching stops the loop and attaching resumes it. formatCountdown
 * picks the wording by the days left, and once time runs out it reloads the course through the
 * hosting CourseHomeActivity and locks the fragment.
 */
package cn.zenrerix.lixin.course.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import cn.zenrerix.lixin.course.activity.CourseHomeActivity;
import cn.zenrerix.lixin.course.fragment.CourseIntroFragment;

public class TextTimeView extends AppCompatTextView {
    /**
     * Time left in milliseconds; each tick lowers it by 1000, and formatCountdown reads it to
     * choose the wording.
     */
    long remainingMillis = 0;
    long deadlineMillis = 0;
    /**
     * Shown after the label when more than three whole days remain.
     */
    String deadlineText = "";
    Context activity;
    CourseIntroFragment fragment;

    public TextTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextTimeView(Context context) {
        super(context);
    }

    public void setTimeText(String timeText) {
        // timeString must not be null. An empty string only removes the compound drawables and
        // leaves the current text on screen.
        if (timeText.equals("")) {
            setCompoundDrawables(null, null, null, null);

        } else {
            setText(timeText);
        }
    }

    Handler handler = new Handler();
    /**
     * True while the loop runs; it keeps its value across a detach so that onAttachedToWindow
     * knows to resume.
     */
    boolean ticking = false;
    Runnable countdownRunnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            ticking = true;
            remainingMillis = remainingMillis - 1000;
            String countdownString = formatCountdown(remainingMillis);

            if (countdownString.equals("报名已截止") || countdownString.equals("已结束")
                    || countdownString.equals("报名已结束")) {
                // Clearing ticking and skipping uiHandler ends the loop, because only uiHandler
                // re-posts the runnable.
                ticking = false;
                setTimeText(countdownString);
            } else {
                Message message = new Message();
                message.obj = formatCountdown(remainingMillis);
                message.what = 1;
                uiHandler.sendMessage(message);
            }
        }
    };
    // uiHandler - 1000ms 执行一次


    Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    String numShowString = (String) msg.obj;
                    setTimeText(numShowString);

                    handler.postDelayed(countdownRunnable, 1000);//每隔1s执行
                default:
                    break;
            }
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ticking) {
            // Removing first leaves at most one pending runnable before the delayed restart.
            handler.removeCallbacks(countdownRunnable);
            handler.postDelayed(countdownRunnable, 1000);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops both the pending runnable and any queued what=1 message, so no text update or
        // reschedule happens while detached.
        handler.removeCallbacks(countdownRunnable);
        uiHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    public String formatCountdown(long remainingMillis) {
        String timeString;
        String hourShow;
        String minuteShow;
        String secondShow;

        // Hours, minutes and seconds come from the parameter. For example, 3,725,000 ms gives 1 h,
        // then (3,725,000 - 3,600,000) / 60,000 = 2 min, then 5,000 / 1,000 = 5 s, shown as 01, 02
        // and 05; hours of 100 or more are shown unpadded.
        long deadlineHour = remainingMillis / 1000 / 60 / 60;
        long tmpOver = deadlineHour * 1000 * 60 * 60;

        long deadlineMinute = (remainingMillis - tmpOver) / 1000 / 60;
        tmpOver += deadlineMinute * 1000 * 60;


        long deadlineSecond = ((remainingMillis - tmpOver) % (1000 * 60)) / 1000;


        hourShow = String.valueOf(deadlineHour);
        minuteShow = String.valueOf(deadlineMinute);
        secondShow = String.valueOf(deadlineSecond);

        if (hourShow.length() == 1) {
            hourShow = "0" + hourShow;

        }
        if (minuteShow.length() == 1) {
            minuteShow = "0" + minuteShow;

        }
        if (secondShow.length() == 1) {
            secondShow = "0" + secondShow;

        }

        // 天数和截止判断取自字段中的剩余时间
        long deadlineDay = this.remainingMillis / 1000 / 60 / 60 / 24;

        // For 90,061,000 ms the day count is 1, so the days wording is used even though the hour
        // part would read 25. Under one day with time left, the hours, minutes and seconds wording
        // is used.
        if (deadlineDay < 1 && this.remainingMillis > 0) {
            timeString = "距离报名截止还剩" + hourShow + "时" + minuteShow + "分" +
                    secondShow + "秒";
        } else if (deadlineDay <= 3 && deadlineDay >= 1) {
            timeString = "距离报名截止还剩" + deadlineDay + "天";
        } else if (deadlineDay > 3) {
            timeString = "报名截止时间：" + deadlineText;
        } else if (this.remainingMillis <= 0) {
            // This branch expects activity to hold a CourseHomeActivity and fragment to be
            // non-null. Reaching zero or below reloads the course, locks the fragment and clears
            // the compound drawables.
            timeString = "报名已结束";
            // 重新加载课程
            ((CourseHomeActivity) activity).loadCourse();
            fragment.setLocked(true);
            (this).setCompoundDrawables(null, null, null, null);
        } else {
            timeString = "";

        }
        return timeString;
    }
}
