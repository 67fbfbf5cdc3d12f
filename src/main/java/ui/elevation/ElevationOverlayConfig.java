package ui.elevation;

import android.content.Context;

import org.calrovio.biblelight.R;

import themecolor.ThemeColorResolver;

import themeattr.ThemeBoolResolver;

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
            ThemeBoolResolver.resolveBoolean(context, R.attr.elevationOverlayEnabled, false);
    int overlayColor =
            ThemeColorResolver.resolveColor(context, R.attr.elevationOverlayColor, 0);
    int accentColor =
            ThemeColorResolver.resolveColor(context, R.attr.elevationOverlayAccentColor, 0);
    int surfaceColor =
            ThemeColorResolver.resolveColor(context, R.attr.colorSurface, 0);
    float density = context.getResources().getDisplayMetrics().density;
    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.surfaceColor = surfaceColor;
    this.density = density;
  }
}
