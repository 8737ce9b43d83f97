/*
 * Reads image, video or audio entries from the device media store, and registers received files
 * with the media scanner. Each public load method only picks a content URI and passes it to load.
 * load runs query on a new thread and posts the finished list to the callback on the activity's UI
 * thread, so the result never arrives before the call returns. query fetches path, display name
 * and size, newest first by date added.
 */
package phone.each.detail.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.zendarel.media.picker.model.MediaModel;

import java.util.ArrayList;

/**
 * 本机媒体库：读取图片、视频、音频，登记收到的文件
 */
public class MediaLoader {
    /**
     * Called once with the whole list. The list is empty when nothing matched or the provider gave
     * no cursor.
     */
    public interface MediaCallback {
        void onLoaded(ArrayList<MediaModel> data);
    }

    public static void loadImages(Activity activity, MediaCallback callback) {
        load(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadVideos(Activity activity, MediaCallback callback) {
        load(activity, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, callback);
    }

    public static void loadAudios(Activity activity, MediaCallback callback) {
        load(activity, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, callback);
    }

    /**
     * 后台查询，最新的在前；结果回到主线程
     */
    private static void load(Activity activity, Uri uri, MediaCallback callback) {
        new Thread(() -> {
            ArrayList<MediaModel> list = query(activity, uri);
            activity.runOnUiThread(() -> callback.onLoaded(list));
        }).start();
    }

    private static ArrayList<MediaModel> query(Context context, Uri uri) {
        ArrayList<MediaModel> list = new ArrayList<>();
        String[] columns = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        // Try-with-resources closes the cursor. A null cursor is tolerated: Java skips closing a
        // null resource, and the loop checks for null before moving.
        try (Cursor cursor = context.getContentResolver().query(uri, columns, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                MediaModel model = new MediaModel();
                // Indexes follow the order of the columns array: 0 is path, 1 is name, 2 is size.
                model.setPath(cursor.getString(0));
                model.setName(cursor.getString(1));
                model.setSize(cursor.getLong(2));
                list.add(model);
            }
        }
        return list;
    }

    /**
     * 把收到的文件登记进媒体库，相册里才能看到
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
