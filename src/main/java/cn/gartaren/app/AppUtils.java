package cn.gartaren.app;

import android.content.Context;

public class AppUtils {

  /**
   * The app's string resource of that name, or null when there is none.
   */
  public static String getPackageStringRes(Context ctx, String name) {
    int id = ctx.getResources().getIdentifier(name, "string", ctx.getPackageName());
    return id == 0 ? null : ctx.getString(id);
  }

  /**
   * A new instance made by the class's no-argument constructor.
   */
  public static Object instantiateClassByName(String className) {
    try {
      return Class.forName(className).getDeclaredConstructor().newInstance();
    } catch (ReflectiveOperationException e) {
      throw new RuntimeException("Error instantiating " + className, e);
    }
  }
}
