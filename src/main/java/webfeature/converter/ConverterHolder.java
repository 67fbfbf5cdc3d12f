package webfeature.converter;

import android.webkit.WebView;

import java.lang.reflect.InvocationHandler;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import boundary.BoundaryProxyFactory;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;

/**
 * The app's handle to the WebView provider's support-library glue, made once on first use. A
 * WebView without that glue has no converter and reports no feature.
 */
public final class ConverterHolder
{
    public static final ConverterHolder provider = new ConverterHolder();

    private static final String GLUE = "org.chromium.support_lib_glue.SupportLibReflectionUtil";

    public final WebkitToCompatConverterBoundaryInterface converter;
    public final Set<String> features;

    private ConverterHolder()
    {
        WebViewProviderFactoryBoundaryInterface factory = null;
        try
        {
            ClassLoader loader = WebView.getWebViewClassLoader();
            if (loader == null) loader = ConverterHolder.class.getClassLoader();
            factory = (WebViewProviderFactoryBoundaryInterface) BoundaryProxyFactory.createProxy(
                    WebViewProviderFactoryBoundaryInterface.class,
                    (InvocationHandler) Class.forName(GLUE, true, loader)
                            .getDeclaredMethod("createWebViewProviderFactory").invoke(null));
        }
        catch (ReflectiveOperationException e)
        {
            // no support-library glue in this WebView
        }
        converter = (factory == null) ? null : (WebkitToCompatConverterBoundaryInterface)
                BoundaryProxyFactory.createProxy(WebkitToCompatConverterBoundaryInterface.class,
                        factory.getWebkitToCompatConverter());
        features = (factory == null) ? Collections.<String>emptySet() :
                new HashSet<>(Arrays.asList(factory.getSupportedFeatures()));
    }
}
