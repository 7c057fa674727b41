/*
 * Copies a collection into an Object array by walking its iterator rather than trusting its
 * reported size, so the result holds exactly the elements that were iterated. One variant
 * allocates its own array. The other fills the caller's array when it is large enough, and
 * otherwise fills a new array of the same component type.
 */
package app.util

/**
 * Returned for every empty result of the no-argument variant, so those callers share one
 * zero-length instance.
 */
@JvmField
val EMPTY_ARRAY = arrayOfNulls<Any>(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = this.size
    if (size != 0) {
        val iterator = iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var idx = 0
            while (true) {
                val next = idx + 1
                result[idx] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // The collection yielded more elements than it reported: grow by about half
                    var newlen = next * 3 + 1 ushr 1
                    // Example: next = 4 gives 13 ushr 1 = 6. ushr reads an overflowed product as
                    // unsigned; if the result is still not above next, the length is capped at
                    // Int.MAX_VALUE - 2, and reaching that cap throws OutOfMemoryError.
                    if (newlen <= next) {
                        if (next >= Int.MAX_VALUE - 2)
                            throw OutOfMemoryError()
                        newlen = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newlen)
                } else if (!iterator.hasNext()) {
                    // The collection yielded fewer elements than it reported: with a reported size
                    // of 5 and three elements yielded, this returns a copy of length 3.
                    return result.copyOf(next)
                }
                idx = next
            }
        }
    }
    return EMPTY_ARRAY
}

@Suppress("UNCHECKED_CAST")
fun Collection<*>.toArray(array: Array<Any?>): Array<Any?> {
    val size = this.size
    if (size == 0) {
        if (array.isNotEmpty()) {
            array[0] = null
        }
    } else {
        val iterator = iterator()
        if (iterator.hasNext()) {
            // A too-small caller array is replaced by a new one of its component type, so every
            // element must fit that type or storing it throws ArrayStoreException.
            var result = if (size <= array.size) array
            else java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>

            var idx = 0
            while (true) {
                val next = idx + 1
                result[idx] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // The collection yielded more elements than it reported: grow by about half
                    var newlen = next * 3 + 1 ushr 1
                    if (newlen <= next) {
                        if (next >= Int.MAX_VALUE - 2)
                            throw OutOfMemoryError()
                        newlen = Int.MAX_VALUE - 2
                    }
                    result = result.copyOf(newlen)
                } else if (!iterator.hasNext()) {
                    // When iteration ends inside the caller's own array, the slot after the last
                    // element is set to null to mark the end and the array itself is returned; a
                    // grown copy is trimmed instead.
                    if (result === array) {
                        array[next] = null
                        return array
                    }
                    return result.copyOf(next)
                }
                idx = next
            }
        }
        // Reached when the reported size is non-zero but the iterator yields nothing; this is
        // treated like an empty collection.
        if (array.isNotEmpty()) {
            array[0] = null
        }
    }
    return array
}
