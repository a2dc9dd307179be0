package com.alrarix.models.mapper;

import com.alrarix.models.PaymentVO;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.utils.Util;

/**
 * Mapea los tipos de pago del backend a métodos de pago.
 *
 */
public class PaymentTypeMapper extends Mapper<PaymentType, PaymentVO> {

    /**
     * Metodo para realizar el mapeo de cada del objeto que se utilizará para realizar el método de
     * pago obteniéndolo esto ayuda a saber que cuenta fue la que se uso.
     *
     * @param in Datos obtenidos del usuario para el tipo de pago.
     * @return Entidad del método de pago utilizzado para pagar por un artículo.
     */
    @Override
    public PaymentVO map(PaymentType in) {
        PaymentVO payment = new PaymentVO(getId(in));
        // The backend type number is stored as is, even when getId does not recognise it.
        payment.setIdBackend(in.getPaymentType());
        // The account is stored as the unmasked number.
        payment.setAccount(in.getPaymentArgNumberWithoutMask());
        // The card flag is set only when a brand is present; otherwise it keeps PaymentVO's
        // default.
        if (!Util.isEmpty(in.getPaymentArgCreditCardBrand())) {
            payment.setCardFlag(getCardFlag(in));
        }
        return payment;
    }

    /**
     * Obtiene la bandera de la tarjeta según su marca.
     *
     * @param in método de pago que se obtuvo por el pago realizado.
     * @return 2 para mastercard, 1 para visa, 0 en otro caso.
     */
    private int getCardFlag(PaymentType in) {
        // Case-insensitive: "MasterCard" gives 2, "VISA" gives 1, "amex" gives 0.
        return in.getPaymentArgCreditCardBrand().equalsIgnoreCase("mastercard") ? 2 :
                (in.getPaymentArgCreditCardBrand().equalsIgnoreCase("visa") ? 1 : 0);
    }

    /**
     * Obtiene el identificador del método de pago según el tipo de pago del backend.
     *
     * @param in tipo de pago.
     * @return identificador del método de pago, o vacío si no se conoce.
     */
    private String getId(PaymentType in) {
        // Both 2 and 21 map to TELMEX, and both 3 and 16 map to CREDIT_CARD. Unknown types give an
        // empty id.
        switch (in.getPaymentType()) {
            case 3:
                return "CREDIT_CARD";
            case 1:
                return "MOBILE";
            case 10:
                return "ITUNES";
            case 4:
                return "PREPAID";
            case 2:
            case 21:
                return "TELMEX";
            case 16:
                return "CREDIT_CARD";
            default:
                return "";
        }
    }


    /**
     * Mapeo inverso no soportado.
     *
     * @param in envío del método de pago.
     * @return valor nulo.
     * @throws Exception muestra la excepción que ah causado el problema al hace el reverso del mapeo.
     */
    @Override
    public PaymentType reverseMap(PaymentVO in) throws Exception {
        // Reverse mapping always returns null.
        return null;
    }
}
