package unnamed;

/**
 * Marks an item made from a page element that may hold other items.
 */
public interface ItemListener {
}
