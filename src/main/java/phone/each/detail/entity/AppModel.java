/*
 * Mutable bean for one app entry holding name, path, APK path, an icon as both Bitmap and
 * Drawable, and a checked flag; Lombok writes the accessors.
 */
package phone.each.detail.entity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import lombok.Getter;
import lombok.Setter;

/**
 * 一个可启动的应用：名称、包名、安装包路径、图标
 */
@Getter
@Setter
public class AppModel {
    private String name;
    private String path;
    private String apkPath;
    private Bitmap icon;
    private Drawable img;
    private boolean checked;
}
