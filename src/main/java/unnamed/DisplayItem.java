package unnamed;

/**
 * Marks what the screen shows as one whole: the screen and the popup dialog.
 */
public interface DisplayItem {
}
