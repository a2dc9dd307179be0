/*
 * Holds an image and a streaming URL as public strings.
 */
package com.draralor.imk.model.Reqs;

public class AdvertisingReq {

    public String image;

    public String streamingUrl;

}
