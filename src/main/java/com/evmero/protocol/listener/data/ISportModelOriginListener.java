/*
 * Adds a per-record sport-model origin callback to the inherited progress and completion
 * callbacks.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.SportModelOriginData;

public interface ISportModelOriginListener extends IOriginProgressListener {
    void onSportModelOriginDataChange(SportModelOriginData sportModelOriginData);
}
