/*
 * Backs the user-data screen, and initializeViewModel must run first. It fills in the screen
 * title, the delete-account callback, the field definitions and the user loaded from shared
 * preferences, and records a Firebase screen view. The getters then read that stored user and fall
 * back to use-case labels when a value is empty, so the screen shows a placeholder instead of a
 * blank. The header name is published separately through letterValue once prepareHeaderUserName
 * runs.
 */
package com.fenrofen.presentation.mydata

import android.content.Context
import androidx.lifecycle.ViewModel
import com.alrarix.utils.UserNameUtil
import com.fenrofen.domain.mydata.MyDataUseCase
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.mydata.MyDataFields
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class MyDataViewModel @Inject constructor(
    private val myDataUseCase: MyDataUseCase,
    val imageManagerRepository: ImageManagerRepository,
    val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : ViewModel() {

    var user: User = User()
    var myDataFields: MyDataFields = MyDataFields()
    /**
     * Set only by initializeViewModel; reading it before that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var goToDeleteAccount: () -> Unit
    var screenName: String = ""

    private val _letterValue = MutableStateFlow("")
    val letterValue: StateFlow<String> = _letterValue.asStateFlow()

    fun getFullUserName(): String {
        // Trimming before the emptiness check means a name made only of spaces also falls back to
        // the name label.
        return user.fullName.trim().ifEmpty { myDataUseCase.nameLabel }
    }

    fun getUserBirthDate(): String {
        return user.borndate.ifEmpty { myDataUseCase.birthDateLabel }
    }

    fun getUserEmail(): String {
        return user.email.ifEmpty { myDataUseCase.emailLabel }
    }

    fun initializeViewModel(
        context: Context,
        goToDeleteAccount: () -> Unit,
    ) {
        screenName = myDataUseCase.toolbarTitle()
        this.goToDeleteAccount = goToDeleteAccount
        myDataFields = myDataUseCase.buildMyDataFields()
        // Replaces the default User, so the getters reflect stored data only after this call.
        user = User.loadSharedPreference(context)
        firebaseEngagementUseCase.sendScreen(context, FIREBASE_USER_DATA_SCREEN_NAME)
    }

    fun isNetUser(context: Context): Boolean {
        return LoginRegisterReq.isNetUser(context)
    }

    fun getInactiveSectionMessage(): String {
        return myDataUseCase.getInactiveSectionMessage()
    }

    fun isFamilyPlan(): Boolean {
        return myDataUseCase.isFamilyPlanRestriction()
    }

    fun prepareHeaderUserName() {
        // Copies whatever UserNameUtil holds at call time; letterValue keeps its initial value
        // until this runs.
        _letterValue.value = UserNameUtil.userName
    }

    companion object {
        private const val FIREBASE_USER_DATA_SCREEN_NAME = "user_data"
    }

}
