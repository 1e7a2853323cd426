/*
 * Checks screen-to-screen navigation under Robolectric by clicking views and reading the intent
 * that each click starts. The home buttons must open the video list and My Videos. The convert
 * screen's home and back icons, and My Videos' back icon, must restart their target with both
 * NEW_TASK and CLEAR_TASK set. That leaves the target as the only screen in its task.
 */
package com.evrifen.totalvideoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Both flags are needed together: CLEAR_TASK only takes effect alongside NEW_TASK.
     */
    private static final int CLEARED_TASK = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    /**
     * Reading the next started intent also removes it from the shadow's queue, so consecutive
     * calls each see only their own click.
     */
    static Intent clickAndGetStarted(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeButtonsOpenVideoListAndMyVideos() {
        StartingActivity home = Robolectric.buildActivity(StartingActivity.class).setup().get();

        assertEquals(VideoListActivity.class.getName(), clickAndGetStarted(home, R.id.btnConvert).getComponent().getClassName());
        assertEquals(MyVideoActivity.class.getName(), clickAndGetStarted(home, R.id.btnMyVideo).getComponent().getClassName());
    }

    @Test
    public void convertScreenIconsAndMyVideosBackLeadBackInAClearedTask() {
        Intent source = new Intent().putExtra("key", "/videos/a.mp4");
        ConvertVideoActivity convert = Robolectric.buildActivity(ConvertVideoActivity.class, source).setup().get();
        Intent home = clickAndGetStarted(convert, R.id.ivHomeIcon);
        assertEquals(StartingActivity.class.getName(), home.getComponent().getClassName());
        // The flags are masked, so other flags on the intent do not fail the check.
        assertEquals(CLEARED_TASK, home.getFlags() & CLEARED_TASK);
        // The home icon also finishes the convert screen.
        assertTrue(convert.isFinishing());

        // A new convert screen is built, because the one before is already finishing.
        convert = Robolectric.buildActivity(ConvertVideoActivity.class, source).setup().get();
        Intent back = clickAndGetStarted(convert, R.id.ivBackIcon);
        assertEquals(VideoListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(CLEARED_TASK, back.getFlags() & CLEARED_TASK);

        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        Intent backHome = clickAndGetStarted(myVideos, R.id.ivBackIcon);
        assertEquals(StartingActivity.class.getName(), backHome.getComponent().getClassName());
        assertEquals(CLEARED_TASK, backHome.getFlags() & CLEARED_TASK);
    }
}
