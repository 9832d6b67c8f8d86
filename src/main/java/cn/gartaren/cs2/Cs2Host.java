/*
 * Keeps one process-wide Host subclass that bridges client modules and native code. Events that
 * modules send to the host leave through a native call. Events coming from native code re-enter
 * through the static entry point and go into the shared instance's host-event handling.
 */
package cn.gartaren.cs2;

import android.content.Context;

import cn.gartaren.app.Host;

public class Cs2Host extends Host {

  private Cs2Host(Context ctx, String rClassName, String clientModuleResPrefix) {
    super(ctx, rClassName, clientModuleResPrefix);
  }

  public static Cs2Host instance() {
    return sInstance;
  }

  /**
   * Only the first call builds the instance, and later calls ignore their arguments and return the
   * existing one; instance() yields null until this has run.
   */
  public static Cs2Host createInstance(Context ctx, String rClassName, String clientModuleResPrefix) {
    if (sInstance == null) {
      sInstance = new Cs2Host(ctx, rClassName, clientModuleResPrefix);
    }
    return instance();
  }

  @Override
  public void handleClientEvent(String name, Object... args) {
    sendEventToCpp(name, args);
  }

  public static void handleHostCppEvent(String name, Object... args) {
    instance().handleHostEvent(name, args);
  }

  private static Cs2Host sInstance;

  private native void sendEventToCpp(String name, Object... args);
}
