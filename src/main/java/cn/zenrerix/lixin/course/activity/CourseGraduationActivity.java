/*
 * Shows a completion certificate for the course named in the intent. The share button logs a
 * statistics event and then shares a message that links to the detail URL taken from the intent.
 */
package cn.zenrerix.lixin.course.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseActivity3;
import cn.zenrerix.lixin.util.StatisticsUtil;

/**
 * 结业证书：学习进度100%时从已购课程首页进入，可分享课程
 */
public class CourseGraduationActivity extends BaseActivity3 {

    private String title;
    private int classId;
    private String detailUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_graduation;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setTitle("结业证书");
        title = getIntent().getStringExtra("mTitle");
        // -1 when the extra is missing. Here it is used only as the statistics id.
        classId = getIntent().getIntExtra("mClassID", -1);
        detailUrl = getIntent().getStringExtra("mDetailUrl");

        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_info)).setText("恭喜您已完成《" + title + "》全部课时的学习，准予结业。");
        findViewById(R.id.tv_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            StatisticsUtil.trackCourse(String.valueOf(classId), title, "课程-结业证书-分享（已购）");
            // The share text and the event both reuse the title from the intent, so a missing
            // title shows up as "null" in both.
            shareMessage("我已完成《" + title + "》的学习", "立心课堂结业证书", null, detailUrl, null);
        }
    }
}
