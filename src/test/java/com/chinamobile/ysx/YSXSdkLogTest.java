/*
 * Checks that init and a token login send log lines as UDP datagrams to port 5036 on the loopback
 * address and also write them to a file in the log cache directory, with the login token masked.
 */
package com.chinamobile.ysx;

import static com.chinamobile.ysx.YsxApiRig.KEY;
import static com.chinamobile.ysx.YsxApiRig.SECRET;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.chinamobile.ysx.utils.StorageUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.MeetingApiServer;

@RunWith(RobolectricTestRunner.class)
public class YSXSdkLogTest {

    @After
    public void tearDown() {
        MeetingApiServer.stop();
    }

    @Test
    public void initLogsEachLineToTheLogHostAndTheLogFileWithoutSecrets() throws Exception {
        YsxApiRig.setUp();
        Application app = RuntimeEnvironment.getApplication();
        // Bound before init so that no line sent during init or login is missed; the 5-second
        // timeout makes receive throw rather than hang if the login line never comes.
        try (DatagramSocket host = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 5036))) {
            host.setSoTimeout(5000);
            YSXSdk.getInstance().initSDK(app, app, KEY, SECRET, true, new YSXSdkInitializeListener() {
                @Override
                public void onYSXSdkInitializeResult(int e, int i) {
                }
            });
            // the token of a login request is masked in the log
            YsxApiRig.loginByToken(YsxApiRig.TOKEN);
            String line;
            // Each datagram holds one line; lines from init and any others are skipped until the
            // loginByToken request line arrives.
            do {
                DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
                host.receive(p);
                line = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
            } while (!line.contains("user/loginByToken"));
            assertTrue(line, line.contains("\"Token\":\"***\"") && !line.contains(YsxApiRig.TOKEN));

            // Reads the first file listed in the log cache directory and expects the exact
            // received line in it, so the UDP line and the file line must match.
            File[] files = new File(StorageUtils.getDiskCacheDir(app, "log")).listFiles();
            String text = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains(line));
        }
    }
}
