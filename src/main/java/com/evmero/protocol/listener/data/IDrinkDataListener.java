package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.DrinkData;

/**
 * Receives the drinking value the watch reports (readDrinkData).
 */
public interface IDrinkDataListener {
    void onDataChange(DrinkData data);
}
