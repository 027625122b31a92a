package unnamed;

/**
 * Callback that receives the menu Engine whose state has changed.
 */
public interface MenuChangeListener {
    void onChange(final AppContext menu);
}
