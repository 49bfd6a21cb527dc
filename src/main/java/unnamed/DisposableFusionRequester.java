package unnamed;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Joins FusionRequester and Disposable under one type and adds no members.
 */
public interface DisposableFusionRequester<T> extends FusionRequester<T>, Disposable {
}
