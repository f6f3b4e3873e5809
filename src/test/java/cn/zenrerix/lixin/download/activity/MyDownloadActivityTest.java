package cn.zenrerix.lixin.download.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.zenrerix.lixin.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The link to My downloads opens the tab it names. */
@RunWith(RobolectricTestRunner.class)
public class MyDownloadActivityTest {

    @Test
    public void opensTheColumnsTab() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // the link a column episode's page shows after a download
        MyDownloadActivity.start(from, 2);
        Activity activity = Robolectric.buildActivity(MyDownloadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
    }
}
