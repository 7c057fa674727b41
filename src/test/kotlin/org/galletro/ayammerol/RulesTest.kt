/*
 * Checks rules that need no screen: the app.util toArray copies, NumberFormatter's grouping and
 * JsonConverter's parse. The lying collection reports a size that differs from what its iterator
 * yields, showing that copying follows the iterator rather than the size.
 */
package org.galletro.ayammerol

import app.util.EMPTY_ARRAY
import app.util.toArray as copyToArray
import format.NumberFormatter
import model.Addon
import network.JsonConverter
import org.json.JSONException
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    /** Reports [size] elements but yields [elements]. */
    private fun lying(size: Int, vararg elements: Any?) = object : AbstractCollection<Any?>() {
        override val size = size
        override fun iterator() = elements.iterator()
    }

    @Test
    fun toArrayCopiesWhatTheIteratorYields() {
        assertArrayEquals(arrayOf("a", "b"), listOf("a", "b").copyToArray())
        // An empty source gives back the shared EMPTY_ARRAY rather than a new array.
        assertSame(EMPTY_ARRAY, emptyList<Any>().copyToArray())
        // A size of 3 with one element gives one element, and a size of 1 with three elements
        // gives three.
        assertArrayEquals(arrayOf(1), lying(3, 1).copyToArray())
        assertArrayEquals(arrayOf(1, 2, 3), lying(1, 1, 2, 3).copyToArray())
    }

    @Test
    fun toArrayIntoAnArrayFillsItOrMakesOneOfItsType() {
        val big = arrayOf<Any?>("x", "x", "x")
        // A target that is big enough is filled and returned itself; the slot after the last
        // element is set to null, and later slots keep their values.
        assertSame(big, listOf("a").copyToArray(big))
        assertArrayEquals(arrayOf("a", null, "x"), big)
        @Suppress("UNCHECKED_CAST")
        val small = arrayOfNulls<String>(1) as Array<Any?>
        // A target too small for two elements leads to a new array of the target's component type,
        // here String.
        val copy = listOf("a", "b").copyToArray(small)
        assertArrayEquals(arrayOf("a", "b"), copy)
        assertEquals(String::class.java, copy.javaClass.componentType)
        assertArrayEquals(arrayOf<Any?>(null, "x"), lying(2).copyToArray(arrayOf("x", "x")))
    }

    @Test
    fun numberFormatterGroupsDigits() {
        assertEquals("999", NumberFormatter(3).format(999))
        assertEquals("1,234,567", NumberFormatter(3).format(1234567))
        assertEquals("-1,000", NumberFormatter(3).format(-1000))
        // Groups are counted from the right, so 12345 with a group size of 2 becomes 1,23,45.
        assertEquals("1,23,45", NumberFormatter(2).format(12345))
    }

    @Test
    fun jsonConverterReadsAddons() {
        val json = JSONObject(
            """{"addons": [{"title": "T", "author": "A", "state": "Success", "images": ["/pictures/p.png"], "likes": 5,
                "achievements": [{"name": "N", "count": 2}], "products": [{"name": "P", "price": 3}], "link": "L"},
              {"title": "U", "author": "B", "state": "Loading", "link": "M"}]}"""
        )
        // The absolute picture path /pictures/p.png replaces the base path /base/ but keeps its
        // host and port.
        val (success, loading) = JsonConverter().convert(json, "http://127.0.0.1:1/base/")
        assertEquals(listOf("http://127.0.0.1:1/pictures/p.png"), success.images)
        assertEquals(Addon.State.Success, success.state)
        assertEquals(5, success.likes)
        assertEquals("N", success.achievements.single().name)
        assertEquals(3, success.products.single().price)
        assertEquals(Addon.State.Loading, loading.state)
        assertEquals(0, loading.visits)
        assertEquals("", loading.created)
        assertEquals(emptyList<Any>(), loading.images + loading.achievements + loading.products)
        // A missing required field, here author, throws JSONException.
        assertThrows(JSONException::class.java) { JsonConverter().convert(JSONObject("""{"addons": [{"title": "T"}]}"""), "") }
        // A state name other than Loading or Success throws from valueOf.
        assertThrows(IllegalArgumentException::class.java) {
            JsonConverter().convert(JSONObject("""{"addons": [{"title": "T", "author": "A", "state": "Gone", "link": "L"}]}"""), "")
        }
    }
}
