// Stand-in for the host runtime: hears how a payment ended.
package io.dcloud.feature.payment;

public interface IPaymentListener {

    void onSuccess(PaymentResult pResult);

    void onError(int pCode, String pMessage);
}
