package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;

import java.util.Arrays;
import java.util.List;

public class HrvScoreUtil  {
    /**
     * The RR intervals of the records in order, for the Lorenz plot (each one against the next).
     */
    public double[] getLorenData(List<HRVOriginData> originData) {
        return originData.stream().flatMapToInt(data -> Arrays.stream(data.getRrValue())).asDoubleStream().toArray();
    }
}
