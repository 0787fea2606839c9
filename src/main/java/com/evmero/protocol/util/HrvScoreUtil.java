package com.evmero.protocol.util;

import com.evmero.protocol.model.datas.HRVOriginData;
import java.util.List;

public class HrvScoreUtil  {
    public double[] getLorenData(List<HRVOriginData> originData) {
        return null;
    }
}
