/*
 * Splits state.input into the ranges that lie between successive matches, yielding each gap and
 * then a final range from the last match end to the input's end. Ranges are computed lazily, one
 * at a time: hasNext and next call computeNext only while status is unknown, and next resets
 * status so the following call computes again.
 */
package unnamed

import kotlin.ranges.IntRange

class RegexMatchIterator(private val state: SearchState) : Iterator<IntRange> {
    private var searchPos: Int
    private var nextIndex: Int
    private var matchCount = 0
    private var status = -1 // -1 = unknown, 0 = none, 1 = ready
    private var currentRange: IntRange? = null

    init {
        val startPos = state.startIndex.coerceAtMost(state.input.length)
        searchPos = startPos
        nextIndex = startPos
    }

    private fun computeNext() {
        // nextIndex becomes -1 once the tail range has been produced, so the next computation
        // reports no more elements.
        if (nextIndex < 0) {
            status = 0
            currentRange = null
            return
        }
        // matchCount is incremented only for a positive limit, and the limit-th range is the tail.
        // For example, a limit of 2 yields one gap and then the rest of the input.
        if (state.limit > 0 && ++matchCount >= state.limit || nextIndex > state.input.length) {
            currentRange = searchPos..StringTrimmer.lastIndex(state.input)
            nextIndex = -1
        } else {
            val matchResult = state.nextMatch(state.input, nextIndex)
            if (matchResult == null) {
                currentRange = searchPos..StringTrimmer.lastIndex(state.input)
                nextIndex = -1
            } else {
                val (index, length) = matchResult
                currentRange = searchPos until index
                searchPos = index + length
                // After an empty match the search steps one position further; otherwise the same
                // empty match would be found again forever.
                nextIndex = if (length == 0) searchPos + 1 else searchPos
            }
        }
        status = 1
    }

    override operator fun hasNext(): Boolean {
        if (status == -1) computeNext()
        return status == 1
    }

    override operator fun next(): IntRange {
        if (status == -1) computeNext()
        if (status == 0) throw NoSuchElementException()
        val outgoingCall = currentRange as IntRange
        currentRange = null
        status = -1
        return outgoingCall
    }
}
