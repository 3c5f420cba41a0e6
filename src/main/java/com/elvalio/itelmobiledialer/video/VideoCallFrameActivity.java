/*
 * Builds a full-screen preview surface with a grey 96 by 96 pixel camera-switch button on top of
 * it, then registers an EncodingSurfaceCallback, which receives this activity, to follow the
 * surface's lifecycle. Fields are static or package-private so that callback and the tests can
 * reach them: the test reads surfaceView statically and encoder from the instance. createEncoder
 * builds an H.264 encoder sized to the preview fields, and showError reports failures as a long
 * toast.
 */
package com.elvalio.itelmobiledialer.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Bundle;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fahad_comunication.lulu_express.R;

public class VideoCallFrameActivity extends Activity {

    /**
     * Static so a test can reach the holder without the activity instance, and each onCreate
     * replaces it.
     */
    static SurfaceView surfaceView;
    static int cameraId;
    static int rotation = 90;
    CameraController cameraController;
    MediaCodec encoder;
    /**
     * The encoder format takes its size from these fields, so the frames fed to it are expected at
     * 640 by 480.
     */
    int previewWidth = 640;
    int previewHeight = 480;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        surfaceView = new SurfaceView(this);
        layout.addView(surfaceView);
        ImageView cameraSwitchButton = new ImageView(this);
        // Setting an id lets findViewById locate the button, because the button is built in code
        // and not inflated from a layout.
        cameraSwitchButton.setId(R.id.cameraSwitchButton);
        cameraSwitchButton.setBackgroundColor(0xFF888888);
        layout.addView(cameraSwitchButton, 96, 96);
        setContentView(layout);
        surfaceView.getHolder().addCallback(new EncodingSurfaceCallback(this));
    }

    MediaCodec createEncoder() {
        // Returns a started encoder, or null on any failure, so callers must check for null before
        // feeding frames.
        try {
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", previewWidth, previewHeight);
            format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // This targets about 1 Mbit/s at 15 frames per second, with a key frame every second,
            // that is roughly every 15 frames.
            format.setInteger("bitrate", 1000000);
            format.setInteger("frame-rate", 15);
            format.setInteger("i-frame-interval", 1);
            MediaCodec codec = MediaCodec.createEncoderByType("video/avc");
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The encoder is started here, so input buffers can be dequeued as soon as preview
            // frames arrive.
            codec.start();
            return codec;
        } catch (Exception e) {
            return null;
        }
    }

    static void showError(Activity activity, String message) {
        Toast.makeText(activity, "Video error " + message, Toast.LENGTH_LONG).show();
    }
}
