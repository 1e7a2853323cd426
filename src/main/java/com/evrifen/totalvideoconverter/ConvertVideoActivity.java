/*
 * Plays a video whose path arrives in the launching Intent under "key", lets the user pick one of
 * six output formats, and converts the video in the background. Two radio groups act as one
 * choice: each group's listener clears the other and records a code from 1 to 6 in Value, which
 * the conversion task reads to pick the file extension and the Command call. Playback drives a
 * Handler loop that keeps the seek bar and time label current until playback is paused, finishes,
 * the bar is touched or the screen is destroyed. When conversion returns, the app opens the list
 * of converted videos and shows an interstitial ad if one has loaded.
 */
package com.evrifen.totalvideoconverter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.evrifen.totalvideoconverter.ffmpeg.Command;
import com.evrifen.totalvideoconverter.helper.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.Date;

public class ConvertVideoActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    /**
     * Created on the thread that builds the activity, the main thread, so the ticks it runs can
     * update views directly.
     */
    private final Handler mHandler = new Handler();
    private VideoView vvVideoView;
    private ImageView btnvideoPlay;
    private SeekBar seekVideo;
    private TextView txtDuration;
    private int currentPosition;
    private String VideoPath;
    private RadioGroup radioGroup;
    private RadioGroup radioGroup2;
    private Button btnConvert;
    private ImageView ivBackIcon, ivHomeIcon;
    private RadioButton rbAvi, rb3gp, rbflv, rbmkv, rbmov, rbwmv;
    private int selectedId;
    /**
     * Format code read by ConvertVideoTask: 1 avi, 2 3gp and 3 flv come from the first group, and
     * 4 mov, 5 wmv and 6 mkv from the second. It starts at 1, so avi is used if the user never
     * touches either group.
     */
    int Value = 1;
    InterstitialAd interstitialAd;
    /**
     * Handles the first group (avi, 3gp, flv). Clearing the second group would fire listener2,
     * which would in turn clear this group; detaching listener2 around clearCheck stops that chain
     * and keeps this choice checked. The -1 check skips the callback made when this group itself
     * is cleared.
     */
    private RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                radioGroup2.setOnCheckedChangeListener(null);
                radioGroup2.clearCheck();
                radioGroup2.setOnCheckedChangeListener(listener2);

                if (checkedId == R.id.rbAvi) {
                    Value = 1;
                } else if (checkedId == R.id.rb3gp) {
                    Value = 2;
                } else if (checkedId == R.id.rbflv) {
                    Value = 3;
                }

            }
        }
    };


    /**
     * Mirror of listener1 for the second group, setting Value to 4, 5 or 6. For example, picking
     * mkv after avi clears the first group without a callback and changes Value from 1 to 6.
     */
    private RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (checkedId != -1) {
                radioGroup.setOnCheckedChangeListener(null);
                radioGroup.clearCheck();
                radioGroup.setOnCheckedChangeListener(listener1);

                if (checkedId == R.id.rbmov) {
                    Value = 4;
                } else if (checkedId == R.id.rbwmv) {
                    Value = 5;
                } else if (checkedId == R.id.rbmkv) {
                    Value = 6;
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_convert_video);
        // Stores the external storage root in the shared Utils.RootPath, which ConvertVideoTask
        // puts at the front of every output path, so it has to be set before any conversion
        // starts.
        Utils.RootPath = Environment.getExternalStorageDirectory().getPath();
        // Starts loading the ad now so it may be ready by the time a conversion completes.
        LoadFBInterstitial();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initContent();


    }

    /**
     * Binds the views and listeners, then reads the input path and hands it to the VideoView.
     * getData must run before Uri.parse, because VideoPath stays null until then.
     */
    public void initContent() {
        vvVideoView = (VideoView) findViewById(R.id.vvVideoView);
        btnvideoPlay = (ImageView) findViewById(R.id.btnvideoPlay);
        seekVideo = (SeekBar) findViewById(R.id.seekVideo);
        txtDuration = (TextView) findViewById(R.id.txtDuration);
        // The convert button carries the btnMute id, which is why onClick matches R.id.btnMute to
        // start a conversion.
        btnConvert = (Button) findViewById(R.id.btnMute);
        radioGroup = (RadioGroup) findViewById(R.id.myRadioGroup);
        radioGroup2 = (RadioGroup) findViewById(R.id.myRadioGroup2);
        ivBackIcon = (ImageView) findViewById(R.id.ivBackIcon);
        ivHomeIcon = (ImageView) findViewById(R.id.ivHomeIcon);
        rbAvi = (RadioButton) findViewById(R.id.rbAvi);
        rb3gp = (RadioButton) findViewById(R.id.rb3gp);
        rbflv = (RadioButton) findViewById(R.id.rbflv);
        rbmov = (RadioButton) findViewById(R.id.rbmov);
        rbwmv = (RadioButton) findViewById(R.id.rbwmv);
        rbmkv = (RadioButton) findViewById(R.id.rbmkv);

        radioGroup.setOnCheckedChangeListener(listener1);
        radioGroup2.setOnCheckedChangeListener(listener2);
        seekVideo.setOnSeekBarChangeListener(this);
        btnConvert.setOnClickListener(this);
        btnvideoPlay.setOnClickListener(this);
        getData();
        Uri video = Uri.parse(VideoPath);
        vvVideoView.setVideoURI(video);
        // At the end of playback, resets the button to the play icon and removes the pending tick
        // so the update loop stops posting.
        vvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
                mHandler.removeCallbacks(updateTimeTask);

            }
        });

        ivBackIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        ivHomeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With both flags the start screen becomes the root of a fresh task and this
                // screen's task is cleared.
                Intent i=new Intent(ConvertVideoActivity.this,StartingActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
    }

    /**
     * Toggles playback; the button icon shows the action the next tap takes, play while paused and
     * pause while playing.
     */
    public void playpause() {
        if (vvVideoView.isPlaying()) {
            vvVideoView.pause();
            mHandler.removeCallbacks(updateTimeTask);
            btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
        } else {
            btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_pause);
            playVideo();
        }
    }

    private void playVideo() {
        vvVideoView.start();
        updateProgressBar();
    }

    /**
     * Re-posts itself every 100 ms to keep the seek bar and time label in step with playback. The
     * seek bar max is reset each tick because the duration is only known once the video is
     * prepared. Pausing, the end of playback, a seek-bar touch and closing the screen remove it.
     */
    private Runnable updateTimeTask = new Runnable() {
        public void run() {
            seekVideo.setProgress(vvVideoView.getCurrentPosition());
            seekVideo.setMax(vvVideoView.getDuration());
            mHandler.postDelayed(this, 100);
            txtDuration.setText(Utils.milliSecondsToTimer(vvVideoView.getCurrentPosition()));

        }
    };

    /**
     * Posts the first tick 100 ms out; from then on updateTimeTask re-posts itself.
     */
    private void updateProgressBar() {
        mHandler.postDelayed(updateTimeTask, 100);
    }

    /**
     * Reads the path the launching screen put in the "key" extra; getExtras() returns null when
     * the Intent has no extras, so this call then throws.
     */
    public void getData() {
        VideoPath = getIntent().getExtras().getString("key");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    /**
     * Stops the update loop while the thumb is dragged, so ticks do not pull it back to the
     * playing position.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(updateTimeTask);

    }

    /**
     * Seeks to the thumb position, which is in milliseconds because the bar max is the duration,
     * then restarts the loop. The loop restarts even while paused, and its ticks then keep
     * re-reading the unchanged position.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(updateTimeTask);
        vvVideoView.seekTo(seekVideo.getProgress());
        // The seek bar max is the duration in milliseconds, so this check matches the end of the
        // video.
        if (seekVideo.getProgress() == seekVideo.getMax()) {
            btnvideoPlay.setBackgroundResource(R.drawable.ic_movie_play);
        }
        updateProgressBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnvideoPlay:
                playpause();
                break;

            // Value, kept current by the radio listeners, is what decides the output format in
            // ConvertVideoTask.
            case R.id.btnMute:
                selectedId = radioGroup.getCheckedRadioButtonId();
                new ConvertVideoTask().execute();
                break;
        }
    }

    /**
     * Runs the format conversion off the UI thread behind a modal dialog. OutputVideo holds the
     * path of the converted video file.
     */
    private class ConvertVideoTask extends AsyncTask<Void, Integer, Void> {

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both of which run on the UI
         * thread.
         */
        ProgressDialog dDialog;
        private String OutputVideo;

        @Override
        protected void onPreExecute() {
            dDialog = new ProgressDialog(ConvertVideoActivity.this);
            dDialog.setIndeterminate(true);
            // Back presses and outside taps are ignored, so the user waits until doInBackground
            // returns.
            dDialog.setCancelable(false);
            dDialog.setMessage("Loading...");
            dDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The timestamp keeps each output name distinct, for example
            // Vid_15_15_42_21_06_2024.mkv. It has one-second resolution on a 24-hour clock ("kk",
            // which every API level reads as the hour of the day), so two runs in the same second
            // produce the same name.
            String timeStamp = DateFormat.format("kk_mm_ss_dd_MM_yyyy", new Date()).toString();

            // Each branch builds RootPath + AppFolder + "/Vid_" + timestamp + extension and passes
            // the input and that path to the matching Command method; for example, Value 3 gives a
            // name ending in .flv and calls GetVideotoFLV.
            if (Value == 1) {
                OutputVideo = Utils.RootPath + Utils.AppFolder + "/Vid_" + timeStamp + ".avi";
                Command.GetVideotoAvi(VideoPath,
                        OutputVideo);
            } else if (Value == 2) {
                OutputVideo = Utils.RootPath + Utils.AppFolder + "/Vid_" + timeStamp + ".3gp";
                Command.GetVideoto3Gp(VideoPath,
                        OutputVideo);
            } else if (Value == 3) {
                OutputVideo = Utils.RootPath + Utils.AppFolder + "/Vid_" + timeStamp + ".flv";
                Command.GetVideotoFLV(VideoPath,
                        OutputVideo);
            } else if (Value == 4) {
                OutputVideo = Utils.RootPath + Utils.AppFolder + "/Vid_" + timeStamp + ".mov";
                Command.GetVideotoMov(VideoPath,
                        OutputVideo);
            } else if (Value == 5) {
                OutputVideo = Utils.RootPath + Utils.AppFolder + "/Vid_" + timeStamp + ".wmv";
                Command.GetVideotoWmv(VideoPath,
                        OutputVideo);
            } else if (Value == 6) {
                OutputVideo = Utils.RootPath + Utils.AppFolder + "/Vid_" + timeStamp + ".mkv";
                Command.GetVideotoMkv(VideoPath,
                        OutputVideo);
            } else {
                Toast.makeText(getApplicationContext(), "Select option", Toast.LENGTH_LONG).show();
            }
            // Asks the media scanner to index the new file so gallery apps can find it.
            // With no MIME types given, the scanner takes the type from the file's extension.
            MediaScannerConnection.scanFile(ConvertVideoActivity.this, new String[]{OutputVideo},
                    null, null);


            System.out.println("input = " + VideoPath);
            System.out.println("output = " + OutputVideo);
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns. The cleared task makes the video
         * list the root, so this screen goes away once it opens, and the ad is then shown over it
         * if loaded.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            dDialog.dismiss();
            Intent intent = new Intent(ConvertVideoActivity.this, MyVideoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            showFBInterstitial();
        }
    }

    /**
     * Creates a new interstitial with the ad unit id from resources and starts loading it at once;
     * each listener callback has an empty body, so load errors and dismissal trigger nothing here.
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
     * Shows the ad only when one has finished loading, then loads a replacement so a later call
     * has a new ad to show; if none is ready, nothing happens.
     */
    private void showFBInterstitial() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
            // Load the interstitial ad
            LoadFBInterstitial();

        }
    }
    /**
     * The default back handling runs first and finishes this screen; then the video list opens as
     * the root of a new task.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        Intent intent = new Intent(ConvertVideoActivity.this, VideoListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Removes any pending tick so the loop does not touch the views after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(updateTimeTask);
        super.onDestroy();
    }
}
