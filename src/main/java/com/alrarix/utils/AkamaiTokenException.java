package com.alrarix.utils;

/**
 * Checked exception carrying only a message; visible inside com.alrarix.utils alone.
 */
class AkamaiTokenException extends Exception {

	AkamaiTokenException(String message){
		super(message);
	}
}
