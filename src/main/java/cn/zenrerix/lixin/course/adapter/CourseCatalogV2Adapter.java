/*
 * Fills a RecyclerView with a course catalog. Adapter position 0 is a header showing how the
 * course is taught, and each later position shows the lesson stored in _data at that position
 * minus one, because getDataSize reports one more than the base size. The constructor reads the
 * current user's LessonDownload records once, and each lesson row checks them to flag finished
 * downloads. Ownership (mOwn) and the course bean decide each row's label, icons, circle style and
 * what a tap does; refreshCourseBean swaps these in and redraws every row. mType is taken from the
 * first lesson while it binds and fills in for later lessons whose own resource type is empty.
 */
package cn.zenrerix.lixin.course.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.zenrerix.lixin.QA.util.CustomToast;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.common.base.BaseRecyclerViewAdapter;
import cn.zenrerix.lixin.course.activity.CourseDetailActivity;
import cn.zenrerix.lixin.course.bean.CourseListApiBean;
import cn.zenrerix.lixin.course.bean.CoursePeriodListApiBean;
import cn.zenrerix.lixin.course.bean.TrackCourseDetailInfoBean;
import cn.zenrerix.lixin.download.bean.LessonDownload;
import cn.zenrerix.lixin.util.ChineseNumberUtils;
import cn.zenrerix.lixin.util.DensityUtil;
import cn.zenrerix.lixin.util.PrefsUtil;
import cn.zenrerix.lixin.util.StatisticsUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 课程目录details
 */
public class CourseCatalogV2Adapter extends BaseRecyclerViewAdapter {
    //首节课时的资源类型
    private String mType;
    //课程ID
    private int mCourseId;
    //课程名
    private String mCourseTitle;
    /**
     * - 0 未购买
     * - 1 已购买
     */
    private int mOwn = 0;
    //即将开始
    private int mToStart;
    /**
     * Only the header checks this for null; lesson rows and their click handler dereference it
     * directly.
     */
    private CourseListApiBean mCourseInfo;
    private List<LessonDownload> mLessonDownloads;

    /**
     * View type ids returned by getOtherItemViewType and compared in onCreateItemView and
     * onCreateItemViewHolder.
     */
    private int TYPE_HEADER = 0;
    private int TYPE_NORMAL = 1;


    /**
     * ButterKnife.bind fills tv_info through the generated HeadHolder_ViewBinding class.
     */
    class HeadHolder extends BaseViewHolder {
        @BindView(R.id.tv_info)
        TextView tv_info;

        public HeadHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * detailInfo supplies the course id and title, which stay fixed for the adapter's life;
     * courseInfo can be replaced later through refreshCourseBean.
     */
    public CourseCatalogV2Adapter(Context context, CourseListApiBean courseInfo, TrackCourseDetailInfoBean detailInfo) {
        super(context);
        mCourseInfo = courseInfo;
        mCourseId = detailInfo.getCourseId();
        mCourseTitle = detailInfo.getCourseTitle();
        mOwn = courseInfo.getOwn();
        queryDownload();
    }

    /**
     * Replaces the course bean and ownership flag, then redraws all rows; the course id, title and
     * download list from construction are kept.
     */
    public void refreshCourseBean(CourseListApiBean courseInfo, TrackCourseDetailInfoBean detailInfo) {
        mCourseInfo = courseInfo;
        mOwn = courseInfo.getOwn();
        notifyDataSetChanged();
    }

    /**
     * Runs only from the constructor, so downloads finished later are not seen until a new adapter
     * is built.
     */
    private void queryDownload() {
        String userid = PrefsUtil.getUserId(mContext);
        mLessonDownloads = DataSupport.where("userId=?", userid).find(LessonDownload.class);
    }

    /**
     * Linear scan of the cached downloads; an empty url or a list that was never loaded returns
     * false.
     */
    private boolean getLocal(String url) {
        if (!TextUtils.isEmpty(url) && mLessonDownloads != null) {
            for (LessonDownload download : mLessonDownloads) {
                // status 5: download finished
                if (url.equals(download.getUrl()) && download.getStatus() == 5) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    protected int getOtherItemViewType(int position) {
        // Adapter position 0 is the header; every other position is a lesson.
        return position == 0 ? TYPE_HEADER : TYPE_NORMAL;
    }

    @Override
    public int getDataSize() {
        // The extra one counts the header row, so with 5 lessons this returns 6.
        return super.getDataSize() + 1;
    }

    @Override
    protected View onCreateItemView(ViewGroup parent, int
            viewType) {
        View view;
        if (viewType == TYPE_HEADER) {
            // Inflated without a parent, so the root's layout params from XML are not applied.
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_course_catalogue_head, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.fragment_course_catalogue_item, null);
        }
        return view;
    }

    @Override
    protected BaseViewHolder onCreateItemViewHolder(View parent, int
            viewType) {
        if (viewType == TYPE_HEADER) {
            return new HeadHolder(parent);
        } else {
            return new ItemViewHolder(parent);
        }
    }

    @Override
    protected void onBindItemViewHolder(BaseViewHolder viewHolder, int position) {
        // Uses the adapter position before it is shifted, so only position 0 reaches the header
        // branch.
        if (getOtherItemViewType(position) == TYPE_HEADER) {
            HeadHolder holder = (HeadHolder) viewHolder;
            if (mCourseInfo != null && !TextUtils.isEmpty(mCourseInfo.getLesson_way())) {
                holder.tv_info.setText(mCourseInfo.getLesson_way());
            } else {
                // Fallback delivery-mode label used when there is no course info or its lesson_way
                // is empty.
                holder.tv_info.setText("授课方式： 音视频，大纲，做题");
            }
        } else {
            // Shift from adapter position to lesson index: adapter position 1 reads _data index 0.
            position--;
            ItemViewHolder holder = (ItemViewHolder) viewHolder;
            CoursePeriodListApiBean.ListBean item = (CoursePeriodListApiBean.ListBean) _data.get(position);
            // Audio lessons check their audio URL and all other types their video URL; the
            // download label shows only for a finished download.
            boolean isEnable = "audio".equals(item.getResource_type()) ? this.getLocal(item.getAudio_url()) : getLocal(item.getVideo_url());
            holder.downloadStatusText.setVisibility(isEnable ? View.VISIBLE : View.GONE);
            // Day 0 marks the trial lesson, which gets the trial title, a visible label image and
            // the plain circle.
            if (item.getDay() == 0) {
                holder.titleText.setText("试学");
                holder.labelImage.setVisibility(View.VISIBLE);
                holder.circleView.setBackgroundResource(R.drawable.course_border_circle);
            } else {
                // Other lessons are titled with their day number written as a Chinese numeral.
                holder.titleText.setText("第" + ChineseNumberUtils.toChinese(item.getDay()) + "课");
                holder.labelImage.setVisibility(View.GONE);
                holder.circleView.setBackgroundResource(R.drawable.course_border_circle1);
            }
            if (position == 0) {
                mType = item.getResource_type();
                setViewMargins(holder.dashedView, 0, DensityUtil.dip2px(mContext, 23), 0, 0);
            } else if (position == getDataSize() - 2) {
                // measure(0, 0) asks for the row's unconstrained height, which becomes the base
                // for the dashed line's bottom margin.
                holder.itemLayout.measure(0, 0);
                int mHeight = holder.itemLayout.getMeasuredHeight();
                // Bottom margin is the row height minus 23dp, matching the 23dp top offset used on
                // the first row.
                setViewMargins(holder.dashedView, 0, 0, 0,
                        mHeight - DensityUtil.dip2px(mContext, 23));
                holder.dashedView.measure(0, 0);
            } else {
                // Reset needed because recycled holders may still carry the first or last row's
                // margins.
                setViewMargins(holder.dashedView, 0, 0, 0, 0);
            }
            holder.contentText.setText(item.getTitle());
            // A new listener is set on every bind, capturing this row's item, so a recycled row
            // never acts on an old lesson.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Owners open any lesson; non-owners can open only the trial lesson (day 0);
                    // every other tap shows a buy-first toast.
                    if (mOwn == 1) {
                        Intent intent = new Intent(mContext, CourseDetailActivity.class);
                        intent.putExtra("class_id", mCourseId);
                        intent.putExtra("id", item.getId());
                        intent.putExtra("has_exercise", item.getHas_exercise());
                        // Course type and pay type are passed as strings.
                        intent.putExtra("type", mCourseInfo.getType() + "");
                        intent.putExtra("pay_type", mCourseInfo.getPay_type() + "");
                        intent.putExtra("mCourseTitle", mCourseTitle);
                        mContext.startActivity(intent);
                        StatisticsUtil.trackCourseDetail(String.valueOf(mCourseId), mCourseTitle, String.valueOf(item.getId()), item.getTitle(), "课程-课时详情");
                    } else if (mOwn == 0 && item.getDay() == 0) {
                        StatisticsUtil.trackCourseCatalog(String.valueOf(mCourseId), mCourseTitle, "课程-目录-试学（未购）");
                        CourseDetailActivity.startCourseWithDay(mContext, item.getId(), mCourseId,
                                String.valueOf(mCourseInfo.getType()), String.valueOf(mCourseInfo.getPay_type()),
                                item.getHas_exercise(), mCourseTitle, item.getDay());
                    } else {
                        CustomToast.INSTANCE.showToast("请先购买课程");
                    }
                }
            });
            // Progress state applies only to non-trial lessons of an owned course; otherwise the
            // state text is hidden and the plain circle used.
            if (item.getDay() != 0 && mOwn == 1) {
                if (item.getStarted() == 1) {
                    if (item.getDay() == 0) {
                        holder.stateText.setVisibility(View.GONE);
                        holder.circleView.setBackgroundResource(R.drawable.course_border_circle);
                    } else {
                        holder.stateText.setVisibility(View.VISIBLE);
                        // study_type 0 is unfinished, and 1 or 2 is finished with the green
                        // circle; other values leave the text and circle as the recycled view had
                        // them.
                        if (item.getStudy_type() == 0) {
                            if (mCourseInfo.getType() == 1) {
                                holder.stateText.setText("未完成");
                                holder.circleView.setBackgroundResource(R.drawable.course_border_circle1);
                            } else {
                                holder.stateText.setText("未完成");
                                holder.circleView.setBackgroundResource(R.drawable.course_border_circle);
                            }
                        } else if (item.getStudy_type() == 1) {
                            holder.stateText.setText("已完成");
                            holder.circleView.setBackgroundResource(mCourseInfo.getType() == 1
                                    || mCourseInfo.getPay_type() == 2 ? R.drawable.course_border_circle_green :
                                    R.drawable.course_border_circle_green);
                        } else if (item.getStudy_type() == 2) {
                            holder.stateText.setText("已完成");
                            holder.circleView.setBackgroundResource(R.drawable.course_border_circle_green);
                        }
                    }
                } else {
                    if (item.getDay() != 0) {
                        holder.stateText.setVisibility(View.GONE);
                        holder.circleView.setBackgroundResource(R.drawable.course_border_circle1);
                    }
                }
            } else {
                holder.stateText.setVisibility(View.GONE);
                holder.circleView.setBackgroundResource(R.drawable.course_border_circle);
            }

            // isClickable marks today's lesson in an owned course of type 2 whose pay type is not
            // 2. Otherwise isLocked is set for a not-yet-started, non-trial lesson under the same
            // course conditions, unless its index equals mToStart.
            boolean isClickable = false;
            // lesson of a bought course that has not started yet
            boolean isLocked = false;
            if (item.getToday() == 1 && mCourseInfo.getType() == 2 && mCourseInfo.getPay_type() != 2 && mOwn == 1) {
                isClickable = true;
            } else if (item.getStarted() != 1 && item.getDay() != 0 &&
                    mOwn == 1 && mCourseInfo.getType() == 2 && mCourseInfo.getPay_type() != 2 && mToStart
                    != position) {
                isLocked = true;
            }
            if(isClickable){
                holder.circleView2.setVisibility(View.VISIBLE);
            } else {
                holder.circleView2.setVisibility(View.GONE);
            }

            // Runs after the state block above, so the b1 circle overrides whatever circle it
            // chose.
            if (isClickable) {
                holder.circleView.setBackgroundResource(R.drawable.course_border_circle_b1);
            }
            // Selected state follows isClickable, and enabled state follows isLocked.
            holder.titleText.setSelected(isClickable);
            holder.timeText.setSelected(isClickable);
            holder.contentText.setSelected(isClickable);
            holder.titleText.setEnabled(isLocked);
            holder.timeText.setEnabled(isLocked);
            holder.contentText.setEnabled(isLocked);

            //即将开始
            if (item.getStarted() == 0) {
                if (item.getDay() != 0 && mOwn == 1 && mToStart == position) {
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateText.setText("即将开始");
                } else {
                    holder.stateText.setVisibility(View.GONE);
                }
            }
            // The time text is hidden on every row.
            holder.timeText.setVisibility(View.GONE);
            String type = "";
            // A lesson with an empty resource type borrows mType. If the first lesson has not been
            // bound yet, mType is null and the type becomes "", which later picks the video icons.
            if (item.getResource_type().equals("")) {
                type = mType == null ? "" : mType;
            } else {
                type = item.getResource_type();
            }
            /* 音视频类型 */
            if (mOwn == 1 && mCourseInfo.getType() == 2 && mCourseInfo.getPay_type() != 2) {
                if (item.getStarted() == 1 || item.getDay() == 1 || mToStart == position) {
                    if (item.getToday() == 1 && mOwn == 1) {
                        if (type.equals("audio")) {
                            holder.typeImage.setImageResource(R.drawable.icon_course_audio_selected);
                        } else {
                            holder.typeImage.setImageResource(R.drawable.icon_course_video_selected);
                        }
                    } else {
                        if (type.equals("audio")) {
                            holder.typeImage.setImageResource(R.drawable.icon_course_audio_nor);
                        } else {
                            holder.typeImage.setImageResource(R.drawable.icon_course_video_nor);
                        }
                    }
                } else {
                    if (type.equals("audio")) {
                        holder.typeImage.setImageResource(R.drawable.icon_course_audio_disabled);
                    } else {
                        holder.typeImage.setImageResource(R.drawable.icon_course_video_disabled);
                    }
                }
            } else {
                if (type.equals("audio")) {
                    holder.typeImage.setImageResource(R.drawable.icon_course_audio_nor);
                } else {
                    holder.typeImage.setImageResource(R.drawable.icon_course_video_nor);
                }
            }
        }

    }

    private void setViewMargins(View view, int l, int t, int r, int b) {
        // The cast requires the view's parent to be a RelativeLayout, or a ClassCastException is
        // thrown.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        mLayoutParams.setMargins(l, t, r, b);
        view.setLayoutParams(mLayoutParams);
    }

    @SuppressLint("SimpleDateFormat")
    private String dateFormat(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date date = sdf.parse(time);
            SimpleDateFormat sdf2 = new SimpleDateFormat("MM.dd");
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Looks up its child views by id once per holder, and each bind reuses them.
     */
    static class ItemViewHolder extends BaseViewHolder {
        LinearLayout itemLayout;
        View dashedView;
        View circleView;
        View circleView2;
        TextView titleText;
        TextView contentText;
        TextView stateText;
        TextView timeText;
        ImageView labelImage;
        ImageView typeImage;
        TextView downloadStatusText;
        View testCircleView;

        public ItemViewHolder(View v) {
            super(v);
            itemLayout = (LinearLayout) v.findViewById(R.id.ll_item);
            dashedView = v.findViewById(R.id.course_catalogue_view_dashed);
            circleView = v.findViewById(R.id.course_catalogue_view_circle);
            circleView2 = v.findViewById(R.id.course_catalogue_view_circle2);
            testCircleView = v.findViewById(R.id.view_circle_test);
            stateText = (TextView) v.findViewById(R.id.course_catalogue_tv_state);
            timeText = (TextView) v.findViewById(R.id.course_catalogue_tv_time);
            titleText = (TextView) v.findViewById(R.id.course_catalogue_tv_title);
            contentText = (TextView) v.findViewById(R.id.course_catalogue_tv_content);
            typeImage = (ImageView) v.findViewById(R.id.course_catalogue_tv_type);
            labelImage = (ImageView) v.findViewById(R.id.course_catalogue_tv_label);
            downloadStatusText = (TextView) v.findViewById(R.id.tv_download_status);
        }
    }
}
