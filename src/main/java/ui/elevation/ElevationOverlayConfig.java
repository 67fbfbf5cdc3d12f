package ui.elevation;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

import org.calrovio.biblelight.R;

/**
 * Snapshot of the elevation overlay theme values and screen density, taken once when constructed.
 */
public class ElevationOverlayConfig {
  /**
   * Math.round(5.1) returns the long 5, so the step is 5.
   */
  public static final int elevationStep = (int) Math.round(5.1);

  public final boolean enabled;
  public final int overlayColor;
  public final int accentColor;
  public final int surfaceColor;
  public final float density;

  /**
   * An attribute missing from the theme falls back to false or color 0.
   */
  public ElevationOverlayConfig(Context context) {
    boolean enabled =
            MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    int overlayColor =
            MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0);
    int accentColor =
            MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0);
    int surfaceColor =
            MaterialColors.getColor(context, R.attr.colorSurface, 0);
    float density = context.getResources().getDisplayMetrics().density;
    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.surfaceColor = surfaceColor;
    this.density = density;
  }
}
