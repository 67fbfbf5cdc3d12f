// Stand-in for the WebView support library's boundary interface (androidx.webkit, not served by
// any registry here): only the member that the app calls.
package org.chromium.support_lib_boundary;

import android.webkit.WebSettings;

import java.lang.reflect.InvocationHandler;

public interface WebkitToCompatConverterBoundaryInterface {
    InvocationHandler convertSettings(WebSettings settings);
}
