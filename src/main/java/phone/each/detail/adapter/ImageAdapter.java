/*
 * RecyclerView adapter that shows one full-size image per item, loaded with Glide from each
 * MediaModel path. It reports the tapped path through OnImageClickListener.
 */
package phone.each.detail.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zendarel.media.picker.model.MediaModel;

import java.util.ArrayList;

/**
 * 整屏图片，点按时交回图片路径
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnImageClickListener {
        void onImageClick(String path);
    }

    private final Context context;
    private ArrayList<MediaModel> items = new ArrayList<>();
    private OnImageClickListener listener;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public void setItems(ArrayList<MediaModel> items) {
        // Keeps the caller's list itself, not a copy, and redraws every item.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView image = new ImageView(context);
        // Each item fills the parent in both directions, so one image takes the whole
        // RecyclerView, scaled to fit without cropping.
        image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // An anonymous subclass is used because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String path = items.get(position).getPath();
        Glide.with(context).load(path).into((ImageView) holder.itemView);
        // The listener field is read at tap time, so a listener set after binding still gets the
        // call. With no listener set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onImageClick(path);
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
