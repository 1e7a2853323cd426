/*
 * Drives ConvertVideoActivity under Robolectric. The tests cover the play/pause button, the time
 * label and seek bar that follow the player, the timer format, and a real FFmpeg conversion to
 * every format. Each output is read back through JAVE and counted on the MyVideoActivity screen.
 * The conversions share one output folder on emulated external storage, and files build up there
 * across calls. Each convert() call therefore expects exactly one file with its extension.
 */
package com.evrifen.totalvideoconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.evrifen.totalvideoconverter.helper.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.time.Duration;

import ws.schild.jave.MultimediaObject;
import ws.schild.jave.info.MultimediaInfo;
import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

@RunWith(RobolectricTestRunner.class)
public class ConvertVideoActivityTest {

    /**
     * The convert screen sets Utils.RootPath to external storage when it opens, and this folder is
     * RootPath plus Utils.AppFolder, so it is where outputs land.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Total Video Converter");

    /**
     * The source path goes in the "key" extra, and setup() takes the screen through create, start
     * and resume.
     */
    private ConvertVideoActivity open(String path) {
        return Robolectric.buildActivity(ConvertVideoActivity.class, new Intent().putExtra("key", path)).setup().get();
    }

    /** Moves the player on by a second and checks that the time label no longer follows it. */
    private static void assertTimerStopped(ConvertVideoActivity convert, VideoView player) {
        TextView time = (TextView) convert.findViewById(R.id.txtDuration);
        String shown = time.getText().toString();
        // Moving the player one second forward means a timer that is still running would show a
        // different label after the idle below.
        player.seekTo(player.getCurrentPosition() + 1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(shown, time.getText().toString());
    }

    @Test
    public void playPauseSwitchesTheIconAndTheTimeFollowsThePlayer() {
        ActivityController<ConvertVideoActivity> controller = Robolectric.buildActivity(ConvertVideoActivity.class,
                new Intent().putExtra("key", "/videos/a.mp4")).setup();
        ConvertVideoActivity convert = controller.get();
        ImageView play = (ImageView) convert.findViewById(R.id.btnvideoPlay);
        VideoView player = (VideoView) convert.findViewById(R.id.vvVideoView);
        SeekBar seekBar = (SeekBar) convert.findViewById(R.id.seekVideo);
        // A 10000 ms duration keeps the 3000 and 7000 ms seeks within the clip.
        shadowOf(player).setDuration(10000);

        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.ic_movie_pause, shadowOf(play.getBackground()).getCreatedFromResId());
        player.seekTo(3000);
        // the first tick sets the bar's max after its progress, so the bar follows from the second
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // 3000 ms gives 3 whole seconds, which is 0 minutes and 3 seconds, so the label reads
        // "0:03".
        assertEquals("0:03", ((TextView) convert.findViewById(R.id.txtDuration)).getText().toString());
        assertEquals(3000, seekBar.getProgress());

        // Uses the same order as a real drag: start tracking, move the bar, stop tracking. Only
        // the stop moves the player to the bar's progress.
        convert.onStartTrackingTouch(seekBar);
        seekBar.setProgress(7000);
        convert.onStopTrackingTouch(seekBar);
        assertEquals(7000, player.getCurrentPosition());

        play.performClick();
        assertEquals(false, player.isPlaying());
        assertEquals(R.drawable.ic_movie_play, shadowOf(play.getBackground()).getCreatedFromResId());

        // the timer stops when playback is paused, when it ends, and when the screen is closed
        assertTimerStopped(convert, player);
        play.performClick();
        // Resumes playback and then fires completion, so the next check proves it is the end of
        // the clip that stops the timer.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTimerStopped(convert, player);
        convert.onStopTrackingTouch(seekBar);
        controller.pause().stop().destroy();
        assertTimerStopped(convert, player);
    }

    @Test
    public void timerShowsHoursOnlyFromOneHour() {
        // 3547000 ms is 3547 s, which is 0 hours, 59 minutes and 7 seconds, so no hour field is
        // shown.
        assertEquals("59:07", Utils.milliSecondsToTimer(3547000));
        // 3723000 ms is 3723 s, which is 1 hour, 2 minutes and 3 seconds, so minutes are padded to
        // two digits.
        assertEquals("1:02:03", Utils.milliSecondsToTimer(3723000));
    }

    /**
     * Picks the format (none when radioId is 0), converts, and returns the one output of that
     * extension, checked to be read back by FFmpeg as the container (or, for 3gp, the codec).
     */
    private File convert(ConvertVideoActivity convert, int radioId, String extension, String container) throws Exception {
        // With no format picked, the screen's default is used; the first call, with 0, yields an
        // avi.
        if (radioId != 0) {
            convert.findViewById(radioId).performClick();
        }
        convert.findViewById(R.id.btnMute).performClick();
        // Lets the work posted by the conversion run, including the start of MyVideoActivity
        // checked next.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MyVideoActivity.class.getName(), shadowOf(convert).getNextStartedActivity().getComponent().getClassName());
        // Outputs are named Vid_ followed by digits and underscores, so this match ignores the
        // source file and any other output.
        File[] outputs = folder.listFiles((dir, name) -> name.matches("Vid_[0-9_]+\\." + extension));
        assertEquals(1, outputs.length);
        MultimediaInfo info = new MultimediaObject(outputs[0]).getInfo();
        // Combines the container name with the video decoder, because 3gp is recognised here by
        // its h263 codec. The string is also the assertion message on failure.
        String read = info.getFormat() + " " + info.getVideo().getDecoder();
        assertTrue(read, read.contains(container));
        return outputs[0];
    }

    @Test
    public void eachFormatIsConvertedByFfmpegAndListedInMyVideos() throws Exception {
        // Any AsyncTask the screen starts runs inline on the calling thread, so the conversion has
        // finished by the time the looper is idled.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        File source = new File(Environment.getExternalStorageDirectory(), "source.mp4");
        // Uses FFmpeg directly to build a one-second 320x240 test pattern with a sine tone.
        // waitFor() makes sure the source exists before the screen opens it.
        new ProcessBuilder(new DefaultFFMPEGLocator().getExecutablePath(), "-nostdin", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=duration=1:size=320x240:rate=10",
                "-f", "lavfi", "-i", "sine=duration=1", source.getPath()).start().waitFor();
        ConvertVideoActivity convert = open(source.getPath());

        File avi = convert(convert, 0, "avi", "avi");
        convert(convert, R.id.rb3gp, "3gp", "h263");
        convert(convert, R.id.rbflv, "flv", "flv");
        convert(convert, R.id.rbmov, "mov", "mov");
        // The mov pick is no longer checked once its conversion is done.
        assertEquals(-1, ((RadioGroup) convert.findViewById(R.id.myRadioGroup)).getCheckedRadioButtonId());
        convert(convert, R.id.rbwmv, "wmv", "asf");
        convert(convert, R.id.rbmkv, "mkv", "matroska");
        // The first avi is removed so the second avi conversion again leaves exactly one avi file,
        // and the total stays at six.
        assertTrue(avi.delete());
        convert(convert, R.id.rbAvi, "avi", "avi");
        assertEquals(-1, ((RadioGroup) convert.findViewById(R.id.myRadioGroup2)).getCheckedRadioButtonId());

        MyVideoActivity myVideos = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        // One row for each of the six outputs left in the folder.
        assertEquals(6, ((RecyclerView) myVideos.findViewById(R.id.rvImages)).getChildCount());
    }
}
