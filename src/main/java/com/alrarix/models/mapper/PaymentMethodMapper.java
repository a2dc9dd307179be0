package com.alrarix.models.mapper;

import com.alrarix.models.PaymentMethod;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.draralor.imk.utils.Util;

/**
 * Clase que hace los mapeos de los métodos de pago cargando los valores del pago y la cuenta que
 * se seleccionó.
 *
 */
public class PaymentMethodMapper extends Mapper<PaymentMethod, PaymentUpsell> {

    /**
     * Obtiene el identificador en backend del método de pago.
     *
     * @param payment Método de pago seleccionado por el usuario para realizar el cobro de un producto.
     * @return El identificador del método de pago, o -1 si no se conoce.
     */
    private int getIdFromPayment(PaymentMethod payment) {
        // Same id table as MethodPaymentMapper; keep the two in step.
        if (payment != null && !Util.isEmpty(payment.getPaymentMethodName())) {
            switch (payment.getPaymentMethodName()) {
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
     * Método para mapear cada elemento del objeto que se utilizará para realizar el método de pago
     * obteniéndolo esto ayuda a saber que cuenta fue la que se uso.
     *
     * @param in Datos obtenidos del pago realizado o seleccionado.
     * @return Entidad del método de pago, o nulo si el método no se conoce.
     */
    @Override
    public PaymentUpsell map(PaymentMethod in) {
        // getIdFromPayment accepts null, so calling it before the null check does not throw.
        int id = getIdFromPayment(in);
        // Unknown or missing methods map to null, so list mapping can produce null entries.
        if (in == null || id < 0)
            return null;
        PaymentUpsell paymentUpsell = new PaymentUpsell(id);
        paymentUpsell.setDefault(in.isDefault());
        paymentUpsell.setStatus(in.getStatus());
        // Only id 16 (claropagosgate) that has card data uses the card PAN and attaches the card.
        // Every other case takes the plain account.
        if (id == 16 && in.getCard() != null) {
            paymentUpsell.setAccount(in.getCard().getPan());
            paymentUpsell.setExtraParam(in.getCard());
        } else
            paymentUpsell.setAccount(in.getAccount());
        return paymentUpsell;
    }

    /**
     * Mapeo inverso no soportado.
     *
     * @param in método de pago seleccionado por el usuario.
     * @return valor nulo.
     * @throws Exception excepción de error por mapeo inverso incorrecto.
     */
    @Override
    public PaymentMethod reverseMap(PaymentUpsell in) throws Exception {
        // Reverse mapping always returns null.
        return null;
    }
}
