/*
 * Checks PingppPay's contract on a Robolectric HostActivity: what init sets, which intent a
 * request starts, how a result code and extras become a listener call, and that one request yields
 * a single answer. The test is its own listener, and each callback is saved as one string, so most
 * assertions compare the last string heard.
 */
package io.dcloud.feature.payment.pingpp;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.dcloud.HostActivity;
import io.dcloud.feature.payment.IPaymentListener;
import io.dcloud.feature.payment.PaymentResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class PingppPayTest implements IPaymentListener {

    /**
     * onSuccess adds the result's description; onError adds the code, a space, then the message.
     */
    private final List<String> mHeard = new ArrayList<String>();
    /**
     * JUnit builds a new instance for each test, so every test gets a fresh host, channel and
     * record.
     */
    private final HostActivity mHost = Robolectric.buildActivity(HostActivity.class).setup().get();
    private final PingppPay mChannel = new PingppPay();

    @Override
    public void onSuccess(PaymentResult pResult) {
        mHeard.add(pResult.description);
    }

    @Override
    public void onError(int pCode, String pMessage) {
        mHeard.add(pCode + " " + pMessage);
    }

    @Before
    public void setUp() {
        mChannel.init(mHost);
    }

    /** Requests, answers with the extras (name, value, ...) and returns what was heard. */
    private String pay(int pResultCode, String... pExtras) {
        mChannel.request(mHost, "ch_1", this);
        Intent data = new Intent();
        for (int i = 0; i < pExtras.length; i += 2) {
            data.putExtra(pExtras[i], pExtras[i + 1]);
        }
        shadowOf(mHost).receiveResult(shadowOf(mHost).peekNextStartedActivity(), pResultCode, data);
        // This throws if the channel called neither callback.
        return mHeard.get(mHeard.size() - 1);
    }

    @Test
    public void initSetsDescriptionAndErrorTable() {
        assertEquals("Ping++", mChannel.description);
        assertEquals(Integer.valueOf(3), PingppPay.errorMap.get("wx_app_not_installed"));
    }

    @Test
    public void requestStartsPaymentActivity() {
        mChannel.request(mHost, "ch_1", this);
        IntentForResult started = shadowOf(mHost).getNextStartedActivityForResult();
        assertEquals(1010, started.requestCode);
        assertEquals(mHost.getPackageName() + ".wxapi.WXPayEntryActivity", started.intent.getComponent().getClassName());
        assertEquals("ch_1", started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
    }

    @Test
    public void finishedPaymentReachesOnSuccess() {
        // A failed payment with RESULT_OK still goes to onSuccess. wx_app_not_installed maps to
        // error_code 3, and extra_msg is copied as given.
        assertEquals("{\"result\":\"fail\",\"error_code\":3,\"error_msg\":\"wx_app_not_installed\",\"extra_msg\":\"x\"}",
                pay(RESULT_OK, "pay_result", "fail", "error_msg", "wx_app_not_installed", "extra_msg", "x"));
    }

    @Test
    public void cancelledPaymentReachesOnError() {
        // RESULT_CANCELED with no extras becomes onError 62001, with cancel, code 5,
        // user_cancelled and an empty extra_msg.
        assertEquals("62001 {\"result\":\"cancel\",\"error_code\":5,\"error_msg\":\"user_cancelled\",\"extra_msg\":\"\"}",
                pay(RESULT_CANCELED));
    }

    @Test
    public void errorFieldsComeOnlyWithAnErrorMsg() {
        assertEquals("{\"result\":\"success\"}", pay(RESULT_OK, "pay_result", "success"));
        // The message other maps to 10, and a missing extra_msg becomes "".
        assertEquals("{\"result\":\"fail\",\"error_code\":10,\"error_msg\":\"other\",\"extra_msg\":\"\"}",
                pay(RESULT_OK, "pay_result", "fail", "error_msg", "other"));
    }

    @Test
    public void listenerIsGoneAfterItsFirstAnswer() {
        pay(RESULT_CANCELED);
        // A second result with null data adds nothing to mHeard, so the listener answers only once
        // per request.
        shadowOf(mHost).receiveResult(shadowOf(mHost).peekNextStartedActivity(), RESULT_CANCELED, null);
        assertEquals(1, mHeard.size());
    }
}
