package unnamed;

/**
 * Callback that receives the options menu whose state has changed.
 */
public interface MenuChangeListener {
    void onChange(final AppContext menu);
}
