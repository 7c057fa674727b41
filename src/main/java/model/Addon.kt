/*
 * An addon's fields as read from the server's JSON, together with the achievement and product rows
 * that its screen lists.
 */
package model

data class Addon(
    val title: String,
    val author: String,
    val description: String,
    val images: List<String>,
    val state: State,
    val likes: Int,
    val dislikes: Int,
    val created: String,
    val visits: Int,
    val online: String,
    val serverSize: String,
    val achievements: List<Achievement>,
    val products: List<Product>,
    val link: String
) {
    /**
     * Matched by exact name against the JSON state, so any other name fails with
     * IllegalArgumentException.
     */
    enum class State { Loading, Success }
}

data class Achievement(val name: String, val count: Int)

data class Product(val name: String, val price: Int)
