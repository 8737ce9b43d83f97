/*
 * Blurs an image by shrinking each side to a quarter, then averaging each ARGB channel with a
 * horizontal box pass followed by a vertical one.
 */
package phone.each.detail.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊：缩小后做两遍盒式模糊
 */
public class BitmapUtils {
    private static final int RADIUS = 3;

    public static Bitmap blur(Context context, Bitmap source) {
        // A 100x80 source becomes 25x20; Math.max keeps sides of 1 to 3 pixels from shrinking to
        // zero.
        int w = Math.max(1, source.getWidth() / 4);
        int h = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        boxBlur(pixels, tmp, w, h, 1, w);
        // The swapped arguments make this the vertical pass: lines are columns, and neighbouring
        // pixels sit w apart in the array.
        boxBlur(tmp, pixels, h, w, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * 沿一个方向取 2*RADIUS+1 个像素的平均值；step 为该方向相邻像素的间隔，lineStep 为行间隔
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, so n drops to RADIUS+1, which is four, at
                // the first pixel, and the average stays correct.
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[line * lineStep + k * step];
                    // The unsigned shift keeps alpha in 0 to 255 even when the top bit is set.
                    a += c >>> 24;
                    r += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                out[line * lineStep + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
