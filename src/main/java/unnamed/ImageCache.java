/*
 * Loads images by file name, keeps each decoded Bitmap in memory, and can also save the raw bytes
 * to the StringTokens store. Each image goes into a name-to-image map and onto a name list and a
 * byte-size list that are appended together. trimCache walks those lists by shared index to evict
 * the largest images when memory is low. A fallback image, decoded from default.png when the class
 * loads, is returned whenever loading or decoding fails.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class ImageCache {
    private static Bitmap defaultImage;
    static {
        // Runs before the field initializers below, because static initialization follows text
        // order.
        byte[] defaultBytes = AppContext.readResource("default.png");
        defaultImage = AppContext.getContext().createImage(defaultBytes, 0, defaultBytes.length);
    }
    private static Hashtable imagesByName = new Hashtable();
    private static Vector imageNames = new Vector();
    private static byte[] lastBytes = null;
    private static Vector imageSizes = new Vector();
    public static Bitmap getImage(String path) {
        return loadImage(path, true);
    }
    public static void removeImage(String name) {
        if (name != null) {
            imagesByName.remove(name);
            imageNames.removeElement(name);
        }
    }
    // Drops the largest cached images while more than half of the heap is in use.
    public static void trimCache() {
        try {
            // Example: with 1000 bytes total and 300 free, usage is 70 percent, so the largest
            // image is evicted and the test repeats after System.gc(). Once the lists are empty,
            // elementAt throws and the empty catch ends the loop.
            while (100.0 - Runtime.getRuntime().freeMemory() / (double)Runtime.getRuntime().totalMemory() * 100.0 > 50.0) {
                int largestSize = 0;
                int largestIndex = 0;
                for (int index = 0; index < imageSizes.size(); index++) {
                    int size = ((Integer)imageSizes.elementAt(index)).intValue();
                    if (size > largestSize) {
                        largestIndex = index;
                        largestSize = size;
                    }
                }
                String name = (String)imageNames.elementAt(largestIndex);
                imageSizes.removeElementAt(largestIndex);
                removeImage(name);
                System.gc();
            }
        }
        catch (Exception e) {
        }
    }
    /**
     * A failed load returns the fallback without caching it, so the next call tries again; a null
     * path returns null.
     */
    public static Bitmap loadImage(String path, boolean persist) {
        if (path != null) {
            CachedFile file = new CachedFile(path, false, false);
            String name = file.getName();
            if (imagesByName.containsKey(name)) {
                return (Bitmap)imagesByName.get(name);
            }
            try {
                lastBytes = file.getData();
                Bitmap image = AppContext.getContext().createImage(lastBytes, 0, lastBytes.length);
                imagesByName.put(name, image);
                imageNames.addElement(name);
                imageSizes.addElement(new Integer(lastBytes.length));
                if (persist) {
                    StringTokens store = StringTokens.getInstance();
                    if (!store.contains(name)) {
                        store.store(name, lastBytes);
                    }
                }
                return image;
            }
            catch (Exception e) {
                return defaultImage;
            }
        }
        return null;
    }
}
