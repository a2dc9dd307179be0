/*
 * Masks text shown in a view: characters before the limit are displayed as 'X', spaces stay
 * visible, and later characters show as typed.
 */
package com.alrarix.utils.edittext

import android.text.method.PasswordTransformationMethod
import android.view.View

class HiddenTransformationMethod constructor(private val limit: Int) :
    PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence, view: View?): CharSequence? {
        return PasswordCharSequence(limit, source)
    }

    class PasswordCharSequence constructor(private val limit: Int, private val mSource: CharSequence) :
        CharSequence {
        private val space = ' '
        private val replace = 'X'

        /**
         * For limit 4, "ab cdef" reads as "XX Xdef". Masking happens on each read, so the source
         * text itself is never changed.
         */
        override fun get(index: Int): Char {
            var character = mSource[index]
            if (character == space) {
                character = space
            } else if (index < limit) {
                character = replace
            }
            return character
        }

        override val length: Int
            get() = mSource.length

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence = mSource.subSequence(startIndex, endIndex)
    }
}
