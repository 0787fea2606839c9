package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.enums.ECameraStatus;

public interface ICameraDataListener {
    /**
     * Camera mode opened or closed (with the watch's result), or the shutter pressed on the watch.
     */
    void onCameraDataChange(ECameraStatus cameraStatus);
}
