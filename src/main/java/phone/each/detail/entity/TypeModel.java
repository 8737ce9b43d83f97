/*
 * Groups a set of MediaModel items under one name, with counts of selected, total and finished
 * items, size totals, and an app flag and name. It can be passed between Android components as a
 * Parcelable. Setters come from Lombok, while the getters are hand-written and two of them replace
 * missing values with defaults. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, and CREATOR is the hook the platform uses to rebuild instances from a
 * Parcel.
 */
package phone.each.detail.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zendarel.media.picker.model.MediaModel;

import java.util.ArrayList;
import java.util.List;

import lombok.Setter;

/**
 * des: 图片文件夹Bean
 **/
public class TypeModel implements Parcelable {
    // 文件夹名称
    @Setter
    private String typeName;
    // 选中数量
    @Setter
    private int selectCount;
    // 总数
    @Setter
    private int totalCount;
    //传完
    @Setter
    private int successCount;
    // 本组是否有选中的
    @Setter
    private boolean isSelect;
    //文件包含内容
    @Setter
    private List<MediaModel> mediaModelList;

    // 文件总大小
    @Setter
    private long fileSize;
    // 文件总大小
    @Setter
    private String fileSizeText;

    @Setter
    private String fileSizeTotal;
    @Setter
    private boolean isApp;
    @Setter
    private String appName;

    public TypeModel() {

    }

    public String getAppName() {
        return appName;
    }

    public long getFileSize() {
        return fileSize;
    }

    /**
     * An empty or null fileSizeText reads as "0MB", so callers never get null here.
     */
    public String getFileSizeText() {
        if (TextUtils.isEmpty(fileSizeText)) {
            return "0MB";
        }
        return fileSizeText;
    }

    public String getFileSizeTotal() {
        return fileSizeTotal;
    }

    /**
     * When no list was set, each call returns a new empty list. Adding to that list does not
     * change this object, so store items with setMediaModelList.
     */
    public List<MediaModel> getMediaModelList() {
        return mediaModelList == null ? new ArrayList<>() : mediaModelList;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public String getTypeName() {
        return typeName;
    }

    public boolean isApp() {
        return isApp;
    }

    public boolean isSelect() {
        return isSelect;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.typeName);
        dest.writeInt(this.selectCount);
        dest.writeInt(this.totalCount);
        dest.writeInt(this.successCount);
        // Booleans travel as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.mediaModelList);
        dest.writeLong(this.fileSize);
        dest.writeString(this.fileSizeText);
        dest.writeString(this.fileSizeTotal);
        dest.writeByte(this.isApp ? (byte) 1 : (byte) 0);
        dest.writeString(this.appName);
    }

    protected TypeModel(Parcel in) {
        this.typeName = in.readString();
        this.selectCount = in.readInt();
        this.totalCount = in.readInt();
        this.successCount = in.readInt();
        // Any nonzero byte reads as true, which matches the 1 written for true.
        this.isSelect = in.readByte() != 0;
        this.mediaModelList = in.createTypedArrayList(MediaModel.CREATOR);
        this.fileSize = in.readLong();
        this.fileSizeText = in.readString();
        this.fileSizeTotal = in.readString();
        this.isApp = in.readByte() != 0;
        this.appName = in.readString();
    }

    public static final Creator<TypeModel> CREATOR = new Creator<TypeModel>() {
        @Override
        public TypeModel createFromParcel(Parcel source) {
            return new TypeModel(source);
        }

        @Override
        public TypeModel[] newArray(int size) {
            return new TypeModel[size];
        }
    };
}
