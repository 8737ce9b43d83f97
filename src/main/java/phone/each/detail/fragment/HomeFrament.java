/*
 * Home screen whose send and receive buttons each store the tapped view in selectedView and then
 * call showAd. afterViews posts a runnable that combines that choice with the static
 * TransferManager fields typeList, targetIp and state to open the next activity or show a wait
 * toast. Every view lookup goes through findViewCached, a per-instance map from id to View that
 * onDestroyView empties, so a recreated hierarchy is searched afresh.
 */
package phone.each.detail.fragment;

import android.view.View;
import android.widget.Toast;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import java.util.Objects;

import phone.each.detail.R;
import phone.each.detail.activity.SendMiddleActivity;
import phone.each.detail.activty.TransmissionActivity;
import phone.each.detail.activty.WaitingConnectionActivity;
import phone.each.detail.ad.AdFragment;
import phone.each.detail.util.TransferManager;

public final class HomeFrament extends AdFragment {
    private HashMap<Integer, View> viewCache;
    private View selectedView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListeners() {
        ((QMUITopBarLayout) this.findViewCached(R.id.topbar)).setTitle("文件互传");
        this.findViewCached(R.id.topbar).setBackgroundResource(R.color.now);
        this.findViewCached(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Store the choice before showAd so the posted routing in afterViews knows which
                // path to take.
                selectedView = findViewCached(R.id.btn_send);
                showAd();
            }
        });
        this.findViewCached(R.id.btn_receive).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                selectedView = findViewCached(R.id.btn_receive);
                showAd();
            }
        });
    }

    @Override
    protected void afterViews() {
        super.afterViews();
        // post defers the routing to a later turn of the main thread's queue, after afterViews has
        // returned.
        this.findViewCached(R.id.btn_receive).post(new Runnable() {
            @Override
            public final void run() {

                if (selectedView != null) {
                    // View does not override equals, so this is an identity check against the
                    // cached send button; any other stored view takes the receive path.
                    if (!Objects.equals(selectedView, findViewCached(R.id.btn_send))) {
                        boolean noFiles = TransferManager.typeList == null || TransferManager.typeList.isEmpty();

                        // Files queued and a target IP set means a send is under way, so receiving
                        // is refused with a toast.
                        if (!noFiles) {
                            boolean noConnection = TransferManager.targetIp == null || TransferManager.targetIp.length() == 0;

                            if (!noConnection) {
                                Toast.makeText(getContext(), "正在发送中，请稍后...", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // No files or no IP: open the waiting screen; the empty Pair array passes
                        // no extras.
                        AnkoInternals.internalStartActivity(requireActivity(), WaitingConnectionActivity.class, new Pair[0]);
                    } else {
                        boolean noFiles = TransferManager.typeList == null || TransferManager.typeList.isEmpty();

                        if (!noFiles) {
                            boolean noConnection = TransferManager.targetIp == null || TransferManager.targetIp.length() == 0;

                            // A send tap with files and an IP already set goes straight to the
                            // transfer screen.
                            if (!noConnection) {
                                AnkoInternals.internalStartActivity(requireActivity(), TransmissionActivity.class, new Pair[0]);
                                return;
                            }
                        }

                        // Without both, any state other than 1 opens the send setup screen, while
                        // 1 falls through to the receiving-in-progress toast.
                        if (TransferManager.state != 1) {
                            AnkoInternals.internalStartActivity(requireActivity(), SendMiddleActivity.class, new Pair[0]);
                            return;
                        }

                        Toast.makeText(getContext(), "正在接收中，请稍后...", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clear cached views so lookups after the view is recreated never return views from the
        // destroyed hierarchy.
        this.clearViewCache();
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A cached null counts as a miss, so an id that was absent earlier is searched again on
        // the next call.
        if (view == null) {
            View root = getView();
            // getView() is null before the view exists or after it is destroyed; null is returned
            // and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
