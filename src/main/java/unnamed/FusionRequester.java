/*
 * A SimpleQueue extended with requestFusion, which takes an int and returns one.
 */
package unnamed;

import io.reactivex.rxjava3.operators.SimpleQueue;

public interface FusionRequester<T> extends SimpleQueue<T> {

    int requestFusion(int count);

}
