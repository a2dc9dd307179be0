/*
 * Declares an empty public controller class with no fields or methods.
 */
package com.draralor.imk.controller;

public class ControllerListeningSearch {
}
