/*
 * Turns byte counts into readable strings, creates a directory and reports the outcome as a
 * message, and reads a file's size through a stream.
 */
package phone.each.detail.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;

public class FileUtils {
    public static String formatSize(long size) {
        // "#.00" always shows two decimals, so 512 prints "512.00B" and 1536 prints "1.50KB".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString;
        // Zero gets its own branch because "#.00" would format it as ".00".
        if (size == 0) {
            fileSizeString = "0B";
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + "B";
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + "KB";
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) size / 1073741824) + "GB";
        }
        return fileSizeString;
    }
    /**
     * The result is a message, not a flag, so callers must compare the text to know whether a
     * directory was made.
     */
    public static String createFolder(String path) {
        File file = new File(path);
        if (!file.exists()){
            if (!file.mkdirs()){
                return "创建文件夹失败";
            }
        }else if (file.isFile()){
            if (!file.mkdirs()){
                return "创建文件夹失败";
            }
        }else {
            return "文件夹已存在，无需创建";
        }
        return "创建文件夹成功";
    }
    /**
     * 获取文件大小，单位为字节
     */
    public static long getFileSize(File file) {
        long size = 0;
        try {
            if (file.exists()) {
                FileInputStream fis = null;
                fis = new FileInputStream(file);
                // available() is the count of bytes readable without blocking, which for a local
                // file is its length; the method returns 0 for a missing file or when opening
                // fails.
                size = fis.available();
                fis.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
