/*
 * Adapts the WebView support library's internal feature objects to ConditionallySupportedFeature;
 * each constant passes every query straight to the ApiFeature it wraps.
 */
package webfeature;

import androidx.webkit.internal.ApiFeature;
import androidx.webkit.internal.ConditionallySupportedFeature;
import androidx.webkit.internal.WebViewFeatureInternal;

/**
 * The WebView features that the app uses, each the WebView support library's feature of that name.
 */
public enum WebViewFeature implements ConditionallySupportedFeature
{
    /**
     * To add a feature, add one constant naming its WebViewFeatureInternal entry.
     */
    FORCE_DARK(WebViewFeatureInternal.FORCE_DARK);

    private final ApiFeature feature;

    WebViewFeature(ApiFeature feature)
    {
        this.feature = feature;
    }

    @Override
    public String getPublicFeatureName()
    {
        return feature.getPublicFeatureName();
    }

    /** True when the framework or the WebView can do it. */
    @Override
    public boolean isSupported()
    {
        return feature.isSupported();
    }

    /** True when the WebView reports the feature, so that a call through the boundary reaches it. */
    public boolean isSupportedByWebView()
    {
        // Framework support does not count here, unlike in isSupported.
        return feature.isSupportedByWebView();
    }
}
