/*
 * Checks the stored form of string lists: each key's value is PREFIX followed by Base64 of the
 * list's Java serialization, which the test strips and deserializes back.
 */
package app.datastore

import h6.k1_2
import java.io.File
import java.io.ObjectInputStream
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import m0.b0_2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder

class PreferencesPluginTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aStringListIsStoredAsThePrefixThenItsEncoding() {
        val plugin = k1_2(b0_2(File(folder.root, "preferences"), emptyMap<String, Any?>(), CoroutineScope(Job())))
        plugin.setStringList("letters", listOf("a", "b"))
        plugin.setStringList("more", listOf("c"))
        // An empty list is stored too and comes back as an empty list.
        plugin.setStringList("none", emptyList())
        // setStringList blocks until each update is done, so first() sees all three keys.
        val stored = runBlocking { plugin.store.data.first() } as Map<*, *>
        val lists = stored.mapValues { (_, value) ->
            val encoded = value as String
            assertTrue(encoded.startsWith(PREFIX))
            ObjectInputStream(Base64.getDecoder().decode(encoded.removePrefix(PREFIX)).inputStream()).readObject()
        }
        // List equality compares elements, so the deserialized lists match listOf whatever their
        // class.
        assertEquals(mapOf("letters" to listOf("a", "b"), "more" to listOf("c"), "none" to emptyList<String>()), lists)
    }

    private companion object {
        const val PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu"
    }
}
