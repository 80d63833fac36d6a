// Stand-in for Google Play services' Task: an operation already done, with its result or failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exception != null) {
            // Other failures give ClassCastException, not RuntimeExecutionException.
            throw exceptionType.cast(exception);
        }
        return result;
    }
}
