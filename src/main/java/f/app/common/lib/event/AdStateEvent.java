/*
 * Event object whose only content is the hideAd flag, set at construction.
 */
package f.app.common.lib.event;

//广告状态变化，hideAd为true时隐藏广告
public class AdStateEvent {
    public boolean hideAd;

    public AdStateEvent(boolean hideAd) {
        this.hideAd = hideAd;
    }
}
