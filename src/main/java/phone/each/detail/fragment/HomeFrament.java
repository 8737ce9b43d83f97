package phone.each.detail.fragment;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

import java.util.Collection;
import java.util.HashMap;
import java.util.Objects;

import phone.each.detail.R;
import phone.each.detail.activity.SendMiddleActivity;
import phone.each.detail.activty.TransmissionActivity;
import phone.each.detail.activty.WaitingConnectionActivity;
import phone.each.detail.ad.AdFragment;
import phone.each.detail.util.TransferManager;

/**
 * Home screen with two buttons; a click records which button was pressed and shows an ad, and
 * afterViews later routes on that choice.
 */
public final class HomeFrament extends AdFragment {
    /**
     * Holds view lookups keyed by id; cleared in onDestroyView so no views from a destroyed layout
     * are returned.
     */
    private HashMap viewCache;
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
        ((QMUITopBarLayout) this.findViewCached(R.id.topbar)).setBackgroundResource(R.color.now);
        ((QMUIAlphaTextView) this.findViewCached(R.id.btn_send)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Records the pressed button before showing the ad so the routing step can tell
                // the two buttons apart.
                selectedView = (View) findViewCached(R.id.btn_send);
                showAd();
            }
        }));
        ((QMUIAlphaTextView) this.findViewCached(R.id.btn_receive)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                selectedView = (View) findViewCached(R.id.btn_receive);
                showAd();
            }
        }));
    }

    /**
     * Work is posted to the button's queue so it runs after layout; nothing happens unless a
     * button was recorded first.
     */
    @Override
    protected void afterViews() {
        super.afterViews();
        ((QMUIAlphaTextView) this.findViewCached(R.id.btn_receive)).post((Runnable) (new Runnable() {
            @Override
            public final void run() {

                if (selectedView != null) {
                    // Any recorded view other than button one takes the receive path; button one
                    // takes the send path.
                    if (!Objects.equals(selectedView, (View) findViewCached(R.id.btn_send))) {
                        Collection files = TransferManager.typeList;
                        boolean noFiles;
                        if (files != null && !files.isEmpty()) {
                            noFiles = false;
                        } else {
                            noFiles = true;
                        }

                        // With files queued and non-empty connection info, a send is in progress,
                        // so receiving is refused with a toast.
                        if (!noFiles) {
                            Object connection = TransferManager.targetIp;
                            boolean noConnection;
                            if (connection != null && ((CharSequence) connection).length() != 0) {
                                noConnection = false;
                            } else {
                                noConnection = true;
                            }

                            if (!noConnection) {
                                Context context = getContext();
                                String message = "正在发送中，请稍后...";
                                Toast.makeText(context, (CharSequence) message, 0).show();
                                return;
                            }
                        }

                        // Reached when there are no files or no connection info, for example an
                        // empty list or an empty string.
                        Fragment fragment = (Fragment) HomeFrament.this;
                        Class target = WaitingConnectionActivity.class;

                        Pair[] params = new Pair[0];
                        FragmentActivity activity = fragment.requireActivity();
                        AnkoInternals.internalStartActivity(activity, target, (Pair[]) params);
                    } else {
                        Collection files = TransferManager.typeList;
                        boolean noFiles;
                        if (files != null && !files.isEmpty()) {
                            noFiles = false;
                        } else {
                            noFiles = true;
                        }

                        if (!noFiles) {
                            Object connection = TransferManager.targetIp;
                            boolean noConnection;
                            if (connection != null && ((CharSequence) connection).length() != 0) {
                                noConnection = false;
                            } else {
                                noConnection = true;
                            }

                            // Files plus connection info means a transfer is ready, so it opens
                            // the transmission screen instead of a new send.
                            if (!noConnection) {
                                Fragment fragment = (Fragment) HomeFrament.this;
                                Class target = TransmissionActivity.class;
                                Pair[] params = new Pair[0];
                                FragmentActivity activity = fragment.requireActivity();
                                AnkoInternals.internalStartActivity(activity, target, (Pair[]) params);
                                return;
                            }
                        }

                        // Receive state 1 blocks a new send with a toast; any other value opens
                        // the send setup screen.
                        if (TransferManager.state != 1) {
                            Fragment fragment = (Fragment) HomeFrament.this;
                            Class target = SendMiddleActivity.class;
                            Pair[] params = new Pair[0];
                            FragmentActivity activity = fragment.requireActivity();
                            AnkoInternals.internalStartActivity(activity, target, (Pair[]) params);
                            return;
                        }

                        Context context = getContext();
                        String message = "正在接收中，请稍后...";
                        Toast.makeText(context, (CharSequence) message, 0).show();
                    }
                }

            }
        }));

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    public void clearViewCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks up a view by id and caches it until the view is destroyed.
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

}
