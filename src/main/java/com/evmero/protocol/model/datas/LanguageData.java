package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ELanguage;

/**
 * The language the watch shows.
 */
public class LanguageData {
    private boolean success;
    private ELanguage language;

    public LanguageData(boolean success, ELanguage language) {
        this.success = success;
        this.language = language;
    }

    /**
     * The watch's result: true when it carried out the set or read.
     */
    public boolean isSuccess() {
        return success;
    }

    public ELanguage getLanguage() {
        return language;
    }

    @Override
    public String toString() {
        return "LanguageData{" +
                "success=" + success +
                ", language=" + language +
                '}';
    }
}
