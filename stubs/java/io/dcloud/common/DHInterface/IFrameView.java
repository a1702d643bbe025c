// Stand-in for the host runtime: the frame that holds a web view.
package io.dcloud.common.DHInterface;

public interface IFrameView {

    IApp obtainApp();
}
