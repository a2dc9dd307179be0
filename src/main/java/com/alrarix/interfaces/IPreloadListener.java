/*
 * Callback that reports a preload error message together with a list of strings.
 */
package com.alrarix.interfaces;

import java.util.ArrayList;

public interface IPreloadListener {
    public void onErrorListener(String error, ArrayList<String> data);
}
