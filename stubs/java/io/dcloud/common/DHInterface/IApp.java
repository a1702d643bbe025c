// Stand-in for the host runtime: the running app, which dispatches system events.
package io.dcloud.common.DHInterface;

public interface IApp {

    void registerSysEventListener(ISysEventListener pListener, ISysEventListener.SysEventType pType);

    void unregisterSysEventListener(ISysEventListener pListener, ISysEventListener.SysEventType pType);
}
