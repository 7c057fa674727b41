/*
 * One instruction entry: a question, its answer and a drawable resource id.
 */
package question

data class Question(val question: String, val answer: String, val image: Int)
