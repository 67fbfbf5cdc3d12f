package themecolor;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeColorResolver {
  /** The colour that the context's theme gives attr, or fallback when the theme lacks it. */
  public static int resolveColor(Context context, int attr, int fallback) {
    TypedValue value = new TypedValue();
    if (context.getTheme().resolveAttribute(attr, value, true)
            && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
            && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
      return value.data;
    }
    return fallback;
  }
}
