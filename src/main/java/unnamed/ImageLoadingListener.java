/*
 * Callbacks for image loading events, each getting the image URI and target View; completion also
 * receives the loaded Bitmap, and failure a FailReason.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;

/**
 * A contract for listening of loading bitmap events.
 */
public interface ImageLoadingListener {

    
    void onLoadingStarted(String imageUri, View view);
    
    
    void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);
    
    void onLoadingFailed(String imageUri, View view, FailReason failReason);
    
    void onLoadingCancelled(String imageUri, View view);
}
