/*
 * Lists videos with a thumbnail and title and, on a tap, opens ConvertVideoActivity with the
 * chosen path, but only when Utils.Position is 0; any other value makes the tap do nothing. It
 * also keeps one interstitial ad in a shared field. Each new view holder replaces that ad with a
 * freshly created one and starts loading it, and a closed ad triggers a reload. A tap shows the ad
 * after starting the conversion screen if one has finished loading.
 */
package com.evrifen.totalvideoconverter.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrifen.totalvideoconverter.ConvertVideoActivity;
import com.evrifen.totalvideoconverter.R;
import com.evrifen.totalvideoconverter.gettersetter.VideoDataList;
import com.evrifen.totalvideoconverter.helper.Utils;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.MyViewHolder> {

    private ArrayList<VideoDataList> video_arrayList = new ArrayList<VideoDataList>();
    private Context context;
    /**
     * Package-private and replaced on every onCreateViewHolder call, so show and reload always act
     * on the most recently created ad.
     */
    InterstitialAd mInterstitialAdMob;

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvVideoname;
        private ImageView ivVideo;
        private RelativeLayout rlMain;

        public MyViewHolder(View view) {
            super(view);
            tvVideoname = view.findViewById(R.id.tvVideoname);
            ivVideo = view.findViewById(R.id.ivVideo);
            rlMain = view.findViewById(R.id.rlMain);
        }
    }

    public VideoListAdapter(ArrayList<VideoDataList> video_arrayList, Context context) {
        this.video_arrayList = video_arrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_list, parent, false);
        // The field must be set before loadAdmobAd, which reads it rather than taking the ad as an
        // argument.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final VideoDataList videoDataList = video_arrayList.get(position);
        Glide.with(context).load(videoDataList.getVideopath()).asBitmap().into(holder.ivVideo);
        holder.tvVideoname.setText(videoDataList.getVideotitle());

        holder.rlMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String path = videoDataList.getVideopath();

                Bundle bundle = new Bundle();
                // The path travels under the extra name "key", which the receiving activity must
                // read with the same name.
                bundle.putString("key", path);

                switch (Utils.Position) {

                    case 0:
                        Intent intent = new Intent(context, ConvertVideoActivity.class);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                        // Called after startActivity, so the ad appears over the new screen; if it
                        // has not loaded yet nothing is shown and no retry is made here.
                        ShowGoogleInterstitial();
                        break;

                }
            }
        });

    }

    private InterstitialAd createAdmobFullAd() {
        final InterstitialAd interstitialAd = new InterstitialAd(context);

        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_full_screen));

        interstitialAd.setAdListener(new AdListener() {
            // Reloading on close means a later tap can show a new ad; it loads into whatever ad
            // the field holds at that time.
            public void onAdClosed() {
                loadAdmobAd();
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdOpened() {
            }
        });
        return interstitialAd;
    }

    private void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void ShowGoogleInterstitial() {
        if (mInterstitialAdMob != null) {
            if (mInterstitialAdMob.isLoaded()) {
                mInterstitialAdMob.show();
            }
        }
    }


    @Override
    public int getItemCount() {
        return video_arrayList.size();
    }

}
