/*
 * Single callback that delivers an Alarm2Setting to whoever implements it.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.settings.Alarm2Setting;

public interface IAlarm2DataReadListener  {
    void onAlarmDataChangeListener(Alarm2Setting alarm2Setting);
}
