package com.fenrofen.domain.usecase.editemail

import kotlinx.coroutines.flow.single
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The edit-email screen's check of the new address: the whole text must be one well-formed address. */
class EmailEvaluatorTest {

    private val evaluator = EmailEvaluatorUseCaseImpl()

    private fun valid(email: String) = runBlocking { evaluator.validateText(email).single() }

    @Test
    fun onlyAWholeWellFormedAddressPasses() {
        assertTrue(valid("ana.lopez+music@mail-box.com.mx"))
        assertFalse(valid(" ana@mail.com"))
        assertFalse(valid("ana@mail"))
    }
}
