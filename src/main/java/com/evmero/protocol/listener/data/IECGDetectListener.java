/*
 * Callbacks for an ECG detect: raw ADC sample arrays and the detect result.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.EcgDetectResult;

public interface IECGDetectListener  {
    void onEcgADCChange(int[] data);

    void onEcgDetectResultChange(EcgDetectResult result);
}
