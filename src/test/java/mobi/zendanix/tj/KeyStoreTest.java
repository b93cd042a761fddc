/*
 * Checks that KeyStore.hasKey answers true for a put key and false for an absent one, and that
 * once the ALL_KEYS entry is put it answers true for any key.
 */
package mobi.zendanix.tj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyStoreTest {

    @Test
    public void hasKeySeesPresentAndAbsentKeysAndTheWildcard() {
        KeyStore store = new KeyStore();
        store.put("app_key", "abc");

        assertTrue(store.hasKey("app_key"));
        assertFalse(store.hasKey("secret"));

        store.put(KeyStore.ALL_KEYS, "1");
        assertTrue(store.hasKey("secret"));
    }
}
