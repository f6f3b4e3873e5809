/*
 * Maps each page of a generic back-navigable host to a numeric value, a title string resource and
 * the fragment class to show. A caller that holds only the int, such as one passed between
 * screens, turns it back into a constant with getPageByValue, then reads getTitle and getClazz.
 * The getters and setters act on the enum constants themselves, which are single shared instances,
 * so any setter call changes that page for every later reader in the process.
 */
package cn.zenrerix.lixin.model;

import cn.zenrerix.lixin.QA.fragment.QACommentFragment;
import cn.zenrerix.lixin.QA.fragment.QADetailFragment;
import cn.zenrerix.lixin.QA.fragment.QAMoreFragment;
import cn.zenrerix.lixin.R;
import cn.zenrerix.lixin.course.fragment.AudioPlaylistFragment;
import cn.zenrerix.lixin.course.fragment.CourseListFragment;
import cn.zenrerix.lixin.course.fragment.GroupCourseFragment;
import cn.zenrerix.lixin.course.fragment.InviteCourseFragment;
import cn.zenrerix.lixin.course.fragment.MemberListFragment;
import cn.zenrerix.lixin.course.fragment.StudyGroupFragment;
import cn.zenrerix.lixin.download.fragment.DownloadTabsFragment;
import cn.zenrerix.lixin.home.fragment.LawListFragment;
import cn.zenrerix.lixin.home.fragment.LawTabFragment;
import cn.zenrerix.lixin.home.fragment.ReadingListFragment;
import cn.zenrerix.lixin.live.fragment.LiveBackFragment;
import cn.zenrerix.lixin.live.fragment.LiveVideoListFragment;
import cn.zenrerix.lixin.mine.fragment.AngelPosterFragment;
import cn.zenrerix.lixin.mine.fragment.FavoriteTabFragment;
import cn.zenrerix.lixin.mine.fragment.GradeFragment;
import cn.zenrerix.lixin.mine.fragment.InviteDetailFragment;
import cn.zenrerix.lixin.mine.fragment.LawQuotientAngelFragment;
import cn.zenrerix.lixin.mine.fragment.MessageFragment;
import cn.zenrerix.lixin.mine.fragment.PointLogFragment;
import cn.zenrerix.lixin.mine.fragment.RedEnvelopeFragment;
import cn.zenrerix.lixin.mine.fragment.RedEnvelopeSelectFragment;
import cn.zenrerix.lixin.mine.fragment.StudyTabFragment;
import cn.zenrerix.lixin.study.fragment.CollectMoreFragment;
import cn.zenrerix.lixin.study.fragment.HistoryAllFragment;
import cn.zenrerix.lixin.subscription.fragment.BaseSubscriptionFragment;
import cn.zenrerix.lixin.subscription.fragment.PlayListFragment;
import cn.zenrerix.lixin.subscription.fragment.PlayingFragment;
import cn.zenrerix.lixin.subscription.fragment.SubscribeFragment;
import cn.zenrerix.lixin.subscription.fragment.SubscribedFragment;

/**
 * Values are unique but not contiguous: 14 and 25 are unused, so getPageByValue(14) returns null.
 * Some title ids repeat, e.g. invite_detail for both INVITE_DETAIL and LAW_QUOTIENT_ANGEL_INVITE,
 * and title_collect for both COLLECT and FAVORITE.
 */
public enum SimpleBackPage {
    FREE_TRIALS(0, R.string.free_trials, BaseSubscriptionFragment.class),
    /**
     * A title of 0 matches no generated R resource id, since Android never assigns 0 to a
     * resource, so this page and LAW_LIST carry no title string.
     */
    AUDIO_PLAYING(1, 0, PlayingFragment.class),
    PLAY_LIST(2, R.string.play_list, PlayListFragment.class),
    LAW_LIST(3, 0, LawListFragment.class),
    MEMBER_LIST(4, R.string.member_list, MemberListFragment.class),
    COURSE_SUBSCRIBE(5, R.string.list_play, AudioPlaylistFragment.class),
    STUDY_GROUP(6, R.string.study_group, StudyGroupFragment.class),
    GROUP_LIST(7, R.string.group_list, GroupCourseFragment.class),
    LIVE_LIST(8, R.string.live_list, LiveVideoListFragment.class),
    VIDEO_LIST(9, R.string.video_list, LiveBackFragment.class),
    QA_MORE(10, R.string.title_more, QAMoreFragment.class),
    LAW_QUOTIENT(11, R.string.law_quotient_headline, LawTabFragment.class),
    INVITE_DETAIL(12, R.string.invite_detail, InviteCourseFragment.class),
    LAW_QUOTIENT_ANGEL(13, R.string.law_quotient_angel, LawQuotientAngelFragment.class),
    QA_DETAIL(15, R.string.title_details, QADetailFragment.class),
    MESSAGE(16, R.string.title_message, MessageFragment.class),
    LAW_QUOTIENT_ANGEL_BUILD(17, R.string.law_quotient_angel_build_poster, AngelPosterFragment.class),
    LAW_QUOTIENT_ANGEL_GRADE(18, R.string.law_quotient_grade, GradeFragment.class),
    LAW_QUOTIENT_ANGEL_INVITE(19, R.string.invite_detail, InviteDetailFragment.class),

    RED_ENVELOPE_CENTER(20, R.string.red_envelope_center, RedEnvelopeFragment.class),
    RED_ENVELOPE_CONSUMER(21, R.string.red_envelope_consume, RedEnvelopeSelectFragment.class),

    COLLECT(22, R.string.title_collect, StudyTabFragment.class),
    DOWNLOAD(23, R.string.title_download, DownloadTabsFragment.class),
    INTEGRAL_LIST(24, R.string.integral_list, PointLogFragment.class),
    SUBSCRIBE(26, R.string.sub, SubscribeFragment.class),
    BUY_HISTORY(27, R.string.buy_history, HistoryAllFragment.class),
    BUY_HISTORY_COURSE(28, R.string.my_course, CourseListFragment.class),
    BUY_HISTORY_SUB(29, R.string.my_sub, SubscribedFragment.class),

    COLLECT_MORE(30, R.string.my_collect, CollectMoreFragment.class),
    QA_COMMIT(31, R.string.title_qa_commit, QACommentFragment.class),
    READING(32, R.string.reading, ReadingListFragment.class),

    FAVORITE(33, R.string.title_collect, FavoriteTabFragment.class);

    /**
     * Lookup key matched by getPageByValue; because no two constants share a value, the first
     * match is also the only one.
     */
    private int value;
    private int title;
    private Class<?> clazz;

    SimpleBackPage(int value, int title, Class<?> clazz) {
        this.value = value;
        this.title = title;
        this.clazz = clazz;
    }

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public Class<?> getClazz() {
        return clazz;
    }

    public void setClazz(Class<?> clazz) {
        this.clazz = clazz;
    }

    public int getValue() {
        return value;
    }

    /**
     * Because enum constants are shared, assigning a value here changes what getPageByValue finds:
     * after FREE_TRIALS.setValue(40), getPageByValue(0) returns null and getPageByValue(40)
     * returns FREE_TRIALS.
     */
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose current value
     * equals the argument, or null when none matches, so callers must handle null for unknown or
     * unused numbers such as 14.
     */
    public static SimpleBackPage getPageByValue(int value) {
        for (SimpleBackPage page : SimpleBackPage.values()) {
            if (page.getValue() == value) return page;
        }
        return null;
    }
}
