/*
 * An abstract Flowable whose autoConnect wraps this source in a y2_2 and passes the result through
 * AssemblyHooks.onAssembly. Subclasses supply subscribeActual taking a Disposable consumer.
 */
package reactive;

import functions.ErrorConsumer;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.flowable.y2_2;

import plugins.AssemblyHooks;

public abstract class SharedFlowable<T> extends Flowable<T> {

    public Flowable<T> autoConnect() {
        return AssemblyHooks.onAssembly(new y2_2<>(this));
    }

    public abstract void subscribeActual(ErrorConsumer<? super Disposable> consumer);
}
