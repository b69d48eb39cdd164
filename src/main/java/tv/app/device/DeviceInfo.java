package tv.app.device;

import javax.microedition.midlet.MIDlet;

/**
 * What the program needs to know of the phone it runs on, worked out once by init at start-up.
 */
public final class DeviceInfo {
    /** Key code of the left soft key. */
    public static int leftSoftKey;
    /** Key code of the right soft key. */
    public static int rightSoftKey;
    /** Key code of the centre select key. */
    public static int selectKey;
    /** The device family the picture service and the canvas adapt to; "01" is the common one. */
    public static String deviceCode;
    /** Screen size the canvas uses instead of its own; 0 when there is none. */
    public static int screenWidth;
    public static int screenHeight;
    /** The distributor the program is registered through; "0" when it came through none. */
    public static String agregatorId;

    /**
     * The common soft-key codes (MicroEmulator's default device, Nokia and Sony Ericsson phones
     * send -6 left and -7 right, -5 for select), the common device family, the canvas's own
     * screen size and no distributor.
     */
    public static void init(MIDlet midlet) {
        leftSoftKey = -6;
        rightSoftKey = -7;
        selectKey = -5;
        deviceCode = "01";
        screenWidth = 0;
        screenHeight = 0;
        agregatorId = "0";
    }
}
