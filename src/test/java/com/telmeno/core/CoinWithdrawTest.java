/*
 * Runs the coin and withdraw controllers against a local account backend, which is started and
 * launched before each test and stopped after it. The send helper gives a request two listeners
 * that write either the reply data or the error into one slot. It then idles until that slot is
 * set, so each call reads as if it were synchronous. The first test follows one balance through
 * adds and subtractions on both the core controller and the coin service, and then through
 * refusals. The second test funds the user and withdraws in several forms, checking the coins left
 * and the error codes.
 */
package com.telmeno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.priledex.dddcm.AppStart;
import com.priledex.dddcm.AppTestRunner;
import com.support.CoinNetController;
import com.support.CustomizeWithdrawController;
import com.support.WithdrawNetController;
import com.telmeno.core.base.common.account.UserInfoBean;
import com.telmeno.core.base.net.ICommonRequestListener;
import com.telmeno.core.base.net.StarbabaServerError;
import com.telmeno.core.support.functions.withdraw.data.WithdrawError;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BiConsumer;

import backend.BackendServer;

/** Coins on the core and the coin service, and withdrawals, for the logged-in user. */
@RunWith(AppTestRunner.class)
public class CoinWithdrawTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = AccountBackend.start();
        AccountBackend.launch();
    }

    @After
    public void tearDown() throws Exception {
        AccountBackend.stop(backend);
    }

    /** Sends a request and waits for its answer: the reply's data, or the error. */
    private static Object send(BiConsumer<Response.Listener<JSONObject>, Response.ErrorListener> request) throws Exception {
        // A one-element array lets the lambdas write the answer. Null means no answer yet, so a
        // listener handed null would leave the wait running.
        Object[] answer = {null};
        request.accept(data -> answer[0] = data, error -> answer[0] = error);
        AppStart.idleUntil(() -> answer[0] != null);
        return answer[0];
    }

    private static long coin(Object reply) throws Exception {
        // An error answer fails here with a ClassCastException, so a refused call shows up as a
        // failed test.
        return ((JSONObject) reply).getLong("coin");
    }

    @Test
    public void coinsOnBothServicesMoveOneBalance() throws Exception {
        UserCoinController core = new UserCoinController(context);
        CoinNetController coins = new CoinNetController(context);
        // Balance trace: 0 + 500 = 500, + 10 = 510, + 20 = 530, − 30 = 500, − 100 = 400. The first
        // generateCoin brings it to 500 and the second leaves it there.
        assertEquals(500, coin(send((ok, err) -> core.addCoinRecord(1, 500, "sign in", ok, err))));
        assertEquals(510, coin(send((ok, err) -> coins.addCoin("game", 1, 10.0, ok, err))));
        assertEquals(530, coin(send((ok, err) -> coins.addCoinWithAd("game", 1, 20.0, "sf-1", 12.5, "c1", "t1", "csj", "p1", ok, err))));
        assertEquals(500, coin(send((ok, err) -> core.subtractCoins(1, 30, "spend", ok, err))));
        assertEquals(400, coin(send((ok, err) -> coins.subtractCoin("game", 1, 100.0, ok, err))));
        assertEquals(500, coin(send((ok, err) -> coins.generateCoin("game", 1, ok, err))));
        assertEquals(500, coin(send((ok, err) -> coins.generateCoin("game", 1, ok, err))));
        JSONObject info = (JSONObject) send((ok, err) -> coins.getUserCoinInfo("game", ok, err));
        // 500 coins show as 0.05, the same 10000-coins-per-unit rate the withdrawals below use.
        assertEquals("0.05", info.getString("balance"));
        // Six records, one for each call above that moved the balance; the repeated generateCoin
        // added none.
        assertEquals(6, ((JSONObject) send((ok, err) -> coins.getUserCoinDetail("game", ok, err))).getJSONArray("records").length());
        assertEquals("金币", ((JSONObject) send((ok, err) -> coins.getCoinConfig("game", ok, err))).getString("name"));
        assertEquals(1, ((JSONObject) send((ok, err) -> coins.getCoinConfigList(ok, err))).getJSONArray("list").length());

        // The user-info form of the balance (the winning dialog's coin line).
        UserInfoBean[] bean = {null};
        // onFail leaves bean[0] null, so a failure keeps the wait below waiting instead of failing
        // at this point.
        core.queryUserInfo(new ICommonRequestListener<UserInfoBean>() {
            @Override
            public void onSuccess(UserInfoBean result) {
                bean[0] = result;
            }

            @Override
            public void onFail(String errMsg) {
            }
        });
        AppStart.idleUntil(() -> bean[0] != null);
        assertEquals(500, bean[0].getUserCoin().getCoin());
        assertEquals("0.05", bean[0].getBalance());

        // Spending more than the balance is refused on both services; the balance stays.
        assertEquals(3, ((StarbabaServerError) send((ok, err) -> core.subtractCoins(1, 900, "spend", ok, err))).getErrorCode());
        assertEquals(3, ((StarbabaServerError) send((ok, err) -> coins.subtractCoin("game", 1, 900.0, ok, err))).getErrorCode());
        assertEquals(4, ((StarbabaServerError) send((ok, err) -> coins.getCoinConfig("none", ok, err))).getErrorCode());
        assertEquals(500, coin(send((ok, err) -> coins.getUserCoinInfo("game", ok, err))));
    }

    @Test
    public void withdrawalsLowerTheBalance() throws Exception {
        // 5000 coins fund the withdrawals below.
        send((ok, err) -> new UserCoinController(context).addCoinRecord(1, 5000, "task", ok, err));
        WithdrawNetController pay = new WithdrawNetController(context);
        JSONObject page = (JSONObject) send((ok, err) -> pay.getPointsWithdrawPage("game", ok, err));
        // Of the three options, the first is affordable at 5000 coins and the third is not.
        assertEquals(3, page.getJSONArray("list").length());
        assertTrue(page.getJSONArray("list").getJSONObject(0).getBoolean("canWithdraw"));
        assertFalse(page.getJSONArray("list").getJSONObject(2).getBoolean("canWithdraw"));
        // Option w1 costs 3000 coins: 5000 → 2000.
        assertEquals(2000, coin(send((ok, err) -> pay.applyPointsWithdraw("game", "w1", ok, err))));
        assertEquals(5, ((StarbabaServerError) send((ok, err) -> pay.applyPointsWithdrawWithAccount(2, "game", "w9", ok, err))).getErrorCode());
        // w3 is refused with the same code as the overspends above, while the unknown w9 gets a
        // code of its own.
        assertEquals(3, ((StarbabaServerError) send((ok, err) -> pay.applyPointsWithdrawWithAccount(2, "game", "w3", ok, err))).getErrorCode());

        // A sized withdrawal reports through its own listeners, success and error alike.
        Object[] result = {null};
        // The listeners are public fields on the fresh request and must be set before
        // applyCustomizeWithdraw is called.
        CustomizeWithdrawController custom = new CustomizeWithdrawController(context).newRequest();
        custom.successListener = data -> result[0] = data;
        custom.errorListener = error -> result[0] = error;
        custom.applyCustomizeWithdraw("game", 1, 0.1, 1);
        AppStart.idleUntil(() -> result[0] != null);
        // An amount of 0.1 costs 1000 coins at 10000 per unit: 2000 → 1000.
        assertEquals(1000, coin(result[0]));
        // Reset so the next wait sees only the second request's answer.
        result[0] = null;
        // An amount of 5 would need 50000 coins against the 1000 left, so it ends in a
        // WithdrawError.
        custom.newRequest().applyCustomizeWithdraw("game", 1, 5, 1);
        AppStart.idleUntil(() -> result[0] != null);
        assertEquals(11, ((WithdrawError) result[0]).getCode());
        assertEquals("金币不足", ((WithdrawError) result[0]).getMsg());
        assertEquals(2, ((JSONObject) send((ok, err) -> pay.getPointsWithdrawPageV2("game", ok, err))).getJSONArray("withdrawals").length());

        // The whole balance to WeChat: only once WeChat is bound; success is code 1 there.
        assertEquals(2, ((StarbabaServerError) send((ok, err) -> pay.requestWithdraw("token", ok, err))).getErrorCode());
        AccountBackend.users().bindWeChat("https://img.example/n.png", "Nick", "open-1", "union-1");
        // The binding is applied by the backend, so the test waits until the backend reports it
        // before withdrawing.
        AppStart.idleUntil(AccountBackend.users()::isWxBound);
        JSONObject all = (JSONObject) send((ok, err) -> pay.requestWithdraw("token", ok, err));
        // The remaining 1000 coins leave as 0.1 with zero coins left. A second request, with
        // nothing left, answers with an error.
        assertEquals(0.1, all.getDouble("money"), 0);
        assertEquals(0, all.getLong("coin"));
        assertTrue(send((ok, err) -> pay.requestWithdraw("token", ok, err)) instanceof VolleyError);
    }
}
