/*
 * Plays frames on an ImageView: run(), on a worker thread, posts each frame's bitmap to the view
 * and sleeps for its delay, looping. Call startTask() first, because running starts false and
 * run() otherwise returns at once.
 */
package com.lannelor.changda.util;

import android.widget.ImageView;

/** Shows the frames on the view in turn, looping, while the task runs. */
public class PlayGifTask implements Runnable {

    private final ImageView iv;
    private final GifHelper.GifFrame[] frames;
    private volatile boolean running;

    public PlayGifTask(ImageView iv, GifHelper.GifFrame[] frames) {
        this.iv = iv;
        this.frames = frames;
    }

    public void startTask() {
        running = true;
    }

    @Override
    public void run() {
        while (running && frames != null && frames.length > 0) {
            for (final GifHelper.GifFrame frame : frames) {
                iv.post(new Runnable() {
                    @Override
                    public void run() {
                        iv.setImageBitmap(frame.image);
                    }
                });
                try {
                    // Delays under 20 ms, zero included, become 20 ms, and an interrupt ends
                    // playback.
                    Thread.sleep(Math.max(frame.delay, 20));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
