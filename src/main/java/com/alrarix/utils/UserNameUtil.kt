/*
 * Works out how a user is shown on screen, as a display name, a toolbar letter and an avatar
 * image. A companion object holds the current User, read from shared preferences, and an
 * ImageManager that every loader shares. Names fall back from name to email to the
 * placeholder_username metadata string. Avatars come from a facebook URL through the image manager
 * when one is present, and a failed load falls back to the placeholder drawable. Otherwise the
 * avatar is a first-letter image, or the placeholder when the name is the placeholder text itself.
 */
package com.alrarix.utils

import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.alrarix.common.utils.GeneralLog
import com.alrarix.imagemanager.interfaces.ImageCallback
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.fenrofen.utils.isValidString
import com.draralor.imk.application.MyApplication
import com.draralor.imk.lib.R
import com.draralor.imk.model.User
import com.draralor.imk.utils.Util
import java.util.Locale

class UserNameUtil {

    companion object {

        val imageManager = ImageManager.getInstance()
        /**
         * Loaded once when the companion initializes. It is a var, and every getter and loader
         * reads it on each access, so assigning a new User changes all of their results.
         */
        var user: User = User.loadSharedPreference(MyApplication.getAppContext())

        val userName: String
            get() {
                // Null and empty both count as missing, so a user with name "" and an email set
                // yields the email.
                return when {
                    hasName(user.name) -> user.name
                    hasEmail(user.email) -> user.email
                    else -> ApaManager.mInstance.metadata.getString("placeholder_username")
                }
            }

        val userNameSectionHome: String
            get() = if (hasName(user.name)) {
                user.name
            } else ApaManager.mInstance
                .getMetadata().getString("placeholder_username")


        val toolbarLetter: String
            get() {
                // Tests with isValidString instead of hasName. The result is the first character
                // uppercased with Locale.ROOT, so "maria" gives "M", and it is "" when neither the
                // name nor the email qualifies.
                val name: String? =if (user.name?.isValidString() == true)  user.name else { if (user.email?.isValidString() == true) user.email else null}
                return name?.let {
                    it[0].toString().uppercase(Locale.ROOT)
                } ?: ""
            }


        private fun hasName(name: String?): Boolean {
            return !name.isNullOrEmpty()
        }

        private fun hasEmail(email: String?): Boolean {
            return !email.isNullOrEmpty()
        }

        fun isSelfUser(userId: String): Boolean {
            return user.userId.equals(userId)
        }

        private fun hasFacebookImage(profileImage: String?): Boolean {
            // Rejects the literal text "null" as well as null and empty strings. Any other string
            // containing "facebook" passes.
            return !profileImage.isNullOrEmpty() && profileImage != "null" && profileImage.contains("facebook")
        }


        fun loadFacebookImage(
            profileImage: String?,
            imageView: ImageView,
            imageCallback: ImageCallback
        ) {
            // No placeholder is set here, so the callback decides what the view shows on failure.
            imageManager.setImageWithOutPlaceholderCallback(profileImage, imageCallback, imageView)
        }

        private fun loadLetterImage(view: ImageView, name: String) {
            // The full name goes to Util to build the letter URL. The circle avatar drawable is
            // passed along as the placeholder drawable.
            val letterImageUrl = Util.getFirstLetterImageUrl(name)
            view.visibility = View.VISIBLE
            imageManager!!.setImage(
                ImageManager.getImageUrl(letterImageUrl),
                imageManager!!.resourceIdToDrawable(R.drawable.cm_placeholder_avatar_circle),
                view
            )
        }

        private fun isDefaultUserName(name: String?): Boolean {
            // True only on an exact match with the placeholder string, so a real name equal to it
            // also gets the placeholder image.
            return name.equals(
                ApaManager.mInstance.getMetadata().getString("placeholder_username")
            )
        }

        fun loadImageProfile(imageView: ImageView) {
            // The stored photo is resolved through getImageUrl before the facebook test, so the
            // test sees the resolved string.
            val profileSourceImage = ImageManager.getImageUrl(user.userPhoto)
            if (hasFacebookImage(profileSourceImage)) {
                loadFacebookImage(profileSourceImage, imageView, object : ImageCallback {
                    override fun onLoaded() {
                        imageView.visibility = View.VISIBLE
                        GeneralLog.d(
                            "UserNameUtil",
                            "facebook user image loaded"
                        )
                    }

                    override fun onFail(e: Throwable) {
                        GeneralLog.d(
                            "UserNameUtil",
                            "fail to load facebook image"
                        )
                        loadPlaceHolder(imageView)
                    }
                })
            } else {
                // userName may already be the placeholder, which is why the default-name check
                // follows. A real name or an email leads to a letter image.
                val userName = userName
                if (isDefaultUserName(userName)) {
                    loadPlaceHolder(imageView)
                } else {
                    loadLetterImage(imageView, userName)
                }
            }
        }

        fun loadPlaceHolder(imageView: ImageView) {
            GeneralLog.d(
                "UserNameUtil",
                "loading placeholder"
            )
            imageView.visibility = View.VISIBLE
            // Sets the drawable directly instead of going through imageManager.
            imageView.setImageDrawable(
                ContextCompat.getDrawable(
                    MyApplication.getAppContext(),
                    R.drawable.cm_placeholder_avatar_circle
                )
            )
        }

        fun getOtherUserName(othersUserName: String?): String {
            // Returns the given name unless it is null or empty, otherwise the placeholder text.
            return if (othersUserName != null && hasName(othersUserName)) {
                othersUserName
            } else ApaManager.mInstance
                .getMetadata().getString("placeholder_username")
        }

        private fun loadOtherLetterImage(view: ImageView, name: String?) {
            // Reduces the name to its uppercased first letter before building the URL, unlike
            // loadLetterImage, which passes the whole name. A null or empty name gives "", and the
            // placeholder is shown when isValidString rejects that result.
            val name: String = toolbarOtherLetter(name)
            if (name.isValidString()) {
                val letterImageUrl = Util.getFirstLetterImageUrl(name)
                view.visibility = View.VISIBLE
                imageManager!!.setImage(
                    ImageManager.getImageUrl(letterImageUrl),
                    imageManager!!.resourceIdToDrawable(R.drawable.cm_placeholder_avatar_circle),
                    view
                )
            } else {
                loadPlaceHolder(view)
            }
        }

        fun toolbarOtherLetter(otherName: String?): String {
            // Null or empty input gives "", and "ana" gives "A".
            return otherName?.takeIf { it.isNotEmpty() }?.let {
                it[0].toString().uppercase(Locale.ROOT)
            } ?: ""
        }

        fun loadOtherImageProfile(profileSourceImage: String?, name: String?, imageView: ImageView) {
            // Takes the same decision path as loadImageProfile, but the URL and name come from the
            // caller and the URL is not passed through getImageUrl.
            if (hasFacebookImage(profileSourceImage)) {
                loadFacebookImage(profileSourceImage, imageView, object : ImageCallback {
                    override fun onLoaded() {
                        imageView.visibility = View.VISIBLE
                        GeneralLog.d(
                            "UserNameUtil",
                            "facebook user image loaded"
                        )
                    }

                    override fun onFail(e: Throwable) {
                        GeneralLog.d(
                            "UserNameUtil",
                            "fail to load facebook image"
                        )
                        loadPlaceHolder(imageView)
                    }
                })
            } else {
                if (isDefaultUserName(name)) {
                    loadPlaceHolder(imageView)
                } else {
                    loadOtherLetterImage(imageView, name)
                }
            }
        }
    }

}
