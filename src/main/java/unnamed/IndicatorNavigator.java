/*
 * Callbacks an indicator receives when it is attached to or detached from a MagicIndicator, and as
 * pages are selected or scrolled.
 */
package unnamed;

public interface IndicatorNavigator {
    /**
     * 指示器附着在MagicIndicator上时调用
     */
    void onAttachToMagicIndicator();

    /**
     * 指示器从MagicIndicator上脱离时调用
     */
    void onDetachFromMagicIndicator();

    void onPageSelected(int position);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageScrollStateChanged(int state);
}
