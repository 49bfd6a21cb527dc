/*
 * Abstract callback base holding a delegate of the same interface and a closed flag.
 */
package unnamed;

public abstract class DelegatingCallbackWrapper implements com.tencent.smtt.export.external.interfaces.f {
    protected com.tencent.smtt.export.external.interfaces.f delegate;
    private boolean closed = false;

}
