// Stand-in for the host runtime: the web view that asked for the payment.
package io.dcloud.common.DHInterface;

import android.app.Activity;

public interface IWebview {

    IFrameView obtainFrameView();

    Activity getActivity();
}
