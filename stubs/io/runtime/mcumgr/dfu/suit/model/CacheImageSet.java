// Stand-in for the McuMgr library (not served here): the raw images for a device's cache
// partitions, sent with a SUIT envelope.
package io.runtime.mcumgr.dfu.suit.model;

import java.util.ArrayList;
import java.util.List;

public class CacheImageSet {
    private final List<byte[]> images = new ArrayList<>();

    public void add(byte[] image) {
        images.add(image);
    }

    public List<byte[]> getData() {
        return images;
    }
}
