package com.evmero.protocol.listener.data;

import com.evmero.protocol.model.datas.LanguageData;

public interface ILanguageDataListener {
    /**
     * The watch's language after it was set.
     */
    void onLanguageDataChange(LanguageData languageData);
}
