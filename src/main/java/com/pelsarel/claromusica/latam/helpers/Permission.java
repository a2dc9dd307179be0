/*
 * Declares no fields, constructors or methods, so it carries no state.
 */
package com.pelsarel.claromusica.latam.helpers;

public class Permission {
}
