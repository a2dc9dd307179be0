/*
 * Plain holder pairing a phonogram id and a statement id with a string key. The ints stay 0 and
 * the key stays null until set.
 */
package com.alrarix.models;

public class MetricsResponseElement {
    private int idPhonogram;
    private int idStatement;
    private String key;

    public int getIdPhonogram() {
        return this.idPhonogram;
    }

    public int getIdStatement() {
        return this.idStatement;
    }

    public String getKey() {
        return this.key;
    }

    public void setIdPhonogram(int idPhonogram) {
        this.idPhonogram = idPhonogram;
    }

    public void setIdStatement(int idStatement) {
        this.idStatement = idStatement;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
