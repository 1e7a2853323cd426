package com.evrifen.totalvideoconverter.helper;

/**
 * Values shared between screens. RootPath + AppFolder is the folder that conversions are written
 * to, the same one MyVideoActivity lists; RootPath is the external storage path, set when the
 * convert screen opens, since it is only known at run time.
 */
public class Utils {

    /**
     * Null until the convert screen sets it.
     */
    public static String RootPath;
    public static String AppFolder = "/Total Video Converter";
    // Which screen a tapped source video opens; 0 is the converter.
    public static int Position = 0;

    /**
     * Formats a playback position as m:ss, or h:mm:ss from one hour on.
     */
    public static String milliSecondsToTimer(int milliSeconds) {
        // Partial seconds are dropped. For example, 3723000 ms is 3723 s, which is 1 h, 2 min and
        // 3 s, giving "1:02:03". Minutes are padded only after an hour.
        int totalSeconds = milliSeconds / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        String secondsString = (seconds < 10 ? "0" : "") + seconds;
        if (hours > 0) {
            return hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + secondsString;
        }
        return minutes + ":" + secondsString;
    }
}
