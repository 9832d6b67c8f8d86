/*
 * Checks the app's start-up wiring and the host's event round trip. The manifest's application
 * wraps a Cs2Application and passes it the lifecycle calls, and the host creates the expected
 * modules in priority order. Engine events reach the modules and their answers come back, and
 * return values are reset for each host event.
 */
package cn.gartaren.cs2;

import static cn.gartaren.TestSupport.takeEngineCalls;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import cn.gartaren.TestSupport;
import cn.gartaren.app.ClientModule;
import cn.gartaren.sdk.AndroidAppContextSdk;
import cn.gartaren.sdk.CocoAnalyzeSdk;
import cn.gartaren.sdk.QuickSdk;
import cn.gartaren.sdk.QuickSdkAppWrapper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app start and the host between the engine and the client modules.
 */
@RunWith(RobolectricTestRunner.class)
public class Cs2HostTest {

  @Test
  public void appStartHandsTheLifecycleToCs2ApplicationAndCreatesTheModules() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof QuickSdkAppWrapper);
    // The wrapped application sits in the wrapper's private mApp field, read here by reflection.
    Field wrapped = QuickSdkAppWrapper.class.getDeclaredField("mApp");
    wrapped.setAccessible(true);
    Application cs2App = (Application) wrapped.get(app);
    assertTrue(cs2App instanceof Cs2Application);
    // The inner application's base context is the wrapper itself.
    assertSame(app, cs2App.getBaseContext());
    List<String> handedOn = new ArrayList<>();
    // These fire when the wrapper hands its onConfigurationChanged and onLowMemory on to the inner
    // application.
    cs2App.registerComponentCallbacks(new ComponentCallbacks() {
      @Override
      public void onConfigurationChanged(Configuration newConfig) {
        handedOn.add("onConfigurationChanged");
      }

      @Override
      public void onLowMemory() {
        handedOn.add("onLowMemory");
      }
    });
    app.onConfigurationChanged(new Configuration(app.getResources().getConfiguration()));
    app.onLowMemory();
    assertEquals(Arrays.asList("onConfigurationChanged", "onLowMemory"), handedOn);

    List<ClientModule> modules = TestSupport.clientModules();
    HashSet<Class<?>> classes = new HashSet<>();
    for (ClientModule module : modules) {
      classes.add(module.getClass());
    }
    // Compared as a set, since the list's order follows the priorities instead.
    assertEquals(new HashSet<>(Arrays.asList(QuickSdk.class, CocoAnalyzeSdk.class,
        AndroidAppContextSdk.class, Cs2ServiceNativeWrapper.class)), classes);
    // QuickSdk's priority of -1 puts it after the others.
    assertTrue(modules.get(3) instanceof QuickSdk);
  }

  @Test
  public void engineEventsReachTheModulesAndTheirAnswersReachTheEngine() {
    takeEngineCalls();
    Cs2Host.handleHostCppEvent("QuickSdk.getChannelId");
    // The QuickSdk module answers the channel query with 0, which the host sends back to the
    // engine.
    assertEquals(Arrays.asList("sendEventToCpp(QuickSdk.getChannelId, 0)"), takeEngineCalls());
  }

  @Test
  public void returnValuesHoldForTheirHostEventOnly() throws Exception {
    List<ClientModule> modules = TestSupport.clientModules();
    // A module added straight to the host's list, which answers only Test.ask.
    ClientModule answering = new ClientModule(Cs2Host.instance()) {
      @Override
      public void handleHostEvent(String name, Object... args) {
        if (name.equals("Test.ask")) {
          mHostInterface.setClientRetArgs(true, "yes");
        }
      }
    };
    modules.add(answering);
    try {
      Cs2Host.handleHostCppEvent("Test.ask");
      assertArrayEquals(new Object[] {true, "yes"}, Cs2Host.instance().getClientRetArgs());
      Cs2Host.handleHostCppEvent("Test.other");
      // Test.other gets no answer, and the host cleared the previous event's values before
      // dispatching, so the array is empty.
      assertEquals(0, Cs2Host.instance().getClientRetArgs().length);
    } finally {
      // Removed again so the host's list is left as it was found.
      modules.remove(answering);
    }
  }
}
