package cn.gartaren.app;

import android.content.Context;

/**
 * A module that the host creates by class name and hands every host event to.
 */
public abstract class ClientModule {

  public ClientModule(HostInterface hostInterface) {
    mHostInterface = hostInterface;
  }

  public abstract void handleHostEvent(String name, Object... args);

  /**
   * Modules with a higher priority get each host event first.
   */
  public int getPriority() {
    return 0;
  }

  public void dispatchEventToHost(String name, Object... args) {
    mHostInterface.handleClientEvent(name, args);
  }

  public String getPackageStringRes(Context ctx, String name) {
    return AppUtils.getPackageStringRes(ctx, name);
  }

  protected final HostInterface mHostInterface;
}
