package unnamed;

public interface FusionRequester<T> extends BaseQueue<T> {

    /**
     * The meaning of count and of the returned int is up to implementers.
     */
    int requestFusion(int count);

}
