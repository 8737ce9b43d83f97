/*
 * A plain file record of path, name and byte size that can travel inside Intents and Bundles as a
 * Parcelable, as the picker's result list does.
 */
package com.zendarel.media.picker.model;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * 一个媒体文件：路径、名称、字节数
 */
@Getter
@Setter
public class MediaModel implements Parcelable {
    private String path;
    private String name;
    private long size;

    public MediaModel() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: path, name, size. Changing one
     * order without the other shifts every field.
     */
    protected MediaModel(Parcel in) {
        path = in.readString();
        name = in.readString();
        size = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaModel> CREATOR = new Creator<MediaModel>() {
        @Override
        public MediaModel createFromParcel(Parcel source) {
            return new MediaModel(source);
        }

        @Override
        public MediaModel[] newArray(int size) {
            return new MediaModel[size];
        }
    };
}
