/*
 * Describes one file by path, size in bytes and a selection flag, and travels between Android
 * components as a Parcelable. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them (string, long, then one byte), or values land in the wrong fields.
 */
package phone.each.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * 一个文档：路径、字节数、是否选中
 */
@Getter
@Setter
public class FileModel implements Parcelable {
    private String filePath;
    private long fileSize;
    private boolean selected;

    public FileModel() {
    }

    protected FileModel(Parcel in) {
        filePath = in.readString();
        fileSize = in.readLong();
        // Any nonzero byte means selected; writeToParcel only ever writes 1 or 0.
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(filePath);
        dest.writeLong(fileSize);
        dest.writeByte(selected ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the rebuild factory through this public static CREATOR field by its name.
     */
    public static final Creator<FileModel> CREATOR = new Creator<FileModel>() {
        @Override
        public FileModel createFromParcel(Parcel source) {
            return new FileModel(source);
        }

        @Override
        public FileModel[] newArray(int size) {
            return new FileModel[size];
        }
    };
}
