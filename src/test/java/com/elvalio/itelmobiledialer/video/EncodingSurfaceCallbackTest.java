/*
 * Drives VideoCallFrameActivity under Robolectric through one surface lifecycle by calling its
 * registered SurfaceHolder.Callback directly. It expects surfaceCreated to hide the switch button,
 * start previewing the shared camera and route preview frames into the activity's encoder. It then
 * expects surfaceChanged to put the surface on top and surfaceDestroyed to release the camera.
 */
package com.elvalio.itelmobiledialer.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.media.MediaCodec;
import android.view.SurfaceHolder;
import android.view.View;

import com.elvalio.itelmobiledialer.customview.CameraController;
import com.elvalio.mobiledialer.fahad_comunication.lulu_express.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class EncodingSurfaceCallbackTest {

    @Test
    public void previewFeedsEncoderUntilSurfaceGoes() {
        // Registers camera 0 with the shadow so that a camera matching the activity's default
        // cameraId of 0 exists.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        VideoCallFrameActivity activity = Robolectric.setupActivity(VideoCallFrameActivity.class);
        SurfaceHolder holder = VideoCallFrameActivity.surfaceView.getHolder();
        SurfaceHolder.Callback callback = shadowOf(VideoCallFrameActivity.surfaceView).getFakeSurfaceHolder().getCallbacks().iterator().next();
        callback.surfaceCreated(holder);
        assertEquals(View.GONE, activity.findViewById(R.id.cameraSwitchButton).getVisibility());
        // camera is package-private in another package, so the test reads the static field through
        // reflection.
        Camera camera = ReflectionHelpers.getStaticField(CameraController.class, "camera");
        assertTrue(shadowOf(camera).isPreviewing());
        // The callback should queue these three bytes with a length of 3, which the output info
        // size checks below.
        shadowOf(camera).invokePreviewCallback(new byte[] {1, 2, 3});
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        activity.encoder.dequeueOutputBuffer(info, 0);
        activity.encoder.dequeueOutputBuffer(info, 0);
        assertEquals(3, info.size);
        callback.surfaceChanged(holder, 0, 640, 480);
        assertTrue(VideoCallFrameActivity.surfaceView.isZOrderedOnTop());
        callback.surfaceDestroyed(holder);
        assertTrue(shadowOf(camera).isReleased());
    }
}
