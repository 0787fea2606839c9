/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library.search;

/**
 * One LE scan pass of durationMs; every caller asks for one pass.
 */
public class SearchRequest {
    public final int duration;

    private SearchRequest(int duration) {
        this.duration = duration;
    }

    public static class Builder {
        private int duration = 10000;

        public Builder searchBluetoothLeDevice(int durationMs, int times) {
            this.duration = durationMs;
            return this;
        }

        public SearchRequest build() {
            return new SearchRequest(duration);
        }
    }
}
