/*
 * Declares UpdateUserName, an empty class with no members or behaviour.
 */
package com.alrarix.utils

class UpdateUserName
