/*
 * Builds the looping background-video player once the TextureView has a surface. It stores the
 * texture and the player on MainActivity, which then sizes the view to the video; the test shows
 * playback only during a contraction.
 */
package com.jalravia.contractions;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

/**
 * Gives the background video its player once the view's surface is ready.
 */
class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

    private final MainActivity activity;

    VideoSurfaceListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        activity.surfaceTexture = surface;
        // create returns an already prepared player, so it can start without a prepare call.
        MediaPlayer player = MediaPlayer.create(activity, R.raw.video);
        Surface videoSurface = new Surface(surface);
        player.setSurface(videoSurface);
        videoSurface.release();
        player.setLooping(true);
        activity.videoPlayer = player;
        activity.fitVideoToScreen(player);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
