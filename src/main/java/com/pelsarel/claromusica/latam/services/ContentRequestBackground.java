/*
 * Declares an empty class with no fields or methods.
 */
package com.pelsarel.claromusica.latam.services;

public class ContentRequestBackground{
	
}
