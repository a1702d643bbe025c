/*
 * Runs a PingppPay channel through two payments on a Robolectric HostActivity and prints what it
 * hears instead of asserting. Each request starts an activity for result. Handing a result back
 * through the shadow runs HostActivity.onActivityResult, which passes it to every registered
 * system-event listener. The channel turns the result into a call on this listener. The first
 * payment answers with a failed result; the second is cancelled.
 */
package io.dcloud.feature.payment.pingpp;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.dcloud.HostActivity;
import io.dcloud.feature.payment.IPaymentListener;
import io.dcloud.feature.payment.PaymentResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayExample implements IPaymentListener {

    @Override
    public void onSuccess(PaymentResult pResult) {
        System.out.println("onSuccess " + pResult.description);
    }

    @Override
    public void onError(int pCode, String pMessage) {
        System.out.println("onError " + pCode + " " + pMessage);
    }

    @Test
    public void pay() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        PingppPay channel = new PingppPay();
        channel.init(host);
        System.out.println("description " + channel.description);

        // PingppPayTest shows a plain "ch_1" reaching the started intent unchanged, so this JSON
        // is passed through, not parsed.
        String charge = "{\"id\":\"ch_example\"}";
        channel.request(host, charge, this);
        Intent started = shadowOf(host).getNextStartedActivity();
        System.out.println("started " + started.getComponent().getClassName() + " with charge "
                + started.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE"));
        // PingppPayTest expects RESULT_OK to reach onSuccess even when pay_result is fail, with
        // error_code 3 looked up from the error_msg.
        shadowOf(host).receiveResult(started, RESULT_OK,
                new Intent().putExtra("pay_result", "fail").putExtra("error_msg", "wx_app_not_installed"));

        channel.request(host, charge, this);
        // A cancelled result with no data intent, after a fresh request has set this listener
        // again.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), RESULT_CANCELED, null);
    }
}
