package com.evrifen.totalvideoconverter.gettersetter;

/**
 * A converted video file, by path.
 */
public class MyVideoDataList {

    /**
     * Null until setPath is called.
     */
    private String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
