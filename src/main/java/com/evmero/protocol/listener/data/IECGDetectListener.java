package com.evmero.protocol.listener.data;

public interface IECGDetectListener  {
    void onEcgADCChange(int[] data);
}
