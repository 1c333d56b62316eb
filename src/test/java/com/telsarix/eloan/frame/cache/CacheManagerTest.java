/*
 * Saves a list through CacheManager and reads it back in three ways. First it comes back as the
 * very same object from memory. Once the disk file under net/ exists and the memory entry is
 * removed, it comes back as an equal but distinct copy from disk, which is then put back in
 * memory. An unknown key gives null.
 */
package com.telsarix.eloan.frame.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.telsarix.eloan.careloan.AppTest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class CacheManagerTest extends AppTest {
    /**
     * A sentinel that differs from null, so load can tell "no answer yet" apart from a miss that
     * delivers null.
     */
    private static final Object NOTHING = new Object();
    private CacheManager cache;

    @Test
    public void aSavedValueComesFromMemoryThenFromDiskAndAMissGivesNull() throws Exception {
        cache = CacheManager.getInstance(app);
        ArrayList<String> regions = new ArrayList<>(Arrays.asList("440000", "广东省"));

        cache.save("province", regions);
        assertSame(regions, load("province"));

        // The disk write happens in the background. Removing the entry before the file exists
        // would leave nothing for the next load to read.
        waitFor("the disk copy", () -> new File(app.getExternalCacheDir(), "net/" + CacheKeys.toKey("province") + ".0").exists());
        // Only the memory copy is cleared, because the next load still finds the value on disk.
        cache.remove("province");
        Object fromDisk = load("province");
        assertEquals(regions, fromDisk);
        assertNotSame(regions, fromDisk);
        assertSame(fromDisk, load("province")); // the disk hit went back into memory

        assertNull(load("city"));
    }

    private Object load(String key) throws Exception {
        Object[] box = {NOTHING};
        cache.load(key, ArrayList.class).subscribe(v -> box[0] = v);
        waitFor("the cache", () -> box[0] != NOTHING);
        return box[0];
    }
}
