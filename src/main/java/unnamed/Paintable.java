package unnamed;

/**
 * Marks an item that paints itself in a row of the screen.
 */
public interface Paintable {
}
