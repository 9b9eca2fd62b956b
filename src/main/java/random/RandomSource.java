/*
 * Abstract source of random bits whose Default singleton forwards each nextBits call to an
 * instance chosen by PlatformSupport.
 */
package random;

import java.io.Serializable;

import exceptions.PlatformSupport;
import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class RandomSource {
    public static final DefaultImpl Default = new DefaultImpl(null);
    /**
     * Static fields initialize in textual order, so Default exists first; this value is fetched
     * once at class load, and getDefault returns the same object on every call.
     */
    private static final RandomSource defaultImpl = PlatformSupport.instance.defaultRandom();

    public static final RandomSource getDefault() {
        return defaultImpl;
    }

    public abstract int nextBits();

    public static final class DefaultImpl extends RandomSource implements Serializable {

        private DefaultImpl() {}

        public DefaultImpl(DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public int nextBits() {
            // Delegates to the object resolved at class load rather than producing bits itself.
            return getDefault().nextBits();
        }
    }
}
