package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.settings.CustomSettingData;

/**
 * Hears the watch's custom settings (after the password confirm, and on a read or change).
 */
public interface ICustomSettingDataListener {
    void onCustomSettingDataChange(CustomSettingData customSettingData);
}
