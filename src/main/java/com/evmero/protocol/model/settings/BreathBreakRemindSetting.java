package com.evmero.protocol.model.settings;

/**
 * The switch of the watch's breath-break (apnea) reminder during blood-oxygen detection.
 */
public class BreathBreakRemindSetting {
    private boolean isOpen;

    public BreathBreakRemindSetting(boolean isOpen) {
        this.isOpen = isOpen;
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public String toString() {
        return "BreathBreakRemindSetting{" +
                "isOpen=" + isOpen +
                '}';
    }
}
