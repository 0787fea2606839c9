package com.evmero.protocol.model.datas;

public class PersonInfoData  {
    public int getHeight() {
        return 0;
    }
}
