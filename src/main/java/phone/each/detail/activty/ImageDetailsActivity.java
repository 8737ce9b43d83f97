/*
 * Full-screen image viewer: a paging SlidingRecyclerView of device images above an ImageView that
 * shows a blurred copy of whichever image is tapped. init reads the start position from the
 * intent, attaches an ImageAdapter and requests MANAGE_EXTERNAL_STORAGE. Only when that is granted
 * does MediaLoader load the images; the adapter then receives them and the list scrolls to the
 * start position. A tap loads that image as a bitmap with Glide, blurs it on a worker thread and
 * sets it on the UI thread. Launcher, exposed as Companion, starts the screen with a position
 * extra.
 */
package phone.each.detail.activty;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;

import kotlin.Pair;
import kotlin.TuplesKt;

import com.bumptech.glide.request.target.CustomTarget;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.zendarel.media.picker.model.MediaModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.anko.internals.AnkoInternals;

import phone.each.detail.R;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.adapter.ImageAdapter;
import phone.each.detail.util.BitmapUtils;
import phone.each.detail.util.MediaLoader;
import phone.each.detail.view.wallpaper.SlidingRecyclerView;

public final class ImageDetailsActivity extends AdActivity {

    /**
     * The only Launcher instance, since its constructor is private.
     */
    public static final ImageDetailsActivity.Launcher Companion = new ImageDetailsActivity.Launcher();
    private ImageAdapter adapter;
    /**
     * Page to show first: read from the "position" extra in init, defaulting to 0, and applied
     * only once the images have loaded.
     */
    private int position;


    private HashMap<Integer, View> viewCache;

    public final int getPosition() {
        return this.position;
    }


    /**
     * Static helpers through which the anonymous callbacks reach the activity's adapter, context
     * and private methods; each one forwards to the given activity.
     */
    public static final ImageAdapter getAdapter(ImageDetailsActivity activity) {
        return activity.adapter;
    }

    public static final Context getAppContext(ImageDetailsActivity activity) {
        return activity.mContext;
    }

    public static final void onPermissionGranted(ImageDetailsActivity activity) {
        activity.loadMediaItems();
    }

    public static final void onImageClicked(ImageDetailsActivity activity, String imagePath) {
        activity.loadBlurredImage(imagePath);
    }

    private final void loadMediaItems() {
        // Items go to the adapter first and the scroll to the saved position follows, so the list
        // already holds the loaded images when it scrolls.
        MediaLoader.loadImages(this, new MediaLoader.MediaCallback() {
            @Override
            public final void onLoaded(ArrayList<MediaModel> items) {
                ImageDetailsActivity.getAdapter(ImageDetailsActivity.this).setItems(items);
                ((SlidingRecyclerView) ImageDetailsActivity.this.findCachedView(R.id.recyclerView)).scrollToPage(ImageDetailsActivity.this.getPosition());
            }
        });
    }

    private final void loadBlurredImage(String imagePath) {
        // CustomTarget receives the decoded bitmap without binding it to a view; onLoadCleared is
        // empty because this target keeps no reference to the bitmap.
        Glide.with(this).asBitmap().load(imagePath).into(new CustomTarget<Bitmap>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {

            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // process the bitmap off the main thread, then show it on the UI thread
                new Thread(() -> {
                    // The blur result is kept in a final local so the UI-thread runnable can set
                    // it on the image view.
                    final Bitmap bitmap = BitmapUtils.blur(ImageDetailsActivity.getAppContext(ImageDetailsActivity.this), resource);
                    ImageDetailsActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            ((ImageView) ImageDetailsActivity.this.findCachedView(R.id.imageView)).setImageBitmap(bitmap);
                        }
                    });
                }).start();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_details;
    }

    protected boolean isSlidingEnabled() {
        return false;
    }

    @Override
    protected void init() {
        this.findCachedView(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        this.getIntent().getStringArrayListExtra("data");
        this.position = this.getIntent().getIntExtra("position", 0);
        this.adapter = new ImageAdapter(this);
        SlidingRecyclerView recyclerView = (SlidingRecyclerView) this.findCachedView(R.id.recyclerView);
        recyclerView.setAdapter(this.adapter);

        this.adapter.setOnImageClickListener(new ImageAdapter.OnImageClickListener() {
            @Override
            public final void onImageClick(String it) {
                onImageClicked(ImageDetailsActivity.this, it);
            }
        });
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission("android.permission.MANAGE_EXTERNAL_STORAGE");
        // Images load only when every requested permission is granted; on denial nothing is
        // loaded, so the adapter stays empty.
        permissions.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> granted, boolean allGranted) {
                if (allGranted) {
                    ImageDetailsActivity.onPermissionGranted(ImageDetailsActivity.this);
                }

            }

            @Override
            public void onDenied(List<String> denied, boolean doNotAskAgain) {
            }
        });
        this.registerForAds();
        this.showBanner((FrameLayout) this.findCachedView(R.id.bannerView));
    }

    /**
     * The same lazy id-to-view cache as in the other screens: the first lookup for an id goes to
     * findViewById, and later ones come from viewCache.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Launch helper; callers reach it through Companion.start.
     */
    public static final class Launcher {
        private Launcher() {
        }

        /**
         * A null context is ignored; otherwise the screen starts with just the "position" extra in
         * its intent.
         */
        public final void start(Context context, int position) {
            if (context != null) {
                AnkoInternals.internalStartActivity(context, ImageDetailsActivity.class, new Pair[]{TuplesKt.to("position", position)});
            }
        }

    }
}
