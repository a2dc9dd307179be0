/*
 * OffersBO splits the offers of an OffersResponse into family, monthly and weekly lists by product
 * id, and records one price for each group. It does not keep offers with any other product id,
 * including PRODUCT_ID_AMCO.
 */
package com.alrarix.models;

import java.util.ArrayList;

public class OffersBO {

    public static final String TYPE_CREDIT_CARD = "TEXT_PGS_GATEWAY_CREDITCARDGATE";
    public static final String TYPE_MOBILE = "TEXT_PGS_GATEWAY_HUBGATE";
    public static final String TYPE_PREPAID_CARD = "TEXT_PGS_GATEWAY_TARJETAPREPAGOGATE";
    public static final String TYPE_TELMEX = "TEXT_PGS_GATEWAY_TELMEXMEXICOGATE";

    private ArrayList<Offer> offersFamily = new ArrayList<>();
    private ArrayList<Offer> offersMonthly = new ArrayList<>();
    private ArrayList<Offer> offersWeekly = new ArrayList<>();

    /**
     * A group's price stays as the empty string when the response has no offer of that kind.
     */
    private String priceFamily = "";
    private String priceMonthly = "";
    private String priceWeekly = "";

    public OffersBO(OffersResponse res){

        // Offers are handled in response order, so each later offer overwrites its group's price.
        // For example, monthly offers priced "99" and then "149" leave priceMonthly as "149". A
        // null product id makes the string switch throw NullPointerException.
        for(Offer o : res.getOffers()){
            switch (o.getProductId()){
                case Offer.PRODUCT_ID_FAMILY:
                    priceFamily = o.getPrice();
                    offersFamily.add(o);
                    break;

                case Offer.PRODUCT_ID_MONTHLY:
                    priceMonthly = o.getPrice();
                    offersMonthly.add(o);
                    break;

                case Offer.PRODUCT_ID_WEEKLY:
                    priceWeekly = o.getPrice();
                    offersWeekly.add(o);
                    break;
            }
        }
    }

    public ArrayList<Offer> getOffersFamily(){return offersFamily;}

    public ArrayList<Offer> getOffersMonthly(){return offersMonthly;}

    public ArrayList<Offer> getOffersWeekly(){return offersWeekly;}

    public String getPriceFamily(){return priceFamily;}

    public String getPriceMonthly(){return priceMonthly;}

    public String getPriceWeekly(){return priceWeekly;}
}
