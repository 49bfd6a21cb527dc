/*
 * Marker type that adds nothing to BaseListener beyond a distinct name.
 */
package unnamed;

public interface RewardConfigListener extends BaseListener {
}
