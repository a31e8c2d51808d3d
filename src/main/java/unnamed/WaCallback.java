package unnamed;

import com.wa.base.wa.adapter.WaApplication;

/**
 * The app's adapter for the WA stats library, handed over once at launch.
 */
final class WaCallback extends WaApplication {
}
