package com.evmero.protocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import com.evmero.protocol.listener.oad.*;
import com.evmero.protocol.model.settings.OadSetting;
import java.io.File;
import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;
import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class OadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<Object> got = new ArrayList<>();
    private final VPOperateManager m = VPOperateManager.getMangerInstance(RuntimeEnvironment.getApplication());

    /**
     * Robolectric without a resource apk keeps the manifest's meta-data out of the package
     * manager; this puts the server's address there from the manifest.
     */
    static void serverUrlFromManifest() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        Matcher u = Pattern.compile("SERVER_URL\" android:value=\"([^\"]+)").matcher(Files.readString(Path.of("src/main/AndroidManifest.xml")));
        u.find();
        Bundle b = new Bundle();
        b.putString("com.evmero.protocol.SERVER_URL", u.group(1));
        shadowOf(c.getPackageManager()).getInternalMutablePackageInfo(c.getPackageName()).applicationInfo.metaData = b;
    }

    private OadSetting setting(int number, String version) {
        return new OadSetting("C0:00:00:00:00:01", version, "00.00.00.00", number, false);
    }

    /** Runs the main looper until n results came from the worker thread, 10 s at most. */
    private void await(int n) throws Exception {
        for (int i = 0; i < 200 && got.size() < n; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(n, got.size());
    }

    private MakerServer server() throws Exception {
        for (int i = 0; ; i++) {
            try {
                return MakerServer.start(18080, tmp.getRoot());
            } catch (BindException e) {
                if (i == 100) throw e;
                Thread.sleep(300);
            }
        }
    }

    @Test
    public void serverVersionAndFile() throws Exception {
        Files.write(tmp.newFile("12_1.0.9.bin").toPath(), new byte[]{9});
        Files.write(tmp.newFile("12_1.0.10.bin").toPath(), new byte[]{1, 0, 10});
        serverUrlFromManifest();
        MakerServer s = server();
        try {
            OnUpdateCheckListener l = new OnUpdateCheckListener() {
                public void onCheckSuccess(String v, boolean newer, File f) {
                    got.add(v + " " + newer + " " + (f == null ? null : Arrays.toString(readBytes(f))));
                }

                public void onCheckFail(boolean unknownDevice) {
                    got.add("fail " + unknownDevice);
                }
            };
            m.getOadVersion(setting(12, "1.0.9"), new OnGetOadVersionListener() {
                public void onNetVersion(String v) {
                    got.add(v);
                }

                public void onCheckFail(boolean unknownDevice) {
                    got.add("fail " + unknownDevice);
                }
            });
            await(1);
            m.checkVersionAndFile(setting(12, "1.0.9"), l);
            await(2);
            m.checkVersionAndFile(setting(12, "01.00.10"), l);
            await(3);
            m.checkVersionAndFile(setting(13, "1.0.0"), l);
            await(4);
            s.stop();
            m.checkVersionAndFile(setting(12, "1.0.0"), l);
            await(5);
        } finally {
            s.stop();
        }
        assertEquals(List.of("1.0.10", "1.0.10 true [1, 0, 10]", "1.0.10 false null", "fail true", "fail false"), got);
    }

    private static byte[] readBytes(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
