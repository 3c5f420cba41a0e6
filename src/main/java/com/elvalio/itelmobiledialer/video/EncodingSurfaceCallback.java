/*
 * Ties the activity's camera preview and video encoder to the lifetime of a drawing surface. When
 * the surface is created, it opens a camera if needed, sets the preview size, has the activity
 * build an encoder, attaches that encoder to the camera controller and starts the preview. Any
 * failure during this finishes the activity. When the surface is destroyed, it releases the
 * camera, then stops and releases the encoder. All state it touches belongs to the activity,
 * including the static camera id and surface view.
 */
package com.elvalio.itelmobiledialer.video;

import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fahad_comunication.lulu_express.R;

final class EncodingSurfaceCallback implements SurfaceHolder.Callback {

    final VideoCallFrameActivity activity;

    EncodingSurfaceCallback(VideoCallFrameActivity videoCallFrameActivity) {
        this.activity = videoCallFrameActivity;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.i("encodingCallback", "surfaceCreated");
        // Setup runs only when there is no controller or the static open check reports no camera
        // open. Otherwise the existing controller is kept, but a new encoder is still created
        // below.
        if (this.activity.cameraController == null || !CameraController.isOpen()) {
            this.activity.cameraController = new CameraController(this.activity.getApplicationContext());
            // Prefer camera 1 when available; otherwise use camera 0 and hide the switch button
            if (CameraController.hasCamera(1)) {
                VideoCallFrameActivity.cameraId = 1;
            } else {
                VideoCallFrameActivity.cameraId = 0;
                this.activity.findViewById(R.id.cameraSwitchButton).setVisibility(View.GONE);
            }
            // Failing to open or size the camera finishes the activity and returns early, so no
            // encoder is created.
            if (!this.activity.cameraController.openCamera(VideoCallFrameActivity.cameraId, VideoCallFrameActivity.rotation)) {
                Log.e("Camera", "Failed to open camera");
                this.activity.finish();
                return;
            }
            if (!this.activity.cameraController.setPreviewSize(this.activity.previewWidth, this.activity.previewHeight)) {
                Log.e("Camera", "Failed to access camera");
                this.activity.finish();
                return;
            }
        }
        this.activity.encoder = this.activity.createEncoder();
        if (this.activity.encoder == null) {
            Log.e("VideoCallFrameActivity", "Encoder is null! Exiting...");
            Toast.makeText(this.activity.getApplicationContext(), "Video not available! Encoder is null.", Toast.LENGTH_LONG).show();
            this.activity.finish();
            return;
        }
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceCreated");
        try {
            // The encoder and display are attached before startPreview is called. An exception
            // from any of the three calls finishes the activity.
            this.activity.cameraController.setEncoder(this.activity.encoder);
            this.activity.cameraController.setPreviewDisplay(holder);
            this.activity.cameraController.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            this.activity.finish();
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("VideoCallFrameActivity", "encodingCallback surfaceChanged");
        // The format and size are ignored; each change only keeps the static surface view drawn on
        // top.
        VideoCallFrameActivity.surfaceView.setZOrderOnTop(true);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.w("VideoCallFrameActivity", "encodingCallback surfaceDestroyed");
        try {
            // These null checks matter because surfaceCreated can return before a controller or
            // encoder is assigned.
            if (this.activity.cameraController != null) {
                this.activity.cameraController.release();
            }
            if (this.activity.encoder != null) {
                this.activity.encoder.stop();
                this.activity.encoder.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while releasing shows an error with an empty message instead of finishing
            // the activity.
            VideoCallFrameActivity.showError(this.activity, "");
        }
    }
}
