package boundary;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;

public final class BoundaryProxyFactory
{
    /** A proxy of the boundary interface that hands each call to the handler. */
    public static Object createProxy(Class<?> boundaryInterface, InvocationHandler handler)
    {
        return Proxy.newProxyInstance(boundaryInterface.getClassLoader(),
                new Class<?>[] {boundaryInterface}, handler);
    }
}
