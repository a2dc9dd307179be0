/*
 * Reads the my-data feature's display texts from ApaMetaDataRepository by fixed keys, and derives
 * a family-plan restriction flag from MySubscription. Nothing is cached. Every method and property
 * goes back to the repository or the subscription on each call, so callers always get the current
 * values. The two injected collaborators are used independently, and no call order is required.
 */
package com.fenrofen.domain.usecase.mydata

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.internal.StabilityInferred
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.mydata.MyDataUseCase
import com.fenrofen.entity.mydata.MyDataFields
import com.draralor.imk.model.MySubscription
import javax.inject.Inject

@StabilityInferred(parameters = 0)
class MyDataUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val mySubscription: MySubscription) :
    MyDataUseCase {

    /**
     * The arguments are positional and all of the same String type, so their order must match the
     * MyDataFields constructor. Moving one key swaps two labels without any compile error. The
     * with block only lets getApaText be called without qualification.
     */
    override fun buildMyDataFields(): MyDataFields {
        with(apaMetaDataRepository) {
            return MyDataFields(
                getApaText(NAME_LABEL_KEY),
                getApaText(DATE_LABEL_KEY),
                getApaText(EMAIL_LABEL_KEY),
                getApaText(BUTTON_LABEL_KEY),
                getApaText(ADDRESS_LABEL_KEY),
                getApaText(ADDRESS_MASK_LABEL_KEY),
                getApaText(ADDRESS_DESCRIPTION_LABEL_KEY),
            )
        }
    }

    /**
     * The result is true when the family plan is blocked or when the user already has one. Both
     * values are read into locals first, so both are evaluated even when the first is already
     * true.
     */
    override fun isFamilyPlanRestriction(): Boolean {
        val isFamilyPlanBlocked = mySubscription.isFamilyPlanBlocked
        val isFamilyPlanOwner = mySubscription.doesUserHaveFamilyPLan()
        return isFamilyPlanBlocked || isFamilyPlanOwner
    }
    /**
     * These custom getters run a fresh repository lookup on every access. Their placeholder keys
     * differ from the label keys that buildMyDataFields uses.
     */
    override val nameLabel: String get() {
        return apaMetaDataRepository.getApaText(MY_DATA_LABEL_NAME_KEY)
    }

    override val birthDateLabel: String get() {
        return apaMetaDataRepository.getApaText(MY_DATA_LABEL_BIRTHDATE_KEY)
    }

    override val emailLabel: String get() {
        return apaMetaDataRepository.getApaText(MY_DATA_LABEL_EMAIL_KEY)
    }

    override fun getInactiveSectionMessage(): String {
        return apaMetaDataRepository.getApaText(TOAST_MESSAGE_KEY)
    }

    override fun toolbarTitle(): String {
        return apaMetaDataRepository.getApaText(TOOLBAR_TITLE_KEY)
    }

    companion object {
        @VisibleForTesting
        const val TOOLBAR_TITLE_KEY = "title_perfil"

        @VisibleForTesting
        const val MY_DATA_LABEL_NAME_KEY = "my_data_name_placeholder"

        @VisibleForTesting
        const val MY_DATA_LABEL_BIRTHDATE_KEY = "my_data_birthdate_placeholder"

        @VisibleForTesting
        const val MY_DATA_LABEL_EMAIL_KEY = "my_data_email_placeholder"

        @VisibleForTesting
        const val TOAST_MESSAGE_KEY = "toast_mydata_inactive_section"

        @VisibleForTesting
        const val NAME_LABEL_KEY = "my_data_name_and_lastname_label"

        @VisibleForTesting
        const val DATE_LABEL_KEY = "my_data_birthdate_label"

        @VisibleForTesting
        const val EMAIL_LABEL_KEY = "my_data_email_label"

        @VisibleForTesting
        const val ADDRESS_LABEL_KEY = "address_label"

        @VisibleForTesting
        const val ADDRESS_MASK_LABEL_KEY = "address_mask"

        @VisibleForTesting
        const val ADDRESS_DESCRIPTION_LABEL_KEY = "address_description"

        @VisibleForTesting
        const val BUTTON_LABEL_KEY = "go_delete_account_button_label"
    }
}
