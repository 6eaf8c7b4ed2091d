/*
 * Reads a barcode with the camera and writes the decoded text into GNMSFragment.txtSerialNo, then
 * closes. The camera is opened in onResume and the preview surface arrives in surfaceCreated.
 * These can happen in either order, and whichever comes second calls startPreview, so the preview
 * starts only once both exist. Every preview frame goes through ZXing until one decodes. onPause
 * detaches the callback and releases the camera. A denied permission or a failed camera open shows
 * a toast and ends the screen.
 */
package vnpt.phuyen.CTSMobile;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import vnpt.phuyen.CTSMobile.fragment.GNMSFragment;

/**
 * Đọc mã vạch số serial bằng camera: giải mã từng khung hình xem trước, mã đầu tiên đọc được được
 * điền vào ô serial của trang GNMS rồi màn hình đóng lại.
 */
public class ScanActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    /**
     * A single reader decodes every frame; it is reset after each attempt so no state carries over
     * between frames.
     */
    private MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        SurfaceView preview = (SurfaceView) findViewById(R.id.scanPreview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without the permission it only makes the request, so camera stays null and
        // surfaceCreated will not start a preview.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
            return;
        }
        try {
            camera = Camera.open();
        } catch (Exception ex) {
            Toast.makeText(this, "Không mở được camera", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // The callback is attached before the preview starts, so every frame reaches
        // onPreviewFrame.
        camera.setPreviewCallback(this);
        // When the surface already exists, for example on returning to this screen, the preview
        // starts here; otherwise surfaceCreated starts it.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Được cấp quyền thì onResume chạy lại và mở camera
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Chưa cấp quyền dùng camera", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopping and releasing, so no frame is delivered for
            // a released camera. Setting camera to null stops surfaceCreated from using it.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next onResume waits for surfaceCreated instead of drawing on a destroyed
        // surface.
        surfaceHolder = null;
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (Exception ex) {
            // A failure only shows a toast; the screen stays open without a preview.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // Khung hình NV21: phần độ sáng (Y) nằm ở đầu mảng
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The source covers the whole frame (offset 0,0, full preview width and height) and is not
        // mirrored, so it reads the first width*height bytes as luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // decode throws when no code is found, and the catch below treats every exception that
            // way, so the screen keeps trying on later frames.
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            GNMSFragment.txtSerialNo.setText(result.getText());
            finish();
        } catch (Exception ex) {
            // Chưa thấy mã vạch trong khung hình này
        } finally {
            // Runs after both success and failure, leaving the reader ready for the next frame.
            reader.reset();
        }
    }
}
