package tv.store;

/**
 * The key codes the actions compare their action code with. startPoint copies them from DeviceInfo;
 * they are key codes despite their names.
 */
public final class Defaults {
	/** The left soft key: the bar's data (primary) actions. */
	public static int loginUrl;
	/** The right soft key: the bar's extra (secondary) actions. */
	public static int verifyUrl;
	/** The centre select key. */
	public static int listUrl;
}
