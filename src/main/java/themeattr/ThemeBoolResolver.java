package themeattr;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeBoolResolver {
  /** The boolean that the context's theme gives attr, or fallback when the theme lacks it. */
  public static boolean resolveBoolean(Context context, int attr, boolean fallback) {
    TypedValue value = new TypedValue();
    if (context.getTheme().resolveAttribute(attr, value, true)
            && value.type == TypedValue.TYPE_INT_BOOLEAN) {
      return value.data != 0;
    }
    return fallback;
  }
}
