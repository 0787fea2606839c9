package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportData;

/**
 * Receives the step count, distance and calories (readSportStep, startGsensorSport, stopGsensorSport).
 */
public interface ISportDataListener {
    void onDataChange(SportData data);
}
