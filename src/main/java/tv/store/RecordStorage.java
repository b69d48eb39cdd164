/*
 * Saves small app settings on the device and reads them back, using the MIDP record store, with
 * one named store per setting. Each save method encodes its fields with a DataOutputStream into a
 * byte array and writes it as record 1 of its store. Each load method reads record 1 into a buffer
 * and decodes the same fields in the same order. Each delete method removes the whole store. Every
 * method catches its own exceptions, so failures come back as a null (or blank) result or a silent
 * no-op, never as a thrown error. A save must run before the matching load can return data.
 */
package tv.store;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

import tv.app.data.Credentials;
import tv.data.model.Account;
import tv.data.model.Profile;
import tv.data.model.Rating;
import tv.data.model.Settings;

public final class RecordStorage {

	/**
	 * If the store does not exist or is still open, deleteRecordStore throws and the exception is
	 * swallowed, so the call does nothing. After a successful delete, loadTimeZone reopens an
	 * empty store and returns null.
	 */
	public static void deleteTimeZone() {
		try {
			RecordStore.deleteRecordStore("time-zone");
		} catch (Exception ignore) {}
	}

	public static void deleteCountry() {
		try {
			RecordStore.deleteRecordStore("country");
		} catch (Exception ignore) {}
	}

	/**
	 * Record 1 holds name then countryCode, each written by writeUTF as a two-byte length followed
	 * by modified UTF-8. For example, "Ann" and "US" take 2+3 + 2+2 = 9 bytes. loadCountry reads
	 * the fields back in this order.
	 */
	public static void saveCountry(Account account) {
		RecordStore record = null;
		try {
			// Passing true creates the store if it is absent. If opening fails, record stays null
			// and the method skips straight to the end without writing.
			record = RecordStore.openRecordStore("country", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayOutputStream bs1 = null;
			DataOutputStream ds1 = null;
			try {
				bs1 = new ByteArrayOutputStream();
				ds1 = new DataOutputStream(bs1);
				// writeUTF throws on a null string. The outer catch then swallows it before any
				// record is set, so a null field leaves the stored value unchanged.
				ds1.writeUTF(account.name);
				ds1.writeUTF(account.countryCode);
				ds1.flush();
				byte[] data = bs1.toByteArray();
				try {
					// On a store with no record 1, setRecord throws and the inner catch adds the
					// record. On a fresh store that first addRecord gets ID 1, which is the ID
					// every load reads.
					record.setRecord(1, data, 0, data.length);
				} catch (Exception e) {
					// record 1 does not exist yet
					record.addRecord(data, 0, data.length);
				}
				bs1.reset();
			} catch (Exception ignore) {
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception ignore) {}
			}
		}
		// The store is closed on every path once it has been opened, including after a swallowed
		// write error.
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
	}

	/**
	 * There are three possible results. If the store cannot be opened, the caller gets a blank
	 * Account with unset fields. If record 1 is missing, too large or malformed, the caller gets
	 * null. Otherwise the caller gets the decoded Account.
	 */
	public static Account loadCountry() {
		Account account = new Account();
		// getRecord copies into this fixed buffer and throws if the record is longer than 1000
		// bytes. That exception lands in the catch below, so an oversized record loads as null.
		byte[] data = new byte[1000];
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("country", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayInputStream bs1 = null;
			DataInputStream ds1 = null;
			try {
				// The stream wraps the buffer before getRecord fills it. This works because
				// reading starts only after the copy, and the stream reads the array in place.
				bs1 = new ByteArrayInputStream(data);
				ds1 = new DataInputStream(bs1);
				// After openRecordStore has just created an empty store, record 1 does not exist.
				// getRecord then throws, and account becomes null.
				record.getRecord(1, data, 0);
				account.name = ds1.readUTF();
				account.countryCode = ds1.readUTF();
			} catch (Exception e) {
				account = null;
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception e) {
					account = null;
				}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
		return account;
	}

	/**
	 * Layout is a UTF zone id, the default flag, a UTF shift and a UTF name. loadTimeZone reads
	 * them back in that order.
	 */
	public static void saveTimeZone(Settings settings) {
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("time-zone", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayOutputStream bs1 = null;
			DataOutputStream ds1 = null;
			try {
				bs1 = new ByteArrayOutputStream();
				ds1 = new DataOutputStream(bs1);
				ds1.writeUTF(settings.zoneId);
				// The flag takes one byte between the zone id and the shift. loadTimeZone must
				// read the four fields in exactly this order, or later strings decode from the
				// wrong offsets.
				ds1.writeBoolean(settings.isDefault);
				ds1.writeUTF(settings.shift);
				ds1.writeUTF(settings.name);
				ds1.flush();
				byte[] data = bs1.toByteArray();
				try {
					record.setRecord(1, data, 0, data.length);
				} catch (Exception e) {
					// record 1 does not exist yet
					record.addRecord(data, 0, data.length);
				}
				bs1.reset();
			} catch (Exception ignore) {
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception ignore) {}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
	}

	/**
	 * The results mirror loadCountry. It returns a blank Settings when the store cannot be opened,
	 * null when record 1 is absent or unreadable, and the decoded fields otherwise.
	 */
	public static Settings loadTimeZone() {
		Settings settings = new Settings();
		byte[] data = new byte[1000];
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("time-zone", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayInputStream bs1 = null;
			DataInputStream ds1 = null;
			try {
				bs1 = new ByteArrayInputStream(data);
				ds1 = new DataInputStream(bs1);
				record.getRecord(1, data, 0);
				settings.zoneId = ds1.readUTF();
				// This read must follow the zone id and precede the shift. Swapping it would treat
				// a length byte as the flag and corrupt every read after it.
				settings.isDefault = ds1.readBoolean();
				settings.shift = ds1.readUTF();
				settings.name = ds1.readUTF();
			} catch (Exception e) {
				settings = null;
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception e) {
					settings = null;
				}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
		return settings;
	}

	/**
	 * A missing or open store makes the delete throw, and the exception is ignored. A following
	 * loadUserInfo then returns null.
	 */
	public static void deleteUserInfo() {
		try {
			RecordStore.deleteRecordStore("user-info");
		} catch (Exception ignore) {}
	}

	/**
	 * Layout is UTF login then UTF password, read back in that order by loadUserInfo.
	 */
	public static void saveUserInfo(Credentials credentials) {
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("user-info", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayOutputStream bs1 = null;
			DataOutputStream ds1 = null;
			try {
				bs1 = new ByteArrayOutputStream();
				ds1 = new DataOutputStream(bs1);
				// Both strings are required. A null login or password throws inside writeUTF, and
				// the save is dropped without changing the stored record.
				ds1.writeUTF(credentials.login);
				ds1.writeUTF(credentials.password);
				ds1.flush();
				byte[] data = bs1.toByteArray();
				try {
					record.setRecord(1, data, 0, data.length);
				} catch (Exception e) {
					// record 1 does not exist yet
					record.addRecord(data, 0, data.length);
				}
				bs1.reset();
			} catch (Exception ignore) {
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception ignore) {}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
	}

	/**
	 * Unlike loadCountry, this returns null when the store cannot be opened, because user is only
	 * created inside the try block. Callers can therefore treat any null result as "no stored
	 * credentials".
	 */
	public static Credentials loadUserInfo() {
		Credentials user = null;
		byte[] data = new byte[1000];
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("user-info", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayInputStream bs1 = null;
			DataInputStream ds1 = null;
			try {
				// The object is created before getRecord, so any failure after this point resets
				// user to null instead of returning half-filled credentials.
				user = new Credentials();
				bs1 = new ByteArrayInputStream(data);
				ds1 = new DataInputStream(bs1);
				record.getRecord(1, data, 0);
				user.login = ds1.readUTF();
				user.password = ds1.readUTF();
			} catch (Exception e) {
				user = null;
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception e) {
					user = null;
				}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
		return user;
	}

	public static void deleteProviderId() {
		try {
			RecordStore.deleteRecordStore("provider-id");
		} catch (Exception ignore) {}
	}

	/**
	 * Record 1 holds providerId then name. loadProviderId decodes them in that order, and a null
	 * in either field stops the save.
	 */
	public static void saveProviderId(Profile provider) {
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("provider-id", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayOutputStream bs1 = null;
			DataOutputStream ds1 = null;
			try {
				bs1 = new ByteArrayOutputStream();
				ds1 = new DataOutputStream(bs1);
				ds1.writeUTF(provider.providerId);
				ds1.writeUTF(provider.name);
				ds1.flush();
				byte[] data = bs1.toByteArray();
				try {
					record.setRecord(1, data, 0, data.length);
				} catch (Exception e) {
					// record 1 does not exist yet
					record.addRecord(data, 0, data.length);
				}
				bs1.reset();
			} catch (Exception ignore) {
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception ignore) {}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
	}

	/**
	 * It returns a blank Profile if the store cannot be opened, and null if record 1 is missing,
	 * longer than the buffer or malformed.
	 */
	public static Profile loadProviderId() {
		Profile provider = new Profile();
		byte[] data = new byte[1000];
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("provider-id", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayInputStream bs1 = null;
			DataInputStream ds1 = null;
			try {
				bs1 = new ByteArrayInputStream(data);
				ds1 = new DataInputStream(bs1);
				record.getRecord(1, data, 0);
				provider.providerId = ds1.readUTF();
				provider.name = ds1.readUTF();
			} catch (Exception e) {
				provider = null;
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception e) {
					provider = null;
				}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
		return provider;
	}

	public static void saveLanguage(String language) {
		// A null language skips the whole save without opening the store, so any previously saved
		// language stays in place.
		if (language != null) {
			RecordStore record = null;
			try {
				record = RecordStore.openRecordStore("tv-lang", true);
			} catch (Exception ignore) {}
			if (record != null) {
				ByteArrayOutputStream bs1 = null;
				DataOutputStream ds1 = null;
				try {
					bs1 = new ByteArrayOutputStream();
					ds1 = new DataOutputStream(bs1);
					ds1.writeUTF(language);
					ds1.flush();
					byte[] data = bs1.toByteArray();
					try {
						record.setRecord(1, data, 0, data.length);
					} catch (Exception e) {
						// record 1 does not exist yet
						record.addRecord(data, 0, data.length);
					}
					bs1.reset();
				} catch (Exception ignore) {
				} finally {
					try {
						if (bs1 != null) {
							bs1.close();
						}
						if (ds1 != null) {
							ds1.close();
						}
					} catch (Exception ignore) {}
				}
			}
			try {
				if (record != null) {
					record.closeRecordStore();
				}
			} catch (Exception ignore) {}
		}
	}

	/**
	 * The result is null in every failure case: the store did not open, no language was saved yet,
	 * or the record could not be decoded.
	 */
	public static String loadLanguage() {
		String language = null;
		byte[] data = new byte[1000];
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("tv-lang", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayInputStream bs1 = null;
			DataInputStream ds1 = null;
			try {
				bs1 = new ByteArrayInputStream(data);
				ds1 = new DataInputStream(bs1);
				record.getRecord(1, data, 0);
				language = ds1.readUTF();
			} catch (Exception e) {
				language = null;
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception e) {
					language = null;
				}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
		return language;
	}

	/**
	 * Deleting removes the saved language. loadLanguage then recreates an empty store and returns
	 * null.
	 */
	public static void deleteLanguage() {
		try {
			RecordStore.deleteRecordStore("tv-lang");
		} catch (Exception ignore) {}
	}

	/**
	 * The record holds three UTF strings, read in the order saveQuality writes them: quality,
	 * label, value. Any failure, including a store that cannot be opened, returns null.
	 */
	public static Rating loadQuality() {
		Rating quality = null;
		byte[] data = new byte[1000];
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("quality", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayInputStream bs1 = null;
			DataInputStream ds1 = null;
			try {
				quality = new Rating();
				bs1 = new ByteArrayInputStream(data);
				ds1 = new DataInputStream(bs1);
				record.getRecord(1, data, 0);
				quality.quality = ds1.readUTF();
				quality.label = ds1.readUTF();
				quality.value = ds1.readUTF();
			} catch (Exception e) {
				quality = null;
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception e) {
					quality = null;
				}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
		return quality;
	}

	/**
	 * All three fields must be non-null. A null one makes writeUTF throw, and the swallowed
	 * exception leaves the previous record untouched.
	 */
	public static void saveQuality(Rating quality) {
		RecordStore record = null;
		try {
			record = RecordStore.openRecordStore("quality", true);
		} catch (Exception ignore) {}
		if (record != null) {
			ByteArrayOutputStream bs1 = null;
			DataOutputStream ds1 = null;
			try {
				bs1 = new ByteArrayOutputStream();
				ds1 = new DataOutputStream(bs1);
				ds1.writeUTF(quality.quality);
				ds1.writeUTF(quality.label);
				ds1.writeUTF(quality.value);
				ds1.flush();
				byte[] data = bs1.toByteArray();
				try {
					record.setRecord(1, data, 0, data.length);
				} catch (Exception e) {
					// record 1 does not exist yet
					record.addRecord(data, 0, data.length);
				}
				bs1.reset();
			} catch (Exception ignore) {
			} finally {
				try {
					if (bs1 != null) {
						bs1.close();
					}
					if (ds1 != null) {
						ds1.close();
					}
				} catch (Exception ignore) {}
			}
		}
		try {
			if (record != null) {
				record.closeRecordStore();
			}
		} catch (Exception ignore) {}
	}
}
