package unnamed;

import androidx.annotation.NonNull;

/**
 * 广告过滤
 */
public interface AdFilter {

    /**
     * 是否接受该广告
     * @param adItem
     * @return true if accept
     */

    boolean accept(@NonNull AdItem adItem);
}
