package com.evmero.protocol.listener.oad;

public interface OnUpdateCheckListener {
}
