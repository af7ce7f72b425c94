// Stand-in for Google Play services tasks (play-services-tasks 16), not the real library: only the
// members that this app calls, under their real names.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {
    /**
     * The result of a successful task; the failure itself when it is of the given type.
     */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;
}
