/*
 * Runs VideoListActivity against Robolectric's media store. Rows inserted by addVideo must appear
 * in insertion order with their titles. Tapping a row must start ConvertVideoActivity with that
 * row's DATA path in the "key" extra. An empty store must leave the adapter with no items.
 */
package com.evrifen.totalvideoconverter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoListActivityTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri addVideo(String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, title + ".mp4");
        values.put(MediaStore.Video.Media.TITLE, title);
        return resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Test
    public void listsMediaStoreVideosAndATapOpensTheConverterWithThatPath() {
        addVideo("Beach");
        // Reads Party's DATA value from its own row, so the check at the end compares against
        // whatever path the store assigned.
        Cursor party = resolver.query(addVideo("Party"), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        party.moveToFirst();

        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        RecyclerView recyclerView = (RecyclerView) list.findViewById(R.id.rvVideos);
        // Beach was inserted first and shows first, matching the activity's query with no sort
        // order.
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("Beach", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.tvVideoname)).getText().toString());
        assertEquals("Party", ((TextView) recyclerView.getChildAt(1).findViewById(R.id.tvVideoname)).getText().toString());

        // Taps the second row, so the path passed on must be Party's and not Beach's.
        recyclerView.getChildAt(1).performClick();
        Intent convert = shadowOf(list).getNextStartedActivity();
        assertEquals(ConvertVideoActivity.class.getName(), convert.getComponent().getClassName());
        assertEquals(party.getString(0), convert.getStringExtra("key"));
    }

    @Test
    public void noVideosGiveAnEmptyList() {
        // Nothing is inserted here, so the loop adds no rows and the adapter reports zero items.
        VideoListActivity list = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.rvVideos)).getAdapter().getItemCount());
    }
}
