/*
 * Empty class with no fields or methods.
 */
package com.pelsarel.claromusica.latam.helpers;

public class User {

}
