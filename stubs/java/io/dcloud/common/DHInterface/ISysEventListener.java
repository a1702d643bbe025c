// Stand-in for the host runtime: hears the host activity's system events.
package io.dcloud.common.DHInterface;

public interface ISysEventListener {

    enum SysEventType { onActivityResult }

    boolean onExecute(SysEventType pEventType, Object pArgs);
}
