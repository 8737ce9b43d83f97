/*
 * Finds the first front or back camera through Camera2 and reports its sensor resolution as a
 * short text. findCamera walks the id list and returns the first id whose lens facing matches, or
 * null. getCameraPixels turns a null id into 无, and a missing size or an access error into 未知.
 */
package phone.each.detail.util;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.util.Size;

import phone.each.detail.App;

/**
 * 前后摄像头与其像素
 */
public class CameraUtils {
    private static CameraManager manager() {
        return (CameraManager) App.getInstance().getSystemService(Context.CAMERA_SERVICE);
    }

    private static String findCamera(int facing) {
        try {
            for (String id : manager().getCameraIdList()) {
                Integer lens = manager().getCameraCharacteristics(id).get(CameraCharacteristics.LENS_FACING);
                if (lens != null && lens == facing) return id;
            }
        } catch (CameraAccessException ignored) {
            // 摄像头不可用
        }
        return null;
    }

    public static String getFrontCameraId() {
        return findCamera(CameraCharacteristics.LENS_FACING_FRONT);
    }

    public static String getBackCameraId() {
        return findCamera(CameraCharacteristics.LENS_FACING_BACK);
    }

    /**
     * 传感器像素，如“1200万”；没有该摄像头时为“无”
     */
    public static String getCameraPixels(String cameraId) {
        if (cameraId == null) return "无";
        try {
            Size size = manager().getCameraCharacteristics(cameraId).get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
            if (size == null) return "未知";
            // Counts in units of ten thousand pixels with rounding: a 4000x3000 array gives 1200
            // and the text 1200万. The double keeps the division from truncating before rounding.
            return Math.round(size.getWidth() * (double) size.getHeight() / 10000) + "万";
        } catch (CameraAccessException e) {
            return "未知";
        }
    }
}
