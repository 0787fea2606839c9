/*
 * Keeps objects under string keys. Save replaces any earlier value, and Get returns null when a
 * key is absent.
 */
package com.sdk.core;

import java.util.HashMap;

public class DataBox {
    HashMap<String, Object> mDataBox = new HashMap<String, Object>();

    public void Save (String sKey, Object input) {
        if (mDataBox.containsKey(sKey)) {
            mDataBox.remove(sKey);
        }

        mDataBox.put(sKey, input);
    }

    public Object Get (String sKey) {
        return mDataBox.get(sKey);
    }
}
