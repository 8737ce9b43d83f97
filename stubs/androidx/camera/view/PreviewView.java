/*
 * Stand-in for CameraX's PreviewView (CameraX is not served here, and the camera is a device):
 * shows the current camera frame. A run or a test plays the camera by handing it frames with
 * setFrame; the frame analyzer (the scanner) sees each new frame once.
 */
package androidx.camera.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class PreviewView extends FrameLayout {
    public interface FrameAnalyzer {
        void analyze(Bitmap frame);
    }

    private final ImageView image;
    private Bitmap frame;
    private FrameAnalyzer analyzer;

    public PreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The camera delivers a frame. */
    public void setFrame(Bitmap bitmap) {
        frame = bitmap;
        image.setImageBitmap(bitmap);
        if (analyzer != null && bitmap != null) analyzer.analyze(bitmap);
    }

    /**
     * Returns the frame object last handed in, or null before any; CameraX makes a new bitmap from
     * what the view shows.
     */
    public Bitmap getBitmap() {
        return frame;
    }

    public void setFrameAnalyzer(FrameAnalyzer frameAnalyzer) {
        analyzer = frameAnalyzer;
    }
}
