package unnamed;

import io.reactivex.rxjava3.annotations.Nullable;

public interface PollableQueue<T> extends BaseQueue<T> {
    @Override
    @Nullable
    T poll();
}
