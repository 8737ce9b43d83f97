/*
 * Receiving screen: it asks for all-files storage access, then shows a QR code of the device's
 * Wi-Fi IPv4 address and starts the shared background receive loop. The base class calls init and
 * refreshPage; refreshPage checks the permission again and rebuilds the view when it is granted.
 * Receive events arrive on the main thread, swap the QR code for a scrolling log and append each
 * event's text. Static TransferManager flags are shared with the rest of the app: showToast is off
 * while this screen lives, serverRunning prevents a second loop, and state 1 restores the saved
 * log text.
 */
package phone.each.detail.activty;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.king.zxing.util.CodeUtils;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import phone.each.detail.R;
import phone.each.detail.ad.AdActivity;
import phone.each.detail.util.TransferManager;
import phone.each.detail.entity.event.ReceiveFileEvent;

public final class WaitingConnectionActivity extends AdActivity {

    /**
     * Limits the no-network warning to one open dialog, even when several connectivity broadcasts
     * arrive; it is cleared when the user dismisses the dialog.
     */
    private boolean dialogShown = false;

    /**
     * Set only in setupWaitingView, so refreshIpAddress does nothing until storage access has been
     * granted.
     */
    private WifiManager wifiManager;

    private BroadcastReceiver connectivityReceiver;

    @Override
    protected void init() {

        // Switched back on in onDestroy, so toasts stay off only while this screen exists.
        TransferManager.showToast = false;

        QMUITopBarLayout mTopBar = (QMUITopBarLayout) this.getCachedView(R.id.topBar);
        mTopBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showBanner((FrameLayout) getCachedView(R.id.mAdContainer));
        registerForAds();

        // MANAGE_EXTERNAL_STORAGE申请
        XXPermissions permissions = XXPermissions.with(this);
        permissions.permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Both callbacks fall back to the permission dialog unless every requested permission was
        // granted.
        permissions.request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> list, boolean allGranted) {
                        if (allGranted) {
                            setupWaitingView();
                        } else {
                            showPermissionDialog();
                        }
                    }

                    @Override
                    public void onDenied(List<String> list, boolean allGranted) {
                        showPermissionDialog();
                    }
                });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_waiting_connection;
    }

    @Override
    protected void refreshPage() {
        super.refreshPage();
        if (XXPermissions.isGranted(this, Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
            setupWaitingView();
        } else {
            showPermissionDialog();
        }
    }

    private void registerConnectivityReceiver() {
        // One receiver serves the screen; a refresh keeps the one registered before.
        if (connectivityReceiver != null) {
            return;
        }
        connectivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    refreshIpAddress();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        TransferManager.showToast = true;
        super.onDestroy();
        // Unregistered here so the receiver does not outlive the activity; nulling the field stops
        // a second unregister call.
        if (connectivityReceiver != null) {
            unregisterReceiver(connectivityReceiver);
            connectivityReceiver = null;
        }
    }

    /**
     * wifiManager must be assigned before refreshIpAddress, which returns early without it; the
     * receive loop is started before any saved log is shown.
     */
    private void setupWaitingView() {
        wifiManager = getSystemService(WifiManager.class);
        refreshIpAddress();
        startPollingThread();
        // State 1 with the log view still hidden means output already exists, so the saved
        // TransferManager.log is shown in place of the QR code.
        if (TransferManager.state == 1) {
            if (getCachedView(R.id.sl_waiting_connection).getVisibility()
                    != View.VISIBLE) {
                getCachedView(R.id.ll_waiting_connection).setVisibility(View.GONE);
                getCachedView(R.id.sl_waiting_connection).setVisibility(View.VISIBLE);
                TextView mTvWaitingConnection = ((TextView) getCachedView(R.id.tv_waiting_connection));
                mTvWaitingConnection.setText(TransferManager.log);
                // Posted so the scroll runs after the new text is laid out; scrolling at once
                // would use the old content height.
                mTvWaitingConnection.post(new Runnable() {
                    @Override
                    public void run() {
                        ((ScrollView) getCachedView(R.id.sl_waiting_connection)).fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        }
        registerConnectivityReceiver();
    }

    private void refreshIpAddress() {
        if (wifiManager == null) {
            return;
        }

        // The int holds the address with its first octet in the lowest byte, so 0x0101A8C0 becomes
        // 192.168.1.1.
        int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
        String ipString =
                (ipAddress & 0xFF) + "." +
                        ((ipAddress >> 8) & 0xFF) + "." +
                        ((ipAddress >> 16) & 0xFF) + "." +
                        ((ipAddress >> 24) & 0xFF);
        System.out.println("WaitingConnection: " + ipString);
        ((ImageView) getCachedView(R.id.iv_waiting_connection)).setImageBitmap(
                CodeUtils.createQRCode(ipString, 800,
                        ContextCompat.getColor(this, R.color.colorPrimary)));

        if ("0.0.0.0".equals(ipString) && !dialogShown) {
            dialogShown = true;
            QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
            builder.setMessage("请连接发送设备热点或在同一无线网络下，否则无法传输！");
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.addAction("知道了", new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    // Reset so a later connectivity change that still has no address can warn
                    // again.
                    dialogShown = false;
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    /**
     * Cancel closes the screen, because nothing can be received without storage access; the other
     * action opens the system permission page, and the grant is checked again when refreshPage
     * runs.
     */
    private void showPermissionDialog() {
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
        builder.setMessage("未授予存储权限，无法进行接收！是否需要去授权？");
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        builder.addAction("取消", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                finish();
            }
        });
        builder.addAction("去授权", new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                XXPermissions.startPermissionActivity(WaitingConnectionActivity.this, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
            }
        });
        builder.show();
    }

    /**
     * serverRunning is set before the thread starts and is never cleared here, so later calls
     * return at once; the thread runs PollingTask's endless loop.
     */
    private void startPollingThread() {
        if (TransferManager.serverRunning) {
            return;
        }
        TransferManager.serverRunning = true;
        new Thread(PollingTask.instance).start();
    }

    /**
     * Created lazily; when findViewById returns null that null is stored, but get also returns
     * null for it, so the lookup is repeated on the next call.
     */
    private HashMap<Integer, View> viewCache;

    public View getCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Runs on the main thread so views can be changed. The first event while the QR code is
     * showing clears the text before appending; later events only append.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void doReceiveFileEvent(ReceiveFileEvent event) {
        boolean update = false;

        if (getCachedView(R.id.sl_waiting_connection).getVisibility()
                != View.VISIBLE) {
            update = true;
        }

        if (update) {
            getCachedView(R.id.ll_waiting_connection).setVisibility(View.GONE);
            getCachedView(R.id.sl_waiting_connection).setVisibility(View.VISIBLE);
            ((TextView) getCachedView(R.id.tv_waiting_connection)).setText("");
        }

        ((TextView) getCachedView(R.id.tv_waiting_connection)).append(event.getInfo());
        // Scrolls after layout for the same reason as in setupWaitingView.
        getCachedView(R.id.tv_waiting_connection).post(new Runnable() {
            @Override
            public void run() {
                ((ScrollView) getCachedView(R.id.sl_waiting_connection)).fullScroll(ScrollView.FOCUS_DOWN);
            }
        });
    }

}
