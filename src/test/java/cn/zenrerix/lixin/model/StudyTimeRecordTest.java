/*
 * Checks per-user study time in StudyTimeRecord, with LitePal initialised on the Robolectric
 * application before each test so that the records go to its SQLite database.
 */
package cn.zenrerix.lixin.model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Study time kept per user in SQLite through LitePal's DataSupport. */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeRecordTest {

    @Before
    public void setUp() {
        LitePalApplication.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void addsAPeriodPerCallAndResetsPerUser() {
        // Three calls for user 7 and one for user 8 give 30000 and 10000, so each call adds 10000
        // to that user's record alone.
        StudyTimeRecord.updateTime("7");
        StudyTimeRecord.updateTime("7");
        StudyTimeRecord.updateTime("7");
        StudyTimeRecord.updateTime("8");
        assertEquals(30000, StudyTimeRecord.getRecode("7").getStudyTime());
        assertEquals(10000, StudyTimeRecord.getRecode("8").getStudyTime());

        StudyTimeRecord.resetTime("7");
        assertEquals(0, StudyTimeRecord.getRecode("7").getStudyTime());
        assertEquals(10000, StudyTimeRecord.getRecode("8").getStudyTime());

        // Resetting a user who has no record leaves getRecode returning null, so no row is created
        // for that user.
        StudyTimeRecord.resetTime("9");
        assertNull(StudyTimeRecord.getRecode("9"));
    }
}
