package host;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.MediaCodec;
import android.media.MediaRecorder;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.tracks.AACTrackImpl;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.StreamConfigurationMapBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * A plain stand-in for the phone's camera, the host's device (not the app's code): Robolectric's camera shadows
 * with one back camera, a preview surface that is created once its view is on screen (as the window system does),
 * a persistent input surface, and a media recorder that leaves its take at its output file when it stops. No
 * frames or sound reach it here, so the take is as long as the recording and holds no picture: an MP4 of AAC frames
 * of zeros (44.1 kHz, 1024 samples each).
 */
public final class CameraStandIn {
    private CameraStandIn() {}

    /** The phone has one camera, "0", at its back; the app lists the cameras before it looks at one. */
    @Implements(CameraManager.class)
    public static class ShadowBackCameraManager extends ShadowCameraManager {
        /** Robolectric keeps its cameras for all camera managers and forgets them after each test. */
        private void installBackCamera() throws CameraAccessException {
            if (super.getCameraIdList().length > 0) return;
            CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
            ShadowCameraCharacteristics shadow = Shadow.extract(camera);
            shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
            shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
            StreamConfigurationMapBuilder sizes = StreamConfigurationMapBuilder.newBuilder();
            for (Size size : new Size[] {new Size(1920, 1080), new Size(1280, 720), new Size(640, 480), new Size(320, 240)}) {
                sizes.addOutputSize(size);
            }
            shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build());
            addCamera("0", camera);
        }

        @Implementation
        @Override
        protected String[] getCameraIdList() throws CameraAccessException {
            installBackCamera();
            return super.getCameraIdList();
        }
    }

    /** The window system creates a surface view's surface once the view is attached, and tells its holder's callbacks. */
    @Implements(SurfaceView.class)
    public static class ShadowCreatedSurfaceView extends ShadowSurfaceView {
        @Implementation
        @Override
        protected void onAttachedToWindow() {
            FakeSurfaceHolder holder = getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
                callback.surfaceCreated(holder);
            }
        }
    }

    /** The codec service's persistent input surface, which a recorder encodes from. */
    @Implements(MediaCodec.class)
    public static class ShadowPersistentSurfaceMediaCodec extends ShadowMediaCodec {
        @Implementation
        protected static Surface createPersistentInputSurface() {
            return ReflectionHelpers.callConstructor(ReflectionHelpers.loadClass(MediaCodec.class.getClassLoader(), "android.media.MediaCodec$PersistentSurface").asSubclass(Surface.class));
        }
    }

    /** The recorder: stopping leaves the take, as long as the recording ran, at its output file. */
    @Implements(MediaRecorder.class)
    public static class ShadowTakeMediaRecorder extends ShadowMediaRecorder {
        private long startedAt;

        @Implementation
        @Override
        protected void start() {
            super.start();
            startedAt = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                writeSilence(new File(getOutputPath()), (int) ((System.currentTimeMillis() - startedAt) * 44_100 / 1024_000) + 1);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        private static void writeSilence(File take, int frames) throws IOException {
            // One ADTS frame: AAC LC, 44.1 kHz, 15 bytes, its payload zeros.
            byte[] frame = {(byte) 0xFF, (byte) 0xF1, 0x50, (byte) 0x80, 0x01, (byte) 0xFF, (byte) 0xFC, 0, 0, 0, 0, 0, 0, 0, 0};
            File adts = File.createTempFile("take", ".aac");
            try (FileOutputStream out = new FileOutputStream(adts)) {
                for (int i = 0; i < frames; i++) out.write(frame);
            }
            Movie movie = new Movie();
            movie.addTrack(new AACTrackImpl(new FileDataSourceImpl(adts)));
            try (FileOutputStream out = new FileOutputStream(take)) {
                new DefaultMp4Builder().build(movie).writeContainer(out.getChannel());
            }
            Files.delete(adts.toPath());
        }
    }
}
