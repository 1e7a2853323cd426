/*
 * Covers MyVideoActivity under Robolectric against real files in the app folder on emulated
 * external storage. The list must hold only video files. A row tap must open the clip, its share
 * icon must open a chooser, and its delete icon must open a dialog where only the confirm button
 * deletes. The opening and sharing intents must carry a content URI that another app is allowed to
 * read. An empty folder must bring up a toast.
 */
package com.evrifen.totalvideoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {

    /**
     * Matches Utils.RootPath plus Utils.AppFolder, the folder that conversions write to and this
     * screen lists.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Total Video Converter");

    /**
     * Searches only the rows the RecyclerView has laid out, by the name shown in each row, and
     * fails the test if no row matches.
     */
    private static View row(MyVideoActivity activity, String name) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rvImages);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tvVideoname)).getText().toString().equals(name)) {
                return row;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The URI is one that another app is let read, and the app's provider resolves it to the clip. */
    private static void assertReadable(MyVideoActivity activity, Intent intent, Uri uri) {
        assertEquals("content", uri.getScheme());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // The provider gives the file's own name as its display name, which proves the URI
            // resolves to this clip.
            assertEquals("clip.mkv", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }

    /**
     * Each of the dialog's buttons is expected to close it, whatever else the button does.
     */
    private static void clickInDeleteDialog(View row, int buttonId) {
        row.findViewById(R.id.ivDelete).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listsVideosOnlyAndEachRowOpensSharesAndDeletes() throws Exception {
        folder.mkdirs();
        File clip = new File(folder, "clip.mkv");
        File kept = new File(folder, "kept.avi");
        // notes.txt is there to show that a non-video file is left out, which is why only two rows
        // appear.
        assertTrue(clip.createNewFile() && kept.createNewFile() && new File(folder, "notes.txt").createNewFile());
        ActivityController<MyVideoActivity> controller = Robolectric.buildActivity(MyVideoActivity.class).setup();
        MyVideoActivity myVideos = controller.get();
        assertEquals(2, ((RecyclerView) myVideos.findViewById(R.id.rvImages)).getChildCount());

        row(myVideos, "clip.mkv").performClick();
        Intent view = shadowOf(myVideos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertReadable(myVideos, view, view.getData());
        assertEquals("video/*", view.getType());

        row(myVideos, "clip.mkv").findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(myVideos).getNextStartedActivity();
        // The share intent travels inside the chooser's EXTRA_INTENT, so its action and stream are
        // read from there.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertReadable(myVideos, share, share.getParcelableExtra(Intent.EXTRA_STREAM));

        // The negative and cancel buttons close the dialog but must leave the file in place.
        clickInDeleteDialog(row(myVideos, "clip.mkv"), R.id.negativebtn);
        clickInDeleteDialog(row(myVideos, "clip.mkv"), R.id.cencelbtn);
        assertTrue(clip.exists());
        clickInDeleteDialog(row(myVideos, "clip.mkv"), R.id.possitivebtn);
        assertFalse(clip.exists());
        assertTrue(kept.exists());
        // Only the clicked row's file goes; the other video stays.
        assertEquals("Deleted!!!", ShadowToast.getTextOfLatestToast());
        // the screen is recreated, and its new list holds the one video left
        ShadowLooper.idleMainLooper();
        row(controller.get(), "kept.avi");
        assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.rvImages)).getChildCount());
    }

    @Test
    public void anEmptyFolderSaysDataNotFound() {
        // No file is created in this test, so the listing finds no video.
        Robolectric.buildActivity(MyVideoActivity.class).setup();
        assertEquals("Data Not Found!!!", ShadowToast.getTextOfLatestToast());
    }
}
