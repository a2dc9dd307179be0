/*
 * Subclasses the onboarding activity without adding or overriding anything.
 */
package com.fenrofen.presentation.onboarding

class FixedOnBoardingActivity : OnBoardingActivity()
