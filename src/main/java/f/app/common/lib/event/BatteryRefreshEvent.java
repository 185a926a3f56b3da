package f.app.common.lib.event;

//通知主页重新计算可用时间
public class BatteryRefreshEvent {
}
