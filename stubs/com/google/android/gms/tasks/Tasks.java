// Stand-in for Google Play services tasks (play-services-tasks 16), not the real library: only the
// members that the other stand-ins call, under their real names. Tasks made here are complete.
package com.google.android.gms.tasks;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<TResult>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new CompletedTask<TResult>(null, e);
    }

    private static class CompletedTask<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;

        CompletedTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            if (exception != null) {
                if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
                // A failure of another type is wrapped in a plain RuntimeException; the real
                // library wraps it in RuntimeExecutionException.
                throw new RuntimeException(exception);
            }
            return result;
        }
    }
}
