/*
 * Declares what the personal data screen needs: its fields, toolbar title, family plan restriction
 * check, labels and an inactive-section message.
 */
package com.fenrofen.domain.mydata

import com.fenrofen.entity.mydata.MyDataFields

interface MyDataUseCase {
    fun buildMyDataFields(): MyDataFields
    fun toolbarTitle(): String
    fun isFamilyPlanRestriction(): Boolean
    val nameLabel: String
    val emailLabel: String
    val birthDateLabel: String
    fun getInactiveSectionMessage(): String
}
