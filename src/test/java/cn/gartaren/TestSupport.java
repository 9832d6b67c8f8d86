package cn.gartaren;

import cn.gartaren.app.ClientModule;
import cn.gartaren.app.Host;
import cn.gartaren.cs2.Cs2Host;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/**
 * What the tests read back: the log lines of a tag (the engine stand-in's among them) and the
 * host's client modules.
 */
public final class TestSupport {
  public static final String ENGINE = "ege.core.android";

  public static List<String> logOf(String tag) {
    List<String> lines = new ArrayList<>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      lines.add(item.msg);
    }
    return lines;
  }

  /** The engine calls logged so far, and clears the log. */
  public static List<String> takeEngineCalls() {
    List<String> calls = logOf(ENGINE);
    ShadowLog.clear();
    return calls;
  }

  @SuppressWarnings("unchecked")
  public static List<ClientModule> clientModules() throws ReflectiveOperationException {
    Field field = Host.class.getDeclaredField("mClientModules");
    field.setAccessible(true);
    return (List<ClientModule>) field.get(Cs2Host.instance());
  }

  private TestSupport() {
  }
}
