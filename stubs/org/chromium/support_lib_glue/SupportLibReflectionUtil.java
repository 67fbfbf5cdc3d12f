// Plain stand-in for the WebView provider's support-library glue: the browser engine behind
// WebView does not run here. Its provider factory reports FORCE_DARK, and its converter turns a
// WebSettings into a handler whose setForceDark sets force dark on that WebSettings.
package org.chromium.support_lib_glue;

import android.webkit.WebSettings;

import java.lang.reflect.InvocationHandler;

public final class SupportLibReflectionUtil {
    public static InvocationHandler createWebViewProviderFactory() {
        InvocationHandler converter = (proxy, method, args) ->
                settingsHandler((WebSettings) args[0]);
        // Any call but getSupportedFeatures returns the converter; the real glue answers each
        // method separately and reports many features.
        return (proxy, method, args) -> method.getName().equals("getSupportedFeatures")
                ? new String[] {"FORCE_DARK"} : converter;
    }

    private static InvocationHandler settingsHandler(WebSettings settings) {
        return (proxy, method, args) -> {
            settings.setForceDark((Integer) args[0]);
            return null;
        };
    }
}
