package com.evmero.protocol.listener.data;

public interface IPersonInfoDataListener {
}
