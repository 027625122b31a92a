/*
 * Loads media players by file name, caches each created VideoCapture in memory, and can save its
 * bytes to the StringTokens store, as ImageCache does for images.
 */
package unnamed;

import java.util.Hashtable;

public final class ResourceLoader {
    private static Hashtable playersByName = new Hashtable();
    public static VideoCapture load(String path) {
        return load(path, true);
    }
    /**
     * A null path or missing data returns null and caches nothing, so later calls try again.
     */
    public static VideoCapture load(String path, boolean persist) {
        if (path != null) {
            CachedFile file = new CachedFile(path, false);
            String name = file.getName();
            if (playersByName.containsKey(name)) {
                return (VideoCapture)playersByName.get(name);
            }
            byte[] data = file.getData();
            if (data != null) {
                VideoCapture player = AppContext.getContext().createPlayer(name, data, 0, data.length);
                playersByName.put(name, player);
                if (persist) {
                    StringTokens store = StringTokens.getInstance();
                    if (!store.contains(name)) {
                        store.store(name, data);
                    }
                }
                return player;
            }
        }
        return null;
    }
}
