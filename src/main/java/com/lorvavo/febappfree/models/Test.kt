package com.lorvavo.febappfree.models

/**
 * One question of the "Угадайка" game, read from a line of a text_ugadai_ array in the form
 * "question|answer 1|answer 2|answer 3|number of the right answer (1 to 3)".
 */
class Test(line: String) {
    val question: String
    val answers: List<String>
    val goodAnswer: Int

    init {
        // Spaces around the bars are trimmed. A line with fewer than five parts throws, and extra
        // parts are ignored.
        val parts = line.split("|").map { it.trim() }
        question = parts[0]
        answers = parts.subList(1, 4)
        // Counts from 1, so it is not an index into answers. A non-number throws.
        goodAnswer = parts[4].toInt()
    }
}
