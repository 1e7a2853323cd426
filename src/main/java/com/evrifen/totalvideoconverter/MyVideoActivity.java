/*
 * Lists the converted videos found in the Total Video Converter folder on external storage.
 * onCreate makes the folder if it is missing, keeps only files whose path ends in one of the six
 * output format names, wraps each path in a MyVideoDataList and hands the list to MyVideoAdapter.
 * Back, from the toolbar icon or the system key, always opens the start screen as a fresh task and
 * then shows the interstitial ad if it has loaded.
 */
package com.evrifen.totalvideoconverter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.evrifen.totalvideoconverter.adapter.MyVideoAdapter;
import com.evrifen.totalvideoconverter.gettersetter.MyVideoDataList;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.File;
import java.util.ArrayList;

public class MyVideoActivity extends AppCompatActivity {

    /**
     * Filled once in onCreate; the adapter is given this same list.
     */
    private ArrayList<MyVideoDataList> my_video_arrayList=new ArrayList<MyVideoDataList>();
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private ImageView ivBackIcon;
    private MyVideoAdapter myVideoAdapter;
    private MyVideoDataList myVideoDataList;
    InterstitialAd interstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        LoadFBInterstitial();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ivBackIcon=(ImageView)findViewById(R.id.ivBackIcon);
        recyclerView=(RecyclerView)findViewById(R.id.rvImages);
        layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        File sdcardPath = new File(Environment.getExternalStorageDirectory().getPath()+"/Total Video Converter");
        Log.e("PATH", sdcardPath.getPath());

        // A failed mkdirs only shows a toast; the listing below then counts zero files and shows
        // the empty message.
        if(!sdcardPath.exists()) {
            boolean made = sdcardPath.mkdirs();
            if(!made)
            {
                Toast.makeText(this,"Folder is not created,,Please try again!!!",Toast.LENGTH_SHORT).show();
            }
        }
        // listFiles() is null when the folder is missing or unreadable
        File[] files = sdcardPath.listFiles();
        int fileCount = files == null ? 0 : files.length;

        // fileCount counts every entry, folders and files of other types included, so the list can
        // still end up empty here and the adapter is set with no rows.
        if (fileCount > 0) {

            my_video_arrayList.clear();
            for (int count = 0; count < fileCount; count++) {

                // listFiles is called again on every loop pass, so the directory is re-read each
                // time. If a file is removed during the loop, the new array can be shorter than
                // fileCount, and indexing it can then throw or pick a different file.
                String videoPath = sdcardPath.listFiles()[count].getAbsolutePath();
                // Splits on literal dots, since the dot is escaped for the regex; a path with no
                // dot gives the whole path as its last part, so a file named clipmkv would still
                // match below.
                String[] pathParts = videoPath.split("\\.");
                // file extension: the part after the last "."
                String extension = pathParts[pathParts.length-1];
                // endsWith is case sensitive, so a file ending in .MKV is left out of the list.
                if(extension.endsWith("avi") || extension.endsWith("3gp") || extension.endsWith("flv") || extension.endsWith("mov") || extension.endsWith("wmv") ||extension.endsWith("mkv"))
                {
                    myVideoDataList = new MyVideoDataList();
                    myVideoDataList.setPath(videoPath);
                    my_video_arrayList.add(myVideoDataList);
                }
            }
            myVideoAdapter = new MyVideoAdapter(my_video_arrayList, this);
            recyclerView.setAdapter(myVideoAdapter);
        } else {
            Toast.makeText(this, "Data Not Found!!!", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Does not call super, so the screen is not finished here; clearing the task removes it when
     * the start screen opens.
     */
    @Override
    public void onBackPressed()
    {
        Intent intent = new Intent(MyVideoActivity.this, StartingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        showFBInterstitial();
    }
    /**
     * Creates a new ad object on each call and starts loading it right away; each listener
     * callback has an empty body.
     */
    private void LoadFBInterstitial() {
        interstitialAd = new InterstitialAd(this, getString(R.string.interstitial_fb));
        // Set the adListener
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAd.loadAd();
    }

    /**
     * Shows a loaded ad and then loads the next one; if none has loaded yet, nothing is shown.
     */
    private void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // Load the interstitial ad
            LoadFBInterstitial();

        }
    }
}
