/*
 * Throwable subclass with no members, so catch (Exception) misses it.
 */
package com.alrarix.models.exceptions;

public class CountryItemAdapterException extends Throwable{
}
