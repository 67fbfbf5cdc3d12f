/*
 * Reads the theme's elevation overlay flag and colors, plus the screen density, once into final
 * fields from the given Context.
 */
package ui.elevation;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import org.calrovio.biblelight.R;

public class ElevationOverlayConfig {
  /**
   * Math.round(5.1) is 5, so the step is the int 5.
   */
  public static final int elevationStep = (int) Math.round(5.1);

  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float density;

  public ElevationOverlayConfig(Context context) {
    // Missing theme attributes fall back to false for the flag and 0 for each color.
    enabled = MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    overlayColor = MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    accentColor = MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    surfaceColor = MaterialColors.getColor(context, R.attr.colorSurface, 0);
    density = context.getResources().getDisplayMetrics().density;
  }
}
