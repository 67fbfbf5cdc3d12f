// Stand-in for the WebView support library's boundary interface (androidx.webkit, not served by
// any registry here): only the member that the app calls.
package org.chromium.support_lib_boundary;

public interface WebSettingsBoundaryInterface {
    void setForceDark(int forceDarkMode);
}
