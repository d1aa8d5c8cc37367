// Stand-in for the McuMgr library (not served here): the images of one firmware upgrade.
package io.runtime.mcumgr.dfu.mcuboot.model;

import java.util.ArrayList;
import java.util.List;

import io.runtime.mcumgr.exception.McuMgrException;

public class ImageSet {
    private final List<byte[]> images = new ArrayList<>();

    /** Adds one image; an empty one is refused. */
    public ImageSet load(byte[] image) throws McuMgrException {
        if (image == null || image.length == 0) {
            throw new McuMgrException("Empty image");
        }
        images.add(image);
        return this;
    }

    public ImageSet addImage(List<byte[]> more) {
        images.addAll(more);
        return this;
    }

    public List<byte[]> getImages() {
        return images;
    }
}
