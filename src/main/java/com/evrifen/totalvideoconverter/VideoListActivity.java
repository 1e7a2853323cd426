/*
 * Reads every video row in the external media store into VideoDataList items (path and title) when
 * the screen is created, then hands that list to VideoListAdapter inside a vertical RecyclerView.
 * The list is built once in onCreate and is not refreshed while the screen stays open.
 */
package com.evrifen.totalvideoconverter;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.evrifen.totalvideoconverter.adapter.VideoListAdapter;
import com.evrifen.totalvideoconverter.gettersetter.VideoDataList;

import java.util.ArrayList;

/**
 * Lists the phone's videos from the media store; a tap opens the converter for that video.
 */
public class VideoListActivity extends AppCompatActivity {

    /**
     * Filled before the adapter is set, so the adapter sees every row from the start; it stays
     * empty when the query gives no cursor.
     */
    private ArrayList<VideoDataList> video_arrayList = new ArrayList<VideoDataList>();
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        recyclerView = (RecyclerView) findViewById(R.id.rvVideos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // Only these two columns are read, so getColumnIndexOrThrow below always finds them in the
        // cursor.
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE};
        // A null selection and sort order returns every video in the provider's default order,
        // which is the order the rows appear in.
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        // query gives null when the media store can't be read
        if (cursor != null) {
            while (cursor.moveToNext()) {
                VideoDataList videoDataList = new VideoDataList();
                videoDataList.setVideopath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                videoDataList.setVideotitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE)));
                video_arrayList.add(videoDataList);
            }
            // Closed only inside the null check, because there is nothing to close when the query
            // fails.
            cursor.close();
        }
        // The adapter is set in both cases, so an empty or unreadable store gives an empty list
        // rather than a list with no adapter.
        recyclerView.setAdapter(new VideoListAdapter(video_arrayList, this));
    }
}
