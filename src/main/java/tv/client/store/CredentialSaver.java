/*
 * Writes one login string to the "temp-account" record store when run, encoded with
 * DataOutputStream.writeUTF, then closes the store.
 */
package tv.client.store;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * Keeps the login that new_user issued (URL-encoded) in its own record store, "temp-account",
 * as record 1, on the thread that runs it.
 */
public final class CredentialSaver implements Runnable {

    private String login;

    public CredentialSaver(String login) {
        this.login = login;
    }

    public void run() {
        RecordStore record = null;
        try {
            record = RecordStore.openRecordStore("temp-account", true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(login);
            out.flush();
            byte[] data = bytes.toByteArray();
            // An empty store gets a new record; otherwise record 1 is overwritten, so later runs
            // replace the saved login instead of adding another.
            if (record.getNumRecords() == 0) {
                record.addRecord(data, 0, data.length);
            } else {
                record.setRecord(1, data, 0, data.length);
            }
        } catch (Exception ignore) {
        } finally {
            // Errors are swallowed here and above; the store is closed whenever it was opened.
            try {
                if (record != null) {
                    record.closeRecordStore();
                }
            } catch (Exception ignore) {}
        }
    }
}
