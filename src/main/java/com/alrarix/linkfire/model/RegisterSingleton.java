/*
 * Lazily created shared holder for a single isSent flag.
 */
package com.alrarix.linkfire.model;

public class RegisterSingleton {

    public static RegisterSingleton instance;
    /**
     * False until setSent is called on the shared instance.
     */
    private boolean isSent;

    public static RegisterSingleton getInstance() {
        if (instance == null) {
            instance = new RegisterSingleton();
        }
        return instance;
    }

    public boolean isSent() {
        return isSent;
    }

    public void setSent(boolean sent) {
        isSent = sent;
    }
}
