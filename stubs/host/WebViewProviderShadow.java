// Plain stand-in for the device's WebView provider, as far as the WebView support library reaches
// it: under Robolectric WebView has no provider class loader, so this hands out the app's own,
// which holds the glue stand-in (org.chromium.support_lib_glue). Registered in
// robolectric.properties.
package host;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class WebViewProviderShadow extends ShadowWebView {
    @Implementation
    protected static ClassLoader getWebViewClassLoader() {
        // This returns the app's own loader; Android returns the WebView provider's loader.
        return WebView.class.getClassLoader();
    }
}
