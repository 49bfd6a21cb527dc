package com.quavonex.hongbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.quavonex.hongbao.data.AppGlobalData;
import com.quavonex.hongbao.def.AppConfigDef;
import com.telmeno.core.adcore.core.AdCore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.BackendServer;
import unnamed.GameEngine;
import unnamed.GameEngineManager;
import unnamed.HttpManager;
import unnamed.HttpLogInterceptor;

/** The app's process start and its launch, as a phone runs them. */
@RunWith(AppTestRunner.class)
public class StartUpTest {
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        AppStart.reset();
    }

    @Test
    public void processStartReadsConfigAndStartsTheSdk() {
        assertEquals("1001", AppConfigDef.gameId);
        assertEquals("people-1001", AppConfigDef.peopleId);
        assertEquals("splash-1001", AppConfigDef.splashId);
        assertFalse(AppConfigDef.debug);
        assertEquals("1.0.0", AppGlobalData.versionName);
        assertEquals(1, AppGlobalData.versionCode);
        assertEquals("1001", AdCore.getParams().getPrdId());
        assertEquals(1, AdCore.getInstance().getNetMode());
        assertEquals(10000, HttpManager.getInstance().getOkHttpClient().readTimeoutMillis());
        assertTrue(HttpManager.getInstance().getOkHttpClient().interceptors().get(0) instanceof HttpLogInterceptor);
    }

    @Test
    public void launchRunsConsentLoginActivationConfigAndTellsTheGame() throws Exception {
        AppStart.useBackend(backend);
        AppStart.launch();
        AppStart.answerConsent(true);
        AppStart.idleUntil(() -> GameEngine.getInstance().getScripts().contains(GameEngineManager.ALL_READY_SCRIPT));

        assertTrue(GameEngineManager.getInstance().isAllReady());
        assertEquals(1, backend.getCalls("/config/Test/FakePeopleConfig.json").size());
        assertNotNull(AppGlobalData.xmDeviceId);
        assertTrue(AppGlobalData.isNatureChannel);
        AppStart.assertSteps("100 1000 200 201 202 300 301 302 303 400 304 1001 600 700 702 601 801 602 1002 1003 802 803");
        AppStart.assertSteps("400 403 402");
    }
}
