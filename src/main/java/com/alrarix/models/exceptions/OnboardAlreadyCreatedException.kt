/*
 * Exception with no message or cause; only its type tells it apart.
 */
package com.alrarix.models.exceptions

class OnboardAlreadyCreatedException : Exception()
