/*
 * Single-method callback interface whose one method receives three int values: type, w and l.
 */
package app.net;

public interface AngleChangeListener {
    void onAngleXChanged(int type, int w, int l);
}
