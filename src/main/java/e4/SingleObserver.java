/*
 * Callbacks for a single result: a Disposable handle, one typed value or an error.
 */
package e4;

import io.reactivex.disposables.Disposable;

public interface SingleObserver<T> {

    void onSubscribe(Disposable d);

    void onSuccess(T t);

    void onError(Throwable e);
}
