package com.evmero.protocol.model.datas;

/**
 * A half hour of origin records: its start, the mean of the non-zero heart rates and blood
 * pressures, the sums of steps and sport values.
 */
public class OriginHalfHourData extends OriginData {
    public OriginHalfHourData(TimeData time, int rateValue, int stepValue, int sportValue, int highValue, int lowValue) {
        super(time, rateValue, stepValue, sportValue, highValue, lowValue);
    }
}
