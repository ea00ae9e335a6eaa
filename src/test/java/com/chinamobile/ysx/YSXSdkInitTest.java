/*
 * Drives YSXSdk's two init paths, key with secret and a signed JWT, against MeetingServerStandIn,
 * which setUp restarts and registers the app with. One listener copies each init answer into the
 * shared result reference. Before each further call a test clears result: answers given at once
 * are read with result.get(), and answers that come later are read with await(result). The last
 * test also hooks an authentication listener and signs in through YsxApiRig, so sign-in and
 * sign-out events are checked on the same SDK object.
 */
package com.chinamobile.ysx;

import static com.chinamobile.ysx.YsxApiRig.KEY;
import static com.chinamobile.ysx.YsxApiRig.SECRET;
import static com.chinamobile.ysx.YsxApiRig.TOKEN;
import static com.chinamobile.ysx.YsxApiRig.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import standin.MeetingApiServer;
import us.zoom.sdk.MeetingServerStandIn;

/** Y1: init by key and secret or by JWT; the result and the sign-in events reach the caller's listeners. */
@RunWith(RobolectricTestRunner.class)
public class YSXSdkInitTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final YSXSdk sdk = YSXSdk.getInstance();
    /**
     * Holds {errorCode, internalErrorCode} from the last init callback; null means no answer yet,
     * which both await and the direct get() checks rely on.
     */
    private final AtomicReference<int[]> result = new AtomicReference<>();
    private final YSXSdkInitializeListener listener = new YSXSdkInitializeListener() {
        @Override
        public void onYSXSdkInitializeResult(int errorCode, int internalErrorCode) {
            result.set(new int[]{errorCode, internalErrorCode});
        }
    };

    @Before
    public void setUp() throws Exception {
        YsxApiRig.setUp();
        MeetingServerStandIn.restart();
        // Only KEY paired with SECRET is registered, so a different secret or an expired JWT is
        // turned away by the server.
        MeetingServerStandIn.registerApp(KEY, SECRET);
    }

    @After
    public void tearDown() throws Exception {
        MeetingApiServer.stop();
        // the SDK server forgets this test's sign-in (the next test's account has another password)
        MeetingServerStandIn.restart();
    }

    /** A JWT for the app, signed (HS256) with its secret. */
    private static String jwt(long exp) throws Exception {
        // Builds a compact HS256 token: each part is base64url without padding, and the third part
        // is the HMAC-SHA256 of "header.claims" keyed with SECRET.
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        // exp is in epoch seconds, so callers pass currentTimeMillis()/1000 plus an offset: -60
        // gives a token that expired a minute ago, and +3600 one valid for an hour.
        String claims = b64.encodeToString(("{\"appKey\":\"" + KEY + "\",\"exp\":" + exp + "}").getBytes(StandardCharsets.UTF_8));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return header + "." + claims + "." + b64.encodeToString(mac.doFinal((header + "." + claims).getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void initWithKeyAndSecretThenServicesAndDomain() throws Exception {
        // Null before init shows that the services checked non-null below come from this init.
        assertNull(sdk.getMeetingService());
        sdk.initSDK(app, app, KEY, SECRET, true, listener);
        assertArrayEquals(new int[]{0, 0}, await(result));
        assertTrue(sdk.isInitialized());
        assertEquals("meeting.example", sdk.getDomain());
        assertNotNull(sdk.getMeetingService());
        assertNotNull(sdk.getAccountService());

        // already initialised: answered at once
        result.set(null);
        sdk.initSDK(app, app, KEY, SECRET, true, listener);
        // A plain get() instead of await() makes this fail if the repeat answer were only
        // delivered later.
        assertArrayEquals(new int[]{0, 0}, result.get());
    }

    @Test
    public void initWithJwtAndItsRefusals() throws Exception {
        // The expired token reaches the server and is refused there, so its non-zero code arrives
        // asynchronously.
        sdk.initSdkWitthParams(app, app, jwt(System.currentTimeMillis() / 1000 - 60), true, listener);
        assertTrue(await(result)[0] != 0);
        assertFalse(sdk.isInitialized());

        result.set(null);
        // An empty token and a null secret are both answered {1, -1} during the call itself, which
        // is why result is read without waiting.
        sdk.initSdkWitthParams(app, app, "", true, listener);
        assertArrayEquals(new int[]{1, -1}, result.get());
        result.set(null);
        sdk.initSDK(app, app, KEY, null, true, listener);
        assertArrayEquals(new int[]{1, -1}, result.get());
        result.set(null);
        // A wrong but non-null secret passes the local check, so the refusal comes back later and
        // must be awaited.
        sdk.initSDK(app, app, KEY, "not-the-secret", true, listener);
        assertTrue(await(result)[0] != 0);
        assertFalse(sdk.isInitialized());

        result.set(null);
        // A valid token still initialises after all the refusals, so none of them left state that
        // blocks a later init.
        sdk.initSdkWitthParams(app, app, jwt(System.currentTimeMillis() / 1000 + 3600), true, listener);
        assertArrayEquals(new int[]{0, 0}, await(result));
        assertTrue(sdk.isInitialized());
    }

    @Test
    public void authListenerHearsSdkLoginAndLogout() throws Exception {
        sdk.initSDK(app, app, KEY, SECRET, true, listener);
        // Init has to finish before the rig signs in, otherwise the sign-in would run on an
        // uninitialised SDK.
        await(result);
        final AtomicReference<Long> login = new AtomicReference<>(), logout = new AtomicReference<>();
        YSXSdkAuthenticationListener auth = new YSXSdkAuthenticationListener() {
            @Override
            public void onYsxSDKLoginResult(long r) {
                login.set(r);
            }

            @Override
            public void onYsxSDKLogoutResult(long r) {
                logout.set(r);
            }

            @Override
            public void onYsxIdentityExpired() {
            }
        };
        sdk.addYsxAuthenticationListener(auth);
        try {
            // The sign-in goes through the rig's API login, yet the SDK listener must also hear 0,
            // and logout must report 0 too.
            assertEquals(0, YsxApiRig.loginByToken(TOKEN).code);
            assertEquals(Long.valueOf(0), await(login));
            assertTrue(sdk.isLoggedIn());
            sdk.sdkLogout();
            assertEquals(Long.valueOf(0), await(logout));
            assertFalse(sdk.isLoggedIn());
        } finally {
            // Removing the listener in finally keeps it from collecting events in later tests on
            // the same SDK instance.
            sdk.removeYsxAuthenticationListener(auth);
        }
    }
}
