/*
 * A RecyclerView that always lays out horizontally and, through PagerSnapHelper, settles on one
 * item after each fling.
 */
package phone.each.detail.view.wallpaper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向逐页滑动的列表
 */
public class SlidingRecyclerView extends RecyclerView {
    public SlidingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void scrollToPage(int position) {
        // Jumps straight to the item with no smooth scroll.
        scrollToPosition(position);
    }
}
