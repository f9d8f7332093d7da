package engine.core;

/** Whether the GL device only supports the limited drawing path. */
public final class GlCapabilities {
	public static boolean limited;

	public static boolean isLimited() {
		return limited;
	}
}
