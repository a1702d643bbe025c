// Stand-in for the host runtime: the base class of a payment channel.
package io.dcloud.feature.payment;

import android.content.Context;

import io.dcloud.common.DHInterface.IWebview;

public abstract class AbsPaymentChannel {

    public String description;
    protected IWebview mWebview;
    protected IPaymentListener mListener;

    public void init(Context pContext) {
    }

    protected abstract void installService();

    protected abstract void request(String pStatement);

    /** The host's entry: hands over the web view and listener, then pays. */
    public void request(IWebview pWebview, String pStatement, IPaymentListener pListener) {
        mWebview = pWebview;
        mListener = pListener;
        request(pStatement);
    }
}
