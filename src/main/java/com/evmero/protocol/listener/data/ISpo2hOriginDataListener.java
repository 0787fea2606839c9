package com.evmero.protocol.listener.data;

public interface ISpo2hOriginDataListener {
}
