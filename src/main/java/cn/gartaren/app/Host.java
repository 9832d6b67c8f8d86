package cn.gartaren.app;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Creates one client module for each string resource whose name starts with the given prefix (the
 * string is the module's class name) and hands every host event to them, higher priority first.
 */
public abstract class Host implements HostInterface {

  public Host(Context ctx, String rClassName, String clientModuleResPrefix) {
    try {
      for (Field field : Class.forName(rClassName + "$string").getFields()) {
        if (field.getName().startsWith(clientModuleResPrefix)) {
          String className = ctx.getString(field.getInt(null));
          mClientModules.add((ClientModule) Class.forName(className)
              .getConstructor(HostInterface.class).newInstance(this));
        }
      }
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Error creating the client modules", e);
    }
    Collections.sort(mClientModules, new Comparator<ClientModule>() {
      @Override
      public int compare(ClientModule a, ClientModule b) {
        return Integer.compare(b.getPriority(), a.getPriority());
      }
    });
  }

  /**
   * The return values are cleared first, so getClientRetArgs gives only what the modules return
   * for this event.
   */
  public void handleHostEvent(String name, Object... args) {
    mClientRetArgs = NO_RET_ARGS;
    for (ClientModule module : mClientModules) {
      module.handleHostEvent(name, args);
    }
  }

  @Override
  public void setClientRetArgs(Object... args) {
    mClientRetArgs = args;
  }

  /**
   * The values that a module gave for the latest host event, or an empty array when none did.
   */
  public Object[] getClientRetArgs() {
    return mClientRetArgs;
  }

  private static final Object[] NO_RET_ARGS = new Object[0];

  private final List<ClientModule> mClientModules = new ArrayList<>();
  private Object[] mClientRetArgs = NO_RET_ARGS;
}
