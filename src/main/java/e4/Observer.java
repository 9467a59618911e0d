/*
 * Callbacks for an untyped stream: a Disposable handle, items, an error, completion.
 */
package e4;

import io.reactivex.disposables.Disposable;

public interface Observer
{
	void onSubscribe( Disposable d);

	void onNext( Object t);

	void onError( Throwable e);

	void onComplete();
}
