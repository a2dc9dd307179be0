/*
 * Receives a map of string keys and values through its single add method.
 */
package com.alrarix.interfaces;

import java.util.HashMap;

public interface HistoryClickListener {
	void add(HashMap<String,String> params);
}
