/*
 * Forwards each result passed to d to ScanActivity.handleScanResult for the held activity and
 * returns its boolean; f passes this callback to l.a.
 */
package phone.each.detail.activity;

import com.google.zxing.h_2;
import com.king.zxing.l;
import com.king.zxing.m;

public final class ScanCallback implements m.a {
    public final ScanActivity activity;

    public ScanCallback(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean d(h_2 result) {
        return ScanActivity.handleScanResult(this.activity, result);
    }

    @Override
    public void f() {
        l.a(this);
    }
}
