package webfeature;

/**
 * A WebView feature, known by its name.
 */
public interface FeatureSpec
{
    String getFeatureName();

    /** True when the framework or the WebView can do it. */
    boolean isSupported();
}
