package com.alrarix.models.mapper;

import com.alrarix.credit_card.model.dao.MethodPayment;
import com.alrarix.models.PaymentVO;
import com.draralor.imk.utils.Util;

/**
 * Clase para obtener el método de pago que se ha realizado en la aplicación, también se obtiene el
 * cuenta con la que se realizó el pago o suscripción.
 *
 */
public class MethodPaymentMapper extends Mapper<MethodPayment, PaymentVO> {
    /**
     * La cuenta del método de pago del usuario tenemos que la forma de pago es con el celular o con
     * una tarjeta.
     *
     * @param payment Envío del método de pago seleccionado por el usuario para pagar por algún
     *                producto.
     * @return numero de cuenta o número de teléfono del usuario que realizó el pago.
     */
    private String getAccount(MethodPayment payment) {
        // A null payment or name throws NullPointerException here; unknown names give an empty
        // account.
        switch (payment.getName()) {
            case "hubgate":
            // Both phone-based gateways take the account from the phone value.
            case "telmexmexicogate":
                //Por el numero de telefono
                return payment.getPhonePaymentMethodValue();
            case "claropagosgate":
                return payment.getCardPaymentMethodValue();
            case "tarjetaprepagogate":
                return payment.getCardPaymentMethodValue();
            case "creditcardgate":
                return payment.getCardPaymentMethodValue();
            default:
                return "";
        }
    }

    /**
     * Obtiene el identificador en backend del método de pago.
     *
     * @param payment método de pago utilizado.
     * @return El método identificado en el sistema de cobro, o -1 si no se conoce.
     */
    private int getIdFromPayment(MethodPayment payment) {
        // Backend ids: creditcard 3, hub 1, itunes 10, prepaid 4, telmex 2, claropagos 16.
        // Anything else, including null, gives -1. Keep this table in step with
        // PaymentMethodMapper and PaymentTypeMapper.
        if (payment != null && !Util.isEmpty(payment.getName())) {
            switch (payment.getName()) {
                case "creditcardgate":
                    return 3;
                case "hubgate":
                    return 1;
                case "itunesgate":
                    return 10;
                case "tarjetaprepagogate":
                    return 4;
                case "telmexmexicogate":
                    return 2;
                case "claropagosgate":
                    return 16;
                default:
                    return -1;
            }
        } else {
            return -1;
        }
    }

    /**
     * Se identifica si se hizo el pago con tarjeta de crédito y se obtiene la cuenta.
     *
     * @param in Tipo de pago que se realizó.
     * @return método de pago utilizado por el usuario.
     */
    @Override
    public PaymentVO map(MethodPayment in) {
        // getId runs first, so a null input throws there, before the null-tolerant id lookup runs.
        PaymentVO payment = new PaymentVO(getId(in));
        payment.setIdBackend(getIdFromPayment(in));
        payment.setAccount(getAccount(in));
        // Both creditcardgate and claropagosgate map to CREDIT_CARD, so both get the card flag and
        // the token.
        if (payment.getId().equals("CREDIT_CARD")) {
            payment.setCardFlag(getCardFlag(in.getCardPaymentType()));
            // A null or empty token is stored as null, never as an empty string.
            payment.setCardToken(!Util.isEmpty(in.getCardToken()) ? in.getCardToken() : null);
        }
        return payment;
    }

    /**
     * Devuelve el tipo de tarjeta como bandera de la tarjeta.
     *
     * @param cardType Tipo de tarjeta seleccionada.
     * @return la bandera de la tarjeta.
     */
    private int getCardFlag(int cardType) {
        // The card type is passed through unchanged as the flag.
        return cardType;
    }

    /**
     * Obtiene el identificador del método de pago proporcionado para realizar la compra.
     *
     * @param payment modulo de pago que identifica con que método ah realizado el pago el cliente.
     * @return identificador del método de pago.
     */
    private String getId(MethodPayment payment) {
        // Keep this in line with the backend ids: claropagosgate also reports CREDIT_CARD,
        // although its backend id is 16 and not 3.
        switch (payment.getName()) {
            case "creditcardgate":
                return "CREDIT_CARD";
            case "hubgate":
                return "MOBILE";
            case "itunesgate":
                return "ITUNES";
            case "tarjetaprepagogate":
                return "PREPAID";
            case "telmexmexicogate":
                return "TELMEX";
            case "claropagosgate":
                return "CREDIT_CARD";
            default:
                return "";
        }
    }

    /**
     * Mapeo inverso no soportado.
     * @param out objecto de pago.
     * @return retorna nulo sin ninguna información.
     * @throws Exception excepción de error del sitema.
     */
    @Override
    public MethodPayment reverseMap(PaymentVO out) throws Exception {
        // Reverse mapping always returns null.
        return null;
    }
}
