package unnamed;

/**
 * Marks what draws on a Painter: the painter layers of a screen.
 */
public interface Drawable {
}
