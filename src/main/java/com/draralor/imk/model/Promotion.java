/*
 * Adds promotion display fields to BaseRequest as public fields: a presence flag, info and
 * see-more text, an image path and a cancel-button flag.
 */
package com.draralor.imk.model;

public class Promotion extends BaseRequest {

    public boolean hasPromotion;
    public String promotionInfo;
    public String promotionSeeMoreInfo;
    public String promotionImagePath;
    public boolean showCancelButton;

}
