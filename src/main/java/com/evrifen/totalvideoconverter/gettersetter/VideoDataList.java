package com.evrifen.totalvideoconverter.gettersetter;

/**
 * A source video on the phone: its file path and its title from the media store.
 */
public class VideoDataList {

    /**
     * Both are null until set. The list screen fills them from the DATA and TITLE columns.
     */
    private String videopath;
    private String videotitle;

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }
}
