/*
 * Checks YSXSdk's password and token logins against MeetingApiServer and reads back the requests
 * it recorded. loginByPwd wraps loginTask's callback in an AtomicReference and awaits it, so each
 * test gets a finished LoginResult; its secret argument lets a test sign with the wrong secret. A
 * password login must also sign into the SDK and fill AppUtil's user. sdkLogout must send
 * user/offline carrying the login token.
 */
package com.chinamobile.ysx;

import static com.chinamobile.ysx.YsxApiRig.KEY;
import static com.chinamobile.ysx.YsxApiRig.MOBILE;
import static com.chinamobile.ysx.YsxApiRig.PWD;
import static com.chinamobile.ysx.YsxApiRig.SECRET;
import static com.chinamobile.ysx.YsxApiRig.TOKEN;
import static com.chinamobile.ysx.YsxApiRig.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.chinamobile.ysx.auther.LoginResult;
import com.chinamobile.ysx.auther.YSXLoginResultListener;
import com.chinamobile.ysx.utils.AppUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import standin.MeetingApiServer;

@RunWith(RobolectricTestRunner.class)
public class YSXSdkTest {

    @Before
    public void setUp() throws Exception {
        YsxApiRig.setUp();
    }

    @After
    public void tearDown() {
        MeetingApiServer.stop();
    }

    private static LoginResult loginByPwd(String pwd, String secret) throws Exception {
        final AtomicReference<LoginResult> r = new AtomicReference<>();
        YSXSdk.getInstance().loginTask(MOBILE, pwd, KEY, secret, new YSXLoginResultListener() {
            @Override
            public void onLoginResult(LoginResult loginResult) {
                r.set(loginResult);
            }
        });
        return await(r);
    }

    @Test
    public void loginByPasswordSendsTheEncryptedPasswordSignedAndSignsIntoTheSdk() throws Exception {
        final AtomicReference<Long> sdkLogin = new AtomicReference<>();
        // Registered before the login so the SDK sign-in result of 0 is caught.
        YSXSdk.getInstance().addYsxAuthenticationListener(new YSXSdkAuthenticationListener() {
            @Override
            public void onYsxSDKLoginResult(long l) {
                sdkLogin.set(l);
            }

            @Override
            public void onYsxSDKLogoutResult(long l) {
            }

            @Override
            public void onYsxIdentityExpired() {
            }
        });
        LoginResult result = loginByPwd(PWD, SECRET);

        assertEquals(0, result.code);
        assertEquals(TOKEN, result.getSdktoken());
        assertEquals(Long.valueOf(0), await(sdkLogin));
        assertTrue(YSXSdk.getInstance().isLoggedIn());
        // The login fills AppUtil's user with the rig's user id.
        assertEquals(YsxApiRig.userId, AppUtil.getInstance().getYSXUser().getUserId());
        // every account is unpaid
        assertTrue(AppUtil.getInstance().getYSXUser().isTrial());
        // An unpaid account reports isLimitNumber as true.
        assertTrue(YSXSdk.getInstance().isLimitNumber());
        JSONObject sent = MeetingApiServer.requests("user/loginByPwd").get(0);
        assertEquals(MOBILE, sent.getString("Mobile"));
        // The password must not be sent as given, and Sign must be exactly 32 characters long.
        assertNotEquals(PWD, sent.getString("Password"));
        assertEquals("1", sent.getString("Device"));
        assertEquals(KEY, sent.getString("APPKey"));
        assertEquals(32, sent.getString("Sign").length());
    }

    @Test
    public void loginIsRefusedOnAWrongSignOrPassword() throws Exception {
        // Signing with another secret gives 1002 and no token, while a wrong password with the
        // right secret gives 1003.
        LoginResult badSign = loginByPwd(PWD, "other-secret");
        assertEquals(1002, badSign.code);
        assertEquals(null, badSign.getSdktoken());

        LoginResult badPwd = loginByPwd("wrong", SECRET);
        assertEquals(1003, badPwd.code);
    }

    @Test
    public void loginByTokenAndLogout() throws Exception {
        LoginResult result = YsxApiRig.loginByToken(TOKEN);
        assertEquals(0, result.code);
        assertEquals(TOKEN, AppUtil.getInstance().getYSXUser().getToken());
        JSONObject sent = MeetingApiServer.requests("user/loginByToken").get(0);
        assertEquals(TOKEN, sent.getString("Token"));
        // The token login also sends a non-empty Lang and marks the user online.
        assertFalse(sent.getString("Lang").isEmpty());
        assertTrue(MeetingApiServer.isOnline(YsxApiRig.userId));

        // An unknown token is refused with 1003; the online state from the first login is checked
        // again after logout below.
        assertEquals(1003, YsxApiRig.loginByToken("no-such-token").code);

        YSXSdk.getInstance().sdkLogout();
        // The offline request is sent after sdkLogout returns, so this polls until the server sees
        // the user offline.
        YsxApiRig.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !MeetingApiServer.isOnline(YsxApiRig.userId);
            }
        });
        List<JSONObject> offline = MeetingApiServer.requests("user/offline");
        // The offline request carries the login token in its Ticket field.
        assertEquals(TOKEN, offline.get(0).getString("Ticket"));
        assertFalse(YSXSdk.getInstance().isLoggedIn());
    }
}
