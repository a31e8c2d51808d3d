/*
 * Shared, stateless text direction heuristics built on the support library's internal classes.
 * Each constant pairs a detection algorithm with a default direction used when the algorithm finds
 * no strong character; a null algorithm means the default is always used, whatever the text.
 */
package unnamed;

import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.text.TextDirectionHeuristicsCompat;

/**
 * Some common {@link TextDirectionHeuristicCompat} implementations.
 *
 */
public final class TextDirectionHeuristics {
  public static final TextDirectionHeuristicCompat LTR =
      new TextDirectionHeuristicsCompat.TextDirectionHeuristicInternal(null /* default algorithm */, false);
  public static final TextDirectionHeuristicCompat RTL =
      new TextDirectionHeuristicsCompat.TextDirectionHeuristicInternal(null /* default algorithm */, true);
  /**
   * The first strong character decides; text with none falls back to LTR here and to RTL in the
   * next constant.
   */
  public static final TextDirectionHeuristicCompat FIRSTSTRONG_LTR =
      new TextDirectionHeuristicsCompat.TextDirectionHeuristicInternal(TextDirectionHeuristicsCompat.FirstStrong.INSTANCE, false);
  public static final TextDirectionHeuristicCompat FIRSTSTRONG_RTL =
      new TextDirectionHeuristicsCompat.TextDirectionHeuristicInternal(TextDirectionHeuristicsCompat.FirstStrong.INSTANCE, true);
  /**
   * Any right-to-left strong character makes the text RTL; otherwise it is LTR.
   */
  public static final TextDirectionHeuristicCompat ANYRTL_LTR =
      new TextDirectionHeuristicsCompat.TextDirectionHeuristicInternal(TextDirectionHeuristicsCompat.AnyStrong.INSTANCE_RTL, false);
  /**
   * The direction follows the layout direction of the default locale rather than the text.
   */
  public static final TextDirectionHeuristicCompat LOCALE = TextDirectionHeuristicsCompat.TextDirectionHeuristicLocale.INSTANCE;
}
