/*
 * When constructed, compares two application properties against a value decoded from a byte table
 * and destroys the MIDlet if either differs. Afterwards, execute quits the application when
 * actionCode equals the given step.
 */
package tv.action;

import javax.microedition.midlet.MIDlet;

import tv.TVMIDlet;
import tv.store.Defaults;
import tv.store.Strings;

public final class LicenseCheckAction extends ActionBase {
    private int step = Defaults.rightSoftKey;
    private TVMIDlet midlet;

    public LicenseCheckAction(TVMIDlet midlet, int step) {
        this.midlet = midlet;
        this.step = step;
        byte[] keyBytes = new byte[]{80, 98, 104, 54, 116, 66, 98, 33, 25, 48, 59, 89, 110, 87, 100, 82, 114, 67, 53};
        byte[] nameBytes = new byte[]{77, 60, 60, 89, 101, 98, 25, 61, 73, 109, 88};
        String expected = Strings.decode(keyBytes);
        String propName = Strings.decode(nameBytes);
        String appProperty = ((MIDlet) midlet).getAppProperty(propName);
        // The second property's name is a decoded prefix plus "-1", and only its first
        // keyBytes.length characters are compared. A longer value with a matching start passes,
        // while a shorter or absent value throws here before the comparison.
        String storedValue = ((MIDlet) midlet).getAppProperty(Strings.decode("M<<Yeb".getBytes()) + "-1").substring(0, keyBytes.length);
        // both application properties must carry the expected value, otherwise the application shuts down
        if (!expected.equals(appProperty) || !expected.equals(storedValue)) {
            System.out.println(Strings.decode("P\\jNcg".getBytes()));
            midlet.destroyApp(true);
        }
    }

    public final boolean execute() {
        if (actionCode == step) {
            midlet.quit();
            return true;
        }
        return false;
    }

    public final void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public static void noOp() {}
}
