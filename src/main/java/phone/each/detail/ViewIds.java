package phone.each.detail;

/**
 * 视图 id 的别名
 */
public final class ViewIds {
    public static final int topBar = R.id.topBar;
    public static final int topbar = R.id.topbar;
    public static final int cameraView = R.id.preview_view;
    public static final int edTitle = R.id.edTitle;
    public static final int edContent = R.id.edContent;
    public static final int btnSave = R.id.btnSave;
    public static final int bannerView = R.id.bannerView;
    public static final int btnClose = R.id.btnClose;
    public static final int recyclerView = R.id.recyclerView;
    public static final int imageView = R.id.imageView;
    public static final int topBarId = R.id.topbar;
    public static final int buttonOneId = R.id.btn_send;
    public static final int buttonTwoId = R.id.btn_receive;
    public static final int empty_view = R.id.empty_view;
    public static final int recycler_picker_media = R.id.recycler_picker_media;
    public static final int ad_container = R.id.ad_container;

    private ViewIds() {
    }
}
