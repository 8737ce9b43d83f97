/*
 * Event object carrying a status text. The file name is fixed at construction, while apkName and
 * apkPath are set afterwards when an APK is involved.
 */
package phone.each.detail.entity.event;

import lombok.Getter;
import lombok.Setter;

/**
 * 接收端的状态日志；收到 apk 时带上其名称和路径
 */
@Getter
public class ReceiveFileEvent {
    private final String info;
    private String fileName;
    @Setter
    private String apkName;
    @Setter
    private String apkPath;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }

    public ReceiveFileEvent(String info, String fileName) {
        this.info = info;
        this.fileName = fileName;
    }
}
