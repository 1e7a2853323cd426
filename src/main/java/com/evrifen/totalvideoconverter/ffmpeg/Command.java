package com.evrifen.totalvideoconverter.ffmpeg;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

/**
 * Converts a video with FFmpeg, the build that JAVE ships for this machine. Each call runs FFmpeg
 * on the input and returns once the output file is written; the output's folder is made first.
 * FFmpeg picks the container and codecs from the output's extension.
 */
public class Command {

    public static void GetVideotoAvi(String input, String output) {
        run(input, output);
    }

    /**
     * 3gp carries H.263 video, which takes only standard frame sizes, and AMR-NB audio, which
     * takes only 8000 Hz mono.
     */
    public static void GetVideoto3Gp(String input, String output) {
        run(input, output, "-s", "176x144", "-ar", "8000", "-ac", "1");
    }

    public static void GetVideotoFLV(String input, String output) {
        run(input, output);
    }

    public static void GetVideotoMov(String input, String output) {
        run(input, output);
    }

    public static void GetVideotoWmv(String input, String output) {
        run(input, output);
    }

    public static void GetVideotoMkv(String input, String output) {
        run(input, output);
    }

    private static void run(String input, String output, String... options) {
        // The output must sit in a folder, or getParentFile gives null. A failed mkdirs is not
        // checked; FFmpeg then fails and only logs.
        new File(output).getParentFile().mkdirs();
        // -nostdin stops FFmpeg from waiting on input, and -y overwrites an existing output
        // without asking. Options added after -i apply to the output.
        List<String> command = new ArrayList<String>(Arrays.asList(new DefaultFFMPEGLocator().getExecutablePath(),
                "-nostdin", "-loglevel", "error", "-y", "-i", input));
        command.addAll(Arrays.asList(options));
        command.add(output);
        try {
            // Merging stderr into stdout lets one read drain both. Reading to the end before
            // waitFor keeps a full pipe from stalling FFmpeg.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String log = new String(process.getInputStream().readAllBytes());
            // A non-zero exit or an exception is only logged, so callers return normally either
            // way.
            if (process.waitFor() != 0) {
                Log.e("Command", "ffmpeg failed on " + input + ": " + log);
            }
        } catch (Exception e) {
            Log.e("Command", "ffmpeg could not run", e);
        }
    }
}
