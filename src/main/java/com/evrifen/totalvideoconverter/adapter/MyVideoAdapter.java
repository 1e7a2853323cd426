/*
 * Fills a RecyclerView with one row per saved video, showing a Glide thumbnail and the file name,
 * and wires three actions on each row. Share sends the file through a chooser, a tap on the row
 * opens it in a video viewer, and delete asks in a dialog before removing the file from storage.
 * Share and view both reach the file through contentUri, which turns the path into a FileProvider
 * content URI. A successful delete recreates the hosting activity.
 */
package com.evrifen.totalvideoconverter.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrifen.totalvideoconverter.MyVideoActivity;
import com.evrifen.totalvideoconverter.R;
import com.evrifen.totalvideoconverter.gettersetter.MyVideoDataList;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class MyVideoAdapter extends RecyclerView.Adapter<MyVideoAdapter.MyViewHolder> {

    /**
     * Stores the caller's list itself, not a copy; it must be non-null, since binding and
     * getItemCount read it directly.
     */
    private ArrayList<MyVideoDataList> my_video_arrayList = new ArrayList<MyVideoDataList>();
    private Context context;

    /**
     * View holder class
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvVideoname;
        private ImageView ivVideo, ivShare, ivDelete;
        private LinearLayout rlMain;

        public MyViewHolder(View view) {
            super(view);
            tvVideoname = view.findViewById(R.id.tvVideoname);
            ivVideo = view.findViewById(R.id.ivVideo);
            ivShare = view.findViewById(R.id.ivShare);
            ivDelete = view.findViewById(R.id.ivDelete);
            rlMain = view.findViewById(R.id.rlMain);
        }
    }

    public MyVideoAdapter(ArrayList<MyVideoDataList> my_video_arrayList, Context context) {
        this.my_video_arrayList = my_video_arrayList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // the parent still applies the layout's size parameters.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myvideo_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Listeners are replaced on every bind and capture this item and its File, so a recycled
        // row always acts on the video it currently shows.
        final MyVideoDataList myVideoDataList = my_video_arrayList.get(position);
        Glide.with(context).load(myVideoDataList.getPath()).asBitmap().into(holder.ivVideo);
        final File videoFile = new File(myVideoDataList.getPath());
        // Only the last path segment is shown, so a path ending in /Movies/clip.mp4 displays
        // clip.mp4.
        holder.tvVideoname.setText(videoFile.getName());

        holder.ivShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("video/*");
                // The file is handed on as a content URI; for a send with a stream, starting the
                // chooser grants the receiving app read access to it.
                share.putExtra(Intent.EXTRA_STREAM, contentUri(videoFile));
                share.putExtra(Intent.EXTRA_TEXT, "Create By :https://play.google.com/store/apps/details?id=" + context.getPackageName());
                context.startActivity(Intent.createChooser(share, "Share Video"));
            }
        });

        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Dialog dialog = new Dialog(context);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setFeatureDrawableResource(Window.FEATURE_NO_TITLE, R.drawable.delete);
                dialog.setContentView(R.layout.custom_dialog);
                dialog.setTitle("Delete File...");
                dialog.setCancelable(true);
                // The animation style is set on the window attributes before show, so the dialog
                // opens with it.
                dialog.getWindow().getAttributes().windowAnimations = R.style.AppTheme_PopupOverlay;

                Button positivebtn = dialog.findViewById(R.id.possitivebtn);
                positivebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A missing file is skipped silently and the dialog just closes; delete
                        // returns false when the file exists but cannot be removed, which gives
                        // the failure toast.
                        File fdelete = new File(myVideoDataList.getPath());
                        if (fdelete.exists()) {
                            // After a successful delete the host activity is rebuilt; the cast
                            // requires the context to be a MyVideoActivity, otherwise it throws
                            // after the file is already gone.
                            if (fdelete.delete()) {
                                Toast.makeText(context, "Deleted!!!", Toast.LENGTH_SHORT).show();
                                ((MyVideoActivity) context).recreate();
                            } else {
                                Toast.makeText(context, "Not Deleted!!!", Toast.LENGTH_SHORT).show();
                            }
                        }
                        dialog.dismiss();

                    }
                });

                // The negative and cancel buttons both only dismiss; setCancelable(true) also lets
                // the back key close the dialog without deleting.
                Button negativebtn = dialog.findViewById(R.id.negativebtn);
                negativebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                Button cancelbtn = dialog.findViewById(R.id.cencelbtn);
                cancelbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        holder.rlMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A content URI that the viewer may read; the type covers each of the video formats
                // listed.
                intent.setDataAndType(contentUri(videoFile), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
    }

    /**
     * The file's URI from the app's FileProvider, whose authority the manifest declares.
     */
    private Uri contentUri(File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is set up to share.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    @Override
    public int getItemCount() {
        // Tracks the shared list's current size; the owner must call a notify method after
        // changing that list for the rows to update.
        return my_video_arrayList.size();
    }

}
