/* Stand-in for the com.inuker.bluetooth.library BLE client (no registry here serves it), written from its callers in this repo. */
package com.inuker.bluetooth.library;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.IntConsumer;

/**
 * BLE central on android.bluetooth: LE scan, connectGatt with retries and timeouts, service
 * discovery, notifications through the 0x2902 descriptor, characteristic writes (one GATT
 * operation at a time per device), connection and adapter state. Every callback and response is
 * delivered on the main looper. Result codes are those of {@link BleConnectResponse}.
 */
@SuppressLint("MissingPermission")
@SuppressWarnings("deprecation")
public class BluetoothClient {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private final Context context;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, List<BleConnectStatusListener>> statusListeners = new HashMap<>();
    private final List<BluetoothStateListener> stateListeners = new ArrayList<>();
    private SearchResponse searchResponse;
    private ScanCallback scanCallback;
    private Runnable scanEnd;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
    }

    /**
     * Scans one pass of request.duration ms; a new search cancels the last one.
     */
    public void search(SearchRequest request, SearchResponse response) {
        stopSearch();
        searchResponse = response;
        response.onSearchStarted();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            BluetoothLog.e("search: no LE scanner");
            searchResponse = null;
            response.onSearchStopped();
            return;
        }
        scanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (searchResponse == response) {
                    byte[] record = result.getScanRecord() == null ? new byte[0] : result.getScanRecord().getBytes();
                    response.onDeviceFounded(new SearchResult(result.getDevice(), record));
                }
            }
        };
        scanEnd = () -> {
            stopScan();
            searchResponse = null;
            response.onSearchStopped();
        };
        // This stub always makes a single LE scan and ends it after request.duration ms. In
        // BluetoothKit, a SearchRequest can chain several tasks, both BLE and classic scans, each
        // with its own duration and repeat count, and they run one after another before
        // onSearchStopped.
        handler.postDelayed(scanEnd, request.duration);
        scanner.startScan(scanCallback);
    }

    private void stopScan() {
        handler.removeCallbacks(scanEnd);
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner != null && scanCallback != null) {
            scanner.stopScan(scanCallback);
        }
        scanCallback = null;
    }

    /**
     * Ends the running search, which then hears onSearchCanceled.
     */
    public void stopSearch() {
        SearchResponse response = searchResponse;
        if (response != null) {
            searchResponse = null;
            stopScan();
            response.onSearchCanceled();
        }
    }

    /**
     * @return 2 connected (services discovered), 1 connecting, 0 not connected
     */
    public int getConnectStatus(String mac) {
        Link link = links.get(mac);
        return link == null ? BluetoothProfile.STATE_DISCONNECTED : link.status;
    }

    /**
     * Up to max(1, connectRetry) link attempts of connectTimeout ms, then up to
     * max(1, serviceDiscoverRetry) discoveries of serviceDiscoverTimeout ms; the response hears 0
     * and the profile, or the last failure code.
     */
    public void connect(String mac, BleConnectOptions options, BleConnectResponse response) {
        Link link = links.get(mac);
        if (link != null && link.status == BluetoothProfile.STATE_CONNECTED) {
            response.onResponse(BleConnectResponse.SUCCESS, new BleGattProfile(link.gatt.getServices()));
            return;
        }
        if (link != null) {
            link.response = response;
            return;
        }
        link = new Link(mac, options, response);
        links.put(mac, link);
        link.open();
    }

    public void disconnect(String mac) {
        Link link = links.get(mac);
        if (link != null) {
            if (link.gatt != null) {
                link.gatt.disconnect();
            }
            link.drop(BleConnectResponse.FAILED);
        }
    }

    /**
     * Enables notifications (0x2902 descriptor); every later value of that characteristic goes to
     * response.onNotify until unnotify.
     */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        final Link link = links.get(mac);
        final BluetoothGattCharacteristic characteristic = find(link, service, character);
        if (characteristic == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            response.onResponse(BleConnectResponse.FAILED);
            return;
        }
        final String key = service + "/" + character;
        byte[] on = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) == 0
                ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
        link.writeDescriptor(characteristic, on, code -> {
            if (code == BleConnectResponse.SUCCESS) {
                link.notifies.put(key, response);
            }
            response.onResponse(code);
        });
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        Link link = links.get(mac);
        BluetoothGattCharacteristic characteristic = find(link, service, character);
        if (link != null) {
            link.notifies.remove(service + "/" + character);
        }
        if (characteristic == null) {
            response.onResponse(BleConnectResponse.FAILED);
            return;
        }
        link.gatt.setCharacteristicNotification(characteristic, false);
        link.writeDescriptor(characteristic, BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE, response::onResponse);
    }

    public void write(String mac, UUID service, UUID character, final byte[] value, final BleWriteResponse response) {
        final Link link = links.get(mac);
        final BluetoothGattCharacteristic characteristic = find(link, service, character);
        if (characteristic == null) {
            response.onResponse(BleConnectResponse.FAILED);
            return;
        }
        link.enqueue(response::onResponse, () -> {
            characteristic.setValue(value);
            return link.gatt.writeCharacteristic(characteristic);
        });
    }

    public void registerBluetoothStateListener(BluetoothStateListener listener) {
        if (stateListeners.isEmpty()) {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                    if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                        for (BluetoothStateListener stateListener : new ArrayList<>(stateListeners)) {
                            stateListener.onBluetoothStateChanged(state == BluetoothAdapter.STATE_ON);
                        }
                    }
                }
            };
            context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                    Context.RECEIVER_EXPORTED);
        }
        stateListeners.add(listener);
    }

    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.computeIfAbsent(mac, k -> new ArrayList<>()).add(listener);
    }

    private BluetoothGattCharacteristic find(Link link, UUID service, UUID character) {
        if (link == null || link.status != BluetoothProfile.STATE_CONNECTED) {
            return null;
        }
        BluetoothGattService gattService = link.gatt.getService(service);
        return gattService == null ? null : gattService.getCharacteristic(character);
    }

    private void tell(String mac, int status) {
        List<BleConnectStatusListener> list = statusListeners.get(mac);
        if (list != null) {
            for (BleConnectStatusListener listener : new ArrayList<>(list)) {
                listener.onConnectStatusChanged(mac, status);
            }
        }
    }

    private interface Op {
        boolean start();
    }

    /**
     * One device: its gatt, its connect attempts and its queue of GATT operations.
     */
    private class Link extends BluetoothGattCallback {
        final String mac;
        final BleConnectOptions options;
        BleConnectResponse response;
        BluetoothGatt gatt;
        int status = BluetoothProfile.STATE_CONNECTING;
        int connects;
        int discovers;
        final Runnable connectTimeout = () -> retry(BleConnectResponse.TIMEOUT);
        final Runnable discoverTimeout = () -> discover(BleConnectResponse.TIMEOUT);
        final Map<String, BleNotifyResponse> notifies = new HashMap<>();
        final ArrayDeque<Runnable> ops = new ArrayDeque<>();
        IntConsumer current;

        Link(String mac, BleConnectOptions options, BleConnectResponse response) {
            this.mac = mac;
            this.options = options;
            this.response = response;
        }

        void open() {
            connects++;
            handler.postDelayed(connectTimeout, options.connectTimeout);
            gatt = adapter.getRemoteDevice(mac).connectGatt(context, false, this);
        }

        /** A link attempt failed: try again, or fail with code once the attempts are used up. */
        void retry(int code) {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(discoverTimeout);
            discovers = 0;
            if (gatt != null) {
                gatt.close();
            }
            if (connects < Math.max(1, options.connectRetry)) {
                open();
            } else {
                drop(code);
            }
        }

        /** Starts a discovery, or, after a failed one, retries or gives up with code. */
        void discover(int code) {
            handler.removeCallbacks(discoverTimeout);
            if (discovers >= Math.max(1, options.serviceDiscoverRetry)) {
                gatt.disconnect();
                drop(code);
                return;
            }
            discovers++;
            handler.postDelayed(discoverTimeout, options.serviceDiscoverTimeout);
            if (!gatt.discoverServices()) {
                handler.post(() -> discover(BleConnectResponse.FAILED));
            }
        }

        /** Ends this link: closes the gatt, fails a pending connect, tells the listeners. */
        void drop(int code) {
            handler.removeCallbacks(connectTimeout);
            handler.removeCallbacks(discoverTimeout);
            links.remove(mac);
            if (gatt != null) {
                gatt.close();
            }
            ops.clear();
            notifies.clear();
            if (status == BluetoothProfile.STATE_CONNECTED) {
                status = BluetoothProfile.STATE_DISCONNECTED;
                tell(mac, BluetoothProfile.STATE_DISCONNECTED);
            } else {
                status = BluetoothProfile.STATE_DISCONNECTED;
                BluetoothLog.e("connect " + mac + " failed: " + code);
                response.onResponse(code, null);
            }
        }

        void writeDescriptor(BluetoothGattCharacteristic characteristic, final byte[] value, IntConsumer done) {
            final BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCC);
            if (descriptor == null) {
                done.accept(BleConnectResponse.SUCCESS);
                return;
            }
            enqueue(done, () -> {
                descriptor.setValue(value);
                return gatt.writeDescriptor(descriptor);
            });
        }

        /** Runs op once the operations before it have completed; done hears its result. */
        void enqueue(final IntConsumer done, final Op op) {
            ops.add(() -> {
                current = done;
                if (!op.start()) {
                    finish(BleConnectResponse.FAILED);
                }
            });
            next();
        }

        void next() {
            if (current == null && !ops.isEmpty()) {
                ops.poll().run();
            }
        }

        void finish(int code) {
            IntConsumer done = current;
            current = null;
            if (done != null) {
                done.accept(code);
            }
            next();
        }

        private boolean stale(BluetoothGatt g) {
            return g != gatt || links.get(mac) != this;
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int code, final int newState) {
            handler.post(() -> {
                if (stale(g)) {
                    return;
                }
                if (code == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (status != BluetoothProfile.STATE_CONNECTED && discovers == 0) {
                        handler.removeCallbacks(connectTimeout);
                        discover(BleConnectResponse.FAILED);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (status == BluetoothProfile.STATE_CONNECTED) {
                        drop(BleConnectResponse.FAILED);
                    } else {
                        retry(BleConnectResponse.FAILED);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int code) {
            handler.post(() -> {
                if (stale(g) || status == BluetoothProfile.STATE_CONNECTED) {
                    return;
                }
                if (code != BluetoothGatt.GATT_SUCCESS) {
                    discover(BleConnectResponse.FAILED);
                    return;
                }
                handler.removeCallbacks(discoverTimeout);
                status = BluetoothProfile.STATE_CONNECTED;
                response.onResponse(BleConnectResponse.SUCCESS, new BleGattProfile(g.getServices()));
                tell(mac, BluetoothProfile.STATE_CONNECTED);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int code) {
            onOpDone(g, code);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int code) {
            onOpDone(g, code);
        }

        private void onOpDone(final BluetoothGatt g, final int code) {
            handler.post(() -> {
                if (!stale(g)) {
                    finish(code == BluetoothGatt.GATT_SUCCESS ? BleConnectResponse.SUCCESS : BleConnectResponse.FAILED);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value) {
            final UUID service = c.getService().getUuid();
            final UUID character = c.getUuid();
            final byte[] copy = value.clone();
            handler.post(() -> {
                BleNotifyResponse notifyResponse = stale(g) ? null : notifies.get(service + "/" + character);
                if (notifyResponse != null) {
                    notifyResponse.onNotify(service, character, copy);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            onCharacteristicChanged(g, c, c.getValue());
        }
    }
}
