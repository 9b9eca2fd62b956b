package app.di.core;

import javax.inject.Provider;

/**
 * A {@link Provider} implementation that memoizes the result of another {@link Provider}.
 *
 * @param <T> the value type
 */
public final class ScopedProvider<T> implements Provider<T> {

    /**
     * A private sentinel rather than null marks the empty state, so a null result from the
     * delegate is cached like any other value.
     */
    private static final Object UNINITIALIZED = new Object();

    public static <P extends Provider<T>, T> Provider<T> of(P delegate) {
        Preconditions.checkNotNull(delegate);
        // An already scoped provider is returned as is, so it is never wrapped twice.
        return (delegate instanceof ScopedProvider) ? delegate : new ScopedProvider<>(delegate);
    }

    private static Object checkNotRecursive(Object currentInstance, Object newInstance) {
        if (currentInstance != UNINITIALIZED && currentInstance != newInstance) {
            throw new IllegalStateException(
                    "Scoped provider was invoked recursively returning different results: "
                            + currentInstance
                            + " & "
                            + newInstance
                            + ". This is likely due to a circular dependency.");
        }
        return newInstance;
    }

    private volatile Provider<T> factory;
    private volatile Object instance = UNINITIALIZED;

    private ScopedProvider(Provider<T> delegate) {
        this.factory = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        // A 2-field variant of Double Check Lock (DCL)
        Object localInstance = instance;
        // Reads the volatile field once without locking; the lock is taken only until a value is
        // stored.
        if (localInstance == UNINITIALIZED) {
            synchronized (this) {
                localInstance = instance;
                if (localInstance == UNINITIALIZED) {
                    localInstance = factory.get();

                    // factory.get() can re-enter get() on the same thread, since the monitor is
                    // reentrant. A nested call that stored a different object makes this throw.
                    Object reentrantInstance = instance;
                    instance = checkNotRecursive(reentrantInstance, localInstance);

                    // Null out the reference to the provider. We are never going to need it again,
                    // so we can make it eligible for GC.
                    factory = null;
                }
            }
        }
        return (T) localInstance;
    }
}
