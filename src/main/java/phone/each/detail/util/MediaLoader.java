package phone.each.detail.util;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * 本机媒体库：扫描与登记
 */
public class MediaLoader {
    /**
     * 把收到的文件登记进媒体库，相册里才能看到
     */
    public static void scanFile(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
    }
}
