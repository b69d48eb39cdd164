/*
 * Device stand-in: the phone's messaging API (JSR-120, javax.wireless.messaging), which
 * MicroEmulator 2.0.4 lacks. Only the members the program calls.
 */
package javax.wireless.messaging;

/**
 * A message a MessageConnection sends.
 */
public interface Message {
}
