/*
 * Sets up the home screen by connecting its two buttons to explicit intents: btnConvert starts
 * VideoListActivity and btnMyVideo starts MyVideoActivity. Each is started on top of this screen,
 * which is not finished.
 */
package com.evrifen.totalvideoconverter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

/**
 * Home screen and launcher: one button picks a video to convert, the other lists the converted
 * videos.
 */
public class StartingActivity extends AppCompatActivity {

    private Button btnConvert, btnMyVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls, or they find no views and the
        // listener calls below fail.
        setContentView(R.layout.activity_starting);
        btnConvert = (Button) findViewById(R.id.btnConvert);
        btnMyVideo = (Button) findViewById(R.id.btnMyVideo);

        btnConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, VideoListActivity.class));
            }
        });
        btnMyVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(StartingActivity.this, MyVideoActivity.class));
            }
        });
    }
}
