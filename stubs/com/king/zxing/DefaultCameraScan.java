/*
 * Stand-in for zxing-lite's DefaultCameraScan (zxing-lite is not served here): decodes the QR
 * code in each frame of the preview stand-in with zxing core.
 */
package com.king.zxing;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.camera.view.PreviewView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * No camera is opened or bound: each frame the preview view hands over is decoded for a QR code on
 * the thread that hands it, and the activity argument is ignored.
 */
public class DefaultCameraScan extends CameraScan {
    private final PreviewView previewView;
    private OnScanResultCallback callback;
    private boolean analyzing;

    public DefaultCameraScan(Activity activity, PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override
    public CameraScan setOnScanResultCallback(OnScanResultCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    public void startCamera() {
        analyzing = true;
        previewView.setFrameAnalyzer(this::analyze);
        if (previewView.getBitmap() != null) analyze(previewView.getBitmap());
    }

    @Override
    public void release() {
        analyzing = false;
        previewView.setFrameAnalyzer(null);
    }

    private void analyze(Bitmap frame) {
        if (!analyzing || callback == null) return;
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            Result result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
            if (callback.onScanResultCallback(result)) release();
        } catch (ReaderException e) {
            callback.onScanResultFailure();
        }
    }
}
