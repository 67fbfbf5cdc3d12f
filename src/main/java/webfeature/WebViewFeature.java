package webfeature;

import android.os.Build;

import webfeature.converter.ConverterHolder;

/**
 * The WebView features that the app uses, each with the API level at which the framework has it.
 */
public enum WebViewFeature implements FeatureSpec
{
    FORCE_DARK("FORCE_DARK", 29);

    private final String featureName;
    private final int frameworkApi;

    WebViewFeature(String featureName, int frameworkApi)
    {
        this.featureName = featureName;
        this.frameworkApi = frameworkApi;
    }

    @Override
    public String getFeatureName()
    {
        return featureName;
    }

    @Override
    public boolean isSupported()
    {
        return Build.VERSION.SDK_INT >= frameworkApi || isFullySupported();
    }

    /** True when the WebView reports the feature, so that a call through the boundary reaches it. */
    public boolean isFullySupported()
    {
        return ConverterHolder.provider.features.contains(featureName);
    }
}
