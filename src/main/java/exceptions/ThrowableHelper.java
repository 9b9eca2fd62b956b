/*
 * Calls Throwable.addSuppressed reflectively through a Method looked up once, when the nested
 * holder class first initialises, and rethrows any failure unchanged. If the lookup finds nothing,
 * addSuppressed does nothing. createPlatform stands apart and returns a new Kotlin random
 * instance.
 */
package exceptions;

import java.lang.reflect.Method;

public class ThrowableHelper {
    /**
     * Reflection errors, and exceptions from addSuppressed itself wrapped in
     * InvocationTargetException, surface exactly as caught.
     */
    public void addSuppressed(Throwable self, Throwable exception) {
        try {
            Method addSuppressedMethod = SuppressedMethods.addSuppressedMethod;
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(self, exception);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public kotlin.random.Random createPlatform() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and checks nothing, so checked exceptions escape undeclared; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    // Looks up Throwable.addSuppressed(Throwable) and Throwable.getSuppressed() reflectively.
    private static final class SuppressedMethods {
        public static final SuppressedMethods instance = new SuppressedMethods();

        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        static {
            // getMethods lists public methods including inherited ones; both searches keep the
            // first name match, the first also requiring a single Throwable parameter.
            Method[] throwableMethods = Throwable.class.getMethods();
            Method excludedMethod = null;
            for (Method method : throwableMethods) {
                if ("addSuppressed".equals(method.getName())) {
                    // Takes the first addSuppressed whose parameter types, passed through
                    // ArraysKt.singleOrNull, equal Throwable.
                    if (Throwable.class.equals(kotlin.collections.ArraysKt.singleOrNull(method.getParameterTypes()))) {
                        excludedMethod = method;
                        break;
                    }
                }
            }

            // Stays null when the runtime has no such method, which addSuppressed treats as a
            // no-op.
            addSuppressedMethod = excludedMethod;
            Method excludedMethod2 = null;
            for (Method method : throwableMethods) {
                if ("getSuppressed".equals(method.getName())) {
                    excludedMethod2 = method;
                    break;
                }
            }
            getSuppressedMethod = excludedMethod2;
        }
    }

}
