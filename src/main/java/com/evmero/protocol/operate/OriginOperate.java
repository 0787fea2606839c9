/*
 * MultiPacketOprate passes each record to onRecord, which reports the record at once and adds it
 * to the half-hour buffer. The buffer is flushed as a summary before a record of a new half hour
 * is added, and again in onComplete. The listener, day and buffer are shared state:
 * readOriginDataBySetting resets day and the buffer, and handler sets the listener on every
 * packet.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.IOriginDataListener;
import com.evmero.protocol.model.datas.OriginData;
import com.evmero.protocol.model.datas.OriginHalfHourData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.function.ToIntFunction;

/**
 * Reads the five-minute origin records ("read_battery_original"). The watch sends no half-hour
 * summaries: each is computed here from the five-minute records of one half hour (up to six), so
 * the watch keeps one record type. It is reported when a record of another half hour arrives and
 * when the read ends.
 */
public class OriginOperate extends MultiPacketOprate {
    private IOriginDataListener listener;
    private int day;
    private final List<OriginData> halfHour = new ArrayList<>();

    public void handler(byte[] value, IOriginDataListener listener) {
        this.listener = listener;
        onPacket(value);
    }

    public void readOriginDataBySetting(BluetoothClient client, String mac, BleWriteResponse response, ReadOriginSetting setting) {
        day = setting.getDay();
        // Emptied so records left from an earlier read are not merged into the first half hour of
        // this read.
        halfHour.clear();
        sendRead(client, mac, response, action(), setting.getDay(), setting.getPosition(), setting.isReadOneDay(), setting.getWatchday());
    }

    protected String action() {
        return "read_battery_original";
    }

    @Override
    protected void onRecord(Fields fields, int index, int total) {
        // Java evaluates arguments left to right, so the cursor reads the time, a byte, two 2-byte
        // values and two bytes, in that order; reordering the arguments changes what is parsed.
        OriginData originData = new OriginData(fields.time(), fields.u8(), fields.u16(), fields.u16(), fields.u8(), fields.u8());
        if (!halfHour.isEmpty() && !isSameHalfHour(halfHour.get(0).getTime(), originData.getTime())) {
            sendHalfHour();
        }
        halfHour.add(originData);
        listener.onOringinFiveMinuteDataChange(originData);
        listener.onReadOriginProgressDetail(day, originData.getTime().getDateForDb(), total, index);
    }

    @Override
    protected void onProgress(float progress) {
        listener.onReadOriginProgress(progress);
    }

    @Override
    protected void onComplete() {
        // When a total of 0 ends the read, the buffer is empty, so no summary is sent and the
        // listener hears only completion.
        sendHalfHour();
        listener.onReadOriginComplete();
    }

    private static boolean isSameHalfHour(TimeData a, TimeData b) {
        // Same date, same hour and same half: 10:29 gives 29/30 = 0 and 10:30 gives 1, so those
        // two records fall into different summaries.
        return a.getDateForDb().equals(b.getDateForDb()) && a.getHour() == b.getHour() && a.getMinute() / 30 == b.getMinute() / 30;
    }

    private void sendHalfHour() {
        if (halfHour.isEmpty()) {
            return;
        }
        TimeData first = halfHour.get(0).getTime();
        // The summary starts at the half hour, not at the first record: a first record at 14:47
        // gives 47/30*30 = 30, so the start is 14:30:00.
        TimeData start = new TimeData(first.getYear(), first.getMonth(), first.getDay(), first.getHour(), first.getMinute() / 30 * 30, 0);
        listener.onOringinHalfHourDataChange(new OriginHalfHourData(start, mean(OriginData::getRateValue),
                sum(OriginData::getStepValue), sum(OriginData::getSportValue), mean(OriginData::getHighValue), mean(OriginData::getLowValue)));
        // Emptied so the next record starts a fresh half hour and onComplete's flush finds only
        // records not yet reported.
        halfHour.clear();
    }

    private int sum(ToIntFunction<OriginData> value) {
        return halfHour.stream().mapToInt(value).sum();
    }

    /**
     * Mean of the non-zero values (0 means not measured), 0 when none.
     */
    private int mean(ToIntFunction<OriginData> value) {
        // The cast truncates the average: rates of 70, 0 and 71 average the two non-zero values to
        // 70.5 and report 70.
        return (int) halfHour.stream().mapToInt(value).filter(v -> v > 0).average().orElse(0);
    }
}
