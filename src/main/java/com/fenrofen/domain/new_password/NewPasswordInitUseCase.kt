/*
 * Declares one call that builds the NewPasswordFields text set.
 */
package com.fenrofen.domain.new_password

import com.fenrofen.entity.new_password.NewPasswordFields

interface NewPasswordInitUseCase {
    fun initializeTexts(): NewPasswordFields
}
