package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.NightTurnWristeData;

public interface INightTurnWristeDataListener {
    /**
     * The night wrist-turn setting after a set or read.
     */
    void onNightTurnWristDataChange(NightTurnWristeData nightTurnWristeData);
}
