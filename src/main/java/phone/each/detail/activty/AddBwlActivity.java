/*
 * Screen for creating or editing one Bwlmodel record with a title and content. When the launching
 * intent carries an "id" extra, the record is loaded with LitePal and its fields fill the two
 * inputs; otherwise the fresh model from the field initializer is used. Saving requires both
 * inputs to be non-empty. It then writes them into the model, saves it, closes the screen and
 * posts a RefshEvent on the default EventBus so that subscribed screens can reload. Views are
 * reached through findCachedView.
 */
package phone.each.detail.activty;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

import phone.each.detail.R;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.entity.Bwlmodel;
import phone.each.detail.entity.event.RefshEvent;

public final class AddBwlActivity extends AdActivity {

    /**
     * Map from view id to view, filled lazily by findCachedView.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Starts as a new unsaved record and is replaced by the stored one when editing, so save
     * either inserts a row or writes to the loaded one.
     */
    private Bwlmodel bwlModel = new Bwlmodel();
    /**
     * Stays 0 when creating; it is only set from the "id" extra.
     */
    private long bwlId;

    public final Bwlmodel getBwlModel() {
        return this.bwlModel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bwl;
    }

    @Override
    protected void init() {
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).setTitle("备忘录");
        ((QMUITopBarLayout) this.findCachedView(R.id.topBar)).addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                finish();
            }
        });
        if (this.getIntent().hasExtra("id")) {
            this.bwlId = this.getIntent().getLongExtra("id", 0L);
            // If no record has this id, the model is null and the getTitle call below throws.
            this.bwlModel = LitePal.find(Bwlmodel.class, this.bwlId);
            EditText edTitle = (EditText) this.findCachedView(R.id.edTitle);
            edTitle.setText(bwlModel.getTitle());

            EditText edContent = (EditText) this.findCachedView(R.id.edContent);
            edContent.setText(bwlModel.getContent());


        }

        this.findCachedView(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                EditText edTitle = (EditText) findCachedView(R.id.edTitle);
                // The title is checked first, so with both inputs empty only the title toast
                // appears.
                if (TextUtils.isEmpty(edTitle.getText())) {
                    Toast.makeText(AddBwlActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    EditText edContent = (EditText) findCachedView(R.id.edContent);
                    if (TextUtils.isEmpty(edContent.getText())) {
                        Toast.makeText(AddBwlActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        getBwlModel().setTitle(edTitle.getText().toString());
                        getBwlModel().setContent(edContent.getText().toString());
                        // LitePal save persists the model; a model obtained through find is
                        // written back to its own row rather than added as a new one.
                        bwlModel.save();
                        finish();
                        // Posted after finish is requested; finish does not destroy the activity
                        // at once, so this post still runs within the same click.
                        EventBus.getDefault().post(new RefshEvent());
                    }

                }
            }
        });

        this.registerForAds();
        this.showBanner((FrameLayout) this.findCachedView(R.id.bannerView));
    }

    /**
     * Looks a view up once per id and reuses it. A null from findViewById is stored too, but since
     * get then returns null again, the lookup repeats on the next call for that id.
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
}
