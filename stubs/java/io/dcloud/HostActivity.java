// Stand-in for the host runtime: the activity that is at once the app, the frame view and the web view.
package io.dcloud;

import android.app.Activity;
import android.content.Intent;

import io.dcloud.common.DHInterface.IApp;
import io.dcloud.common.DHInterface.IFrameView;
import io.dcloud.common.DHInterface.ISysEventListener;
import io.dcloud.common.DHInterface.ISysEventListener.SysEventType;
import io.dcloud.common.DHInterface.IWebview;

import java.util.ArrayList;
import java.util.List;

public class HostActivity extends Activity implements IApp, IFrameView, IWebview {

    private final List<ISysEventListener> mListeners = new ArrayList<ISysEventListener>();

    @Override
    public void registerSysEventListener(ISysEventListener pListener, SysEventType pType) {
        mListeners.add(pListener);
    }

    @Override
    public void unregisterSysEventListener(ISysEventListener pListener, SysEventType pType) {
        mListeners.remove(pListener);
    }

    @Override
    public IApp obtainApp() {
        return this;
    }

    @Override
    public IFrameView obtainFrameView() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onActivityResult(int pRequestCode, int pResultCode, Intent pData) {
        // A copy, since a listener may unregister itself while it runs.
        for (ISysEventListener listener : new ArrayList<ISysEventListener>(mListeners)) {
            listener.onExecute(SysEventType.onActivityResult, new Object[]{pRequestCode, pResultCode, pData});
        }
    }
}
