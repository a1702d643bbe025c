// Stand-in for the host runtime: what a channel reports for a finished payment.
package io.dcloud.feature.payment;

public class PaymentResult {

    public String description;

    public PaymentResult(AbsPaymentChannel pChannel) {
    }
}
