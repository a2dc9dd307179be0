/*
 * Checks the new-password form's combined rule and the four single rules. Each validateText
 * returns a flow collected to a list. A value is emitted only when the result differs from the one
 * that instance last emitted, and the starting state is false. That is why one form instance is
 * reused across calls.
 */
package com.fenrofen.domain.usecase.new_password

import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** The new-password form: its button follows whether both entries pass every rule, told only when that changes. */
class NewPasswordRulesTest {

    @Test
    fun theFormTurnsValidOnceBothEntriesPassEveryRuleAndIsToldOnlyOfChanges() = runBlocking {
        // One instance for the whole test: its last emitted state decides what each call emits.
        val form = NewPasswordTextFieldEvalUseCaseImpl()

        // short, no digit, one case only, different: still invalid, so nothing is told
        assertEquals(emptyList<Boolean>(), form.validateText("Abcdef1", "Abcdef1").toList())
        assertEquals(emptyList<Boolean>(), form.validateText("Abcdefgh", "Abcdefgh").toList())
        assertEquals(emptyList<Boolean>(), form.validateText("abcdefg1", "abcdefg1").toList())
        assertEquals(emptyList<Boolean>(), form.validateText("Abcdefg1", "Abcdefg2").toList())

        // First passing pair: eight characters, a digit, both cases and equal. The state flips to
        // true and true is emitted, while the next passing pair emits nothing; 9-character passing
        // entries show the limit is a minimum.
        assertEquals(listOf(true), form.validateText("Abcdefg1", "Abcdefg1").toList())
        assertEquals(emptyList<Boolean>(), form.validateText("Abcdefg12", "Abcdefg12").toList())
        assertEquals(listOf(false), form.validateText("Abcdefg12", "Abcdefg1").toList())
    }

    @Test
    fun eachHintRuleIsToldWhenItsOwnConditionFlips() = runBlocking {
        val length = ValidateValidateLengthUseCaseImpl()
        val number = ValidateValidateNumberUseCaseImpl()
        val cases = ValidateValidateUpperCaseLowerCaseUseCaseImpl()
        val same = ValidateSamePasswordUseCaseImpl()

        assertEquals(listOf(true), length.validateText("abcdefgh").toList())
        assertEquals(listOf(false), length.validateText("abcdefg").toList())
        // A failing first text emits nothing while a passing one emits true, since each rule
        // starts from false; length flips at 8 characters versus 7.
        assertEquals(emptyList<Boolean>(), number.validateText("abc").toList())
        assertEquals(listOf(true), number.validateText("abc1").toList())
        assertEquals(emptyList<Boolean>(), cases.validateText("AB").toList())
        assertEquals(listOf(true), cases.validateText("Ab").toList())
        assertEquals(listOf(true), same.validateText("Abcdefg1", "Abcdefg1").toList())
        assertEquals(listOf(false), same.validateText("Abcdefg1", "abcdefg1").toList())
    }
}
