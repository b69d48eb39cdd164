package tv.store;

/**
 * The key codes the actions compare their action code with. startPoint copies them from DeviceInfo.
 */
public final class Defaults {
	/** The left soft key: the bar's data (primary) actions. */
	public static int leftSoftKey;
	/** The right soft key: the bar's extra (secondary) actions. */
	public static int rightSoftKey;
	/** The centre select key. */
	public static int selectKey;
}
