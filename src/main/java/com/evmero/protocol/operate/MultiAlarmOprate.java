package com.evmero.protocol.operate;

import android.content.Context;
import com.evmero.protocol.listener.data.IAlarm2DataListListener;
import com.evmero.protocol.listener.data.IAlarm2DataReadListener;
import com.evmero.protocol.model.datas.AlarmData2;
import com.evmero.protocol.model.enums.EMultiAlarmOprate;
import com.evmero.protocol.model.settings.Alarm2Setting;
import com.evmero.protocol.util.MultiAlarmSp;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * The multi-alarm list ("multi_alarm_oprate"). A read (op 2) is answered with one record per
 * alarm: id, hour, minute, repeat days, on/off. A setting (op 1: the alarm's fields) and a delete
 * (op 0: its id) are answered with the op and the result. The stored list follows every answer:
 * after a read it holds what the watch reported.
 */
public class MultiAlarmOprate extends MultiPacketOprate {
    private String mac;
    private Context context;
    private IAlarm2DataListListener listener;
    private IAlarm2DataReadListener readListener;
    private List<Alarm2Setting> storedList;
    private final List<Integer> readIds = new ArrayList<>();
    /**
     * The alarm of the last setting or delete, saved or dropped when the watch confirms it.
     */
    private Alarm2Setting pending;

    public void handler(String mac, Context context, IAlarm2DataListListener listener, byte[] value) {
        this.mac = mac;
        this.context = context;
        this.listener = listener;
        int op = Fields.op(value);
        if (op == OP_READ) {
            onPacket(value);
            return;
        }
        boolean success = Fields.isSuccess(value);
        MultiAlarmSp alarmSp = MultiAlarmSp.getInstance(context);
        EMultiAlarmOprate oprate;
        if (op == OP_SET) {
            oprate = success ? EMultiAlarmOprate.SETTING_SUCCESS : EMultiAlarmOprate.SETTING_FAIL;
            if (success) {
                alarmSp.saveMultiAlarmOne(pending);
            }
        } else {
            oprate = success ? EMultiAlarmOprate.CLEAR_SUCCESS : EMultiAlarmOprate.CLEAR_FAIL;
            if (success) {
                alarmSp.deleteMultiAlarmOne(pending);
            }
        }
        listener.onAlarmDataChangeListListener(new AlarmData2(oprate, alarmSp.getMultiAlarmSetting(mac)));
    }

    /**
     * alarmList is the stored list: what the watch no longer reports is dropped from it when the
     * read ends.
     */
    public void readMultiAlarm(BluetoothClient client, String mac, BleWriteResponse response, List<Alarm2Setting> alarmList, IAlarm2DataReadListener readListener) {
        this.readListener = readListener;
        storedList = alarmList;
        readIds.clear();
        send(client, mac, response, "multi_alarm_oprate", OP_READ);
    }

    public void clearMultiAlarm(BluetoothClient client, String mac, BleWriteResponse response, Alarm2Setting alarm2Setting) {
        pending = alarm2Setting;
        sendOrder(client, mac, response, new Packet("multi_alarm_oprate", OP_STOP).u8(alarm2Setting.getAlarmId()).bytes());
    }

    public void settingMultiAlarm(BluetoothClient client, String mac, BleWriteResponse response, Alarm2Setting alarm2Setting) {
        pending = alarm2Setting;
        sendOrder(client, mac, response, new Packet("multi_alarm_oprate", OP_SET).u8(alarm2Setting.getAlarmId()).u8(alarm2Setting.getAlarmHour())
                .u8(alarm2Setting.getAlarmMinute()).u8(alarm2Setting.getRepeatStatus()).bool(alarm2Setting.isOpen()).bytes());
    }

    @Override
    protected void onRecord(Fields fields, int index, int total) {
        int id = fields.u8();
        Alarm2Setting setting = new Alarm2Setting(fields.u8(), fields.u8(), fields.u8(), fields.bool());
        setting.setAlarmId(id);
        setting.setBluetoothAddress(mac);
        setting.setMAFlag(mac + "-" + id);
        readIds.add(id);
        readListener.onAlarmDataChangeListener(setting);
    }

    @Override
    protected void onProgress(float progress) {
    }

    @Override
    protected void onComplete() {
        MultiAlarmSp alarmSp = MultiAlarmSp.getInstance(context);
        for (Alarm2Setting stored : storedList) {
            if (!readIds.contains(stored.getAlarmId())) {
                alarmSp.deleteMultiAlarmOne(stored);
            }
        }
        listener.onAlarmDataChangeListListener(new AlarmData2(EMultiAlarmOprate.READ_SUCCESS, alarmSp.getMultiAlarmSetting(mac)));
    }
}
