// Stand-in for androidx.webkit's WebViewCompat (not on Maven Central): only the member the SDK calls,
// answered by the platform's own WebView.getCurrentWebViewPackage().
package androidx.webkit;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

public class WebViewCompat {
    /**
     * The context goes unused, and this platform call exists only from API 26, whereas
     * WebViewCompat also answers on older releases.
     */
    public static PackageInfo getCurrentWebViewPackage(Context context) {
        return WebView.getCurrentWebViewPackage();
    }
}
