package example;

import static org.junit.Assert.assertEquals;

import com.evmero.protocol.FakeWatch;
import com.evmero.protocol.VPOperateManager;
import com.sdk.Monitor;
import com.sdk.healthkits.BloodPressure.BPxx;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example: an app that pairs a blood-pressure monitor and reads a watch's battery.
 * Robolectric plays Android; Monitor and FakeWatch play the two devices through its Bluetooth
 * shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleAppTest {
    @Test
    public void appUsesBothSdks() throws Exception {
        List<String> seen = new ArrayList<>();

        // Blood-pressure monitor: pair it and wait for it to be ready.
        Monitor monitor = new Monitor("00:11:22:AA:BB:CC", "AVE-2000", 0, 0);
        BPxx bp = new BPxx();
        bp.SetOnActionListener(monitor);
        bp.PowerON(true);
        bp.Pairing(monitor.addr);
        monitor.online();
        seen.add("monitor " + bp.GetDefaultAddr() + " ready=" + monitor.events.contains("Ready"));
        bp.PowerON(false);

        // Watch: connect, then read its battery; the watch answers 87 %.
        FakeWatch watch = new FakeWatch(false);
        watch.responder = command -> List.of(FakeWatch.packet(command[0], command[1], 1, 87));
        VPOperateManager manager = VPOperateManager.getMangerInstance(watch.context);
        manager.connectDevice(FakeWatch.MAC, "watch", (code, profile, oad) -> seen.add("watch connect " + code),
                state -> seen.add("watch notify " + state));
        watch.idle(1100);
        manager.readBattery(code -> { }, data -> seen.add("battery " + data.getBatteryLevel()));
        watch.idle();

        System.out.println(seen);
        assertEquals("[monitor 00:11:22:AA:BB:CC ready=true, watch connect 0, watch notify 0, battery 87]",
                seen.toString());
    }
}
