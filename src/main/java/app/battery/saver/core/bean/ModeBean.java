/*
 * Saved power mode as stored in JSON: brightness 0–255, screen-off timeout in milliseconds, an
 * auto-brightness flag and a time label.
 */
package app.battery.saver.core.bean;

public class ModeBean {
    public String name;
    public String time;
    public int brightness;
    public int screenOffTimeout;
    public boolean smartBrightness;
    public boolean followSystem;
}
