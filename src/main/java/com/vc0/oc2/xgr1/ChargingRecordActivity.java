/*
 * Keeps a history of charging starts in SPUtils as a JSON list and shows it newest first. record()
 * receives every battery broadcast from BaseActivity and adds an entry only when the plug state
 * goes from unplugged to plugged. getRecords() parses the stored list for both the screen and
 * record().
 */
package com.vc0.oc2.xgr1;

import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class ChargingRecordActivity extends BaseActivity {
    @BindView(R.id.tvRecords)
    public TextView tvRecords;

    /**
     * One charging start: a time to the minute, the battery percent and the EXTRA_PLUGGED value.
     */
    public static class Record {
        public String time;
        public int level;
        public int plugged;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_charging_record;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        List<Record> records = getRecords();
        // With no saved records, a placeholder text is shown instead of an empty list.
        if (records.isEmpty()) {
            tvRecords.setText(R.string.record_none);
            return;
        }
        StringBuilder text = new StringBuilder();
        // Records are appended in time order, so walking the list backward shows the newest first.
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            // Any value other than AC or USB, including unknown values, is labelled wireless.
            int plug = r.plugged == BatteryManager.BATTERY_PLUGGED_AC ? R.string.record_ac
                    : r.plugged == BatteryManager.BATTERY_PLUGGED_USB ? R.string.record_usb : R.string.record_wireless;
            text.append(getString(R.string.record_item, r.time, r.level, getString(plug))).append('\n');
        }
        tvRecords.setText(text);
    }

    public static List<Record> getRecords() {
        // The "[]" default makes the first read an empty list rather than null; the returned list
        // is mutable, and record() appends to it.
        return new Gson().fromJson(SPUtils.getInstance().getString("chargingRecords", "[]"), new TypeToken<List<Record>>() {
        }.getType());
    }

    //由未充电变为充电时记录一次
    public static void record(Intent intent) {
        SPUtils sp = SPUtils.getInstance();
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        // A record is made only when the stored last state is 0 and the new one is not. Repeated
        // broadcasts while plugged in, from one receiver or many, therefore add nothing.
        if (sp.getInt("lastPlugged", 0) == 0 && plugged != 0) {
            Record r = new Record();
            r.time = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
            // Percent from level and scale in integer math: level 45 of scale 100 gives 45, and
            // level 200 of scale 255 gives 78.
            r.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            r.plugged = plugged;
            List<Record> records = getRecords();
            records.add(r);
            sp.put("chargingRecords", new Gson().toJson(records));
        }
        // Stored on every call, including unplugging, so the next plug-in is seen as a new
        // transition.
        sp.put("lastPlugged", plugged);
    }
}
