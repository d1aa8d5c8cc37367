package com.almelia.atshared.ota;

import com.almelia.atshared.utils.IOUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import io.runtime.mcumgr.dfu.mcuboot.model.ImageSet;
import io.runtime.mcumgr.dfu.suit.model.CacheImageSet;
import io.runtime.mcumgr.exception.McuMgrException;

/**
 * A firmware update package: a zip whose manifest.json lists its files, each with its type: a
 * SUIT envelope ("suit-envelope"), a cache partition image ("cache") or a firmware image.
 */
final class ZipPackage {
    private final Map<String, byte[]> entries = new HashMap<>();
    private final JSONArray files;

    ZipPackage(byte[] data) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(data))) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                entries.put(entry.getName(), IOUtils.toByteArray(zip));
            }
        }
        byte[] manifest = entries.get("manifest.json");
        if (manifest == null) {
            throw new IOException("No manifest.json in the package");
        }
        try {
            files = new JSONObject(new String(manifest, StandardCharsets.UTF_8)).getJSONArray("files");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** The SUIT envelope, or null when the package has none. */
    byte[] getSuitEnvelope() throws IOException {
        for (int i = 0; i < files.length(); i++) {
            if ("suit-envelope".equals(type(i))) {
                return content(i);
            }
        }
        return null;
    }

    /** The cache partition images, or null when the package has none. */
    CacheImageSet getCacheBinaries() throws IOException {
        CacheImageSet cache = null;
        for (int i = 0; i < files.length(); i++) {
            if ("cache".equals(type(i))) {
                if (cache == null) {
                    cache = new CacheImageSet();
                }
                cache.add(content(i));
            }
        }
        return cache;
    }

    /** The firmware images: every file that is neither an envelope nor a cache image. */
    ImageSet getBinaries() throws IOException, McuMgrException {
        ImageSet images = new ImageSet();
        boolean any = false;
        for (int i = 0; i < files.length(); i++) {
            String type = type(i);
            if (!"suit-envelope".equals(type) && !"cache".equals(type)) {
                images.load(content(i));
                any = true;
            }
        }
        if (!any) {
            throw new IOException("No firmware image in the package");
        }
        return images;
    }

    private String type(int i) {
        JSONObject file = files.optJSONObject(i);
        return file == null ? null : file.optString("type", null);
    }

    private byte[] content(int i) throws IOException {
        JSONObject file = files.optJSONObject(i);
        String name = file == null ? null : file.optString("file", null);
        byte[] content = name == null ? null : entries.get(name);
        if (content == null) {
            throw new IOException("File not found: " + name);
        }
        return content;
    }
}
