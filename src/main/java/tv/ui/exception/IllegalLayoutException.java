package tv.ui.exception;

/**
 * Thrown by a panel given a size or an item count it cannot lay out.
 */
public class IllegalLayoutException extends RuntimeException {
}
