// Stand-in for GeckoView (org.mozilla.geckoview), a browser engine that no registry here serves:
// only the members this project calls, with plain behaviour so that its code runs.
package org.mozilla.geckoview;

/**
 * A result that is already complete, with a value or an exception.
 */
public class GeckoResult<T> {

    public interface Consumer<T> {
        void accept(T t);
    }

    private final T value;
    private final Throwable exception;

    private GeckoResult(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    public static <U> GeckoResult<U> fromValue(U value) {
        return new GeckoResult<>(value, null);
    }

    public static <U> GeckoResult<U> fromException(Throwable exception) {
        return new GeckoResult<>(null, exception);
    }

    public void accept(Consumer<T> valueConsumer, Consumer<Throwable> exceptionConsumer) {
        if (exception != null) {
            if (exceptionConsumer != null) {
                exceptionConsumer.accept(exception);
            }
        } else if (valueConsumer != null) {
            valueConsumer.accept(value);
        }
    }
}
