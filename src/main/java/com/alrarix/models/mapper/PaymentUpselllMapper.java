/*
 * Converts between the upsell payment record and the payment view object in both directions. The
 * two getId overloads translate the numeric payment id into a text type code and back. map copies
 * the ids, account and status, sets the card flag only for a card payment method, and marks the
 * user as registered for one specific method name. reverseMap rebuilds a record from the code and
 * always flags it as default. Several numbers share one code, so a round trip can change the id.
 */
package com.alrarix.models.mapper;

import com.alrarix.credit_card.model.dao.CardPaymentMethod;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.model.vo.PaymentUpsell;

public class PaymentUpselllMapper extends Mapper<PaymentUpsell, PaymentVO> {

    @Override
    public PaymentVO map(PaymentUpsell paymentUpsell) {
        PaymentVO paymentVO = new PaymentVO(getId(paymentUpsell));

        paymentVO.setIdUserPayment(paymentUpsell.getIdUserPayment());
        paymentVO.setIdBackend(paymentUpsell.getId());
        paymentVO.setAccount(paymentUpsell.getAccount());

        // instanceof is false for null, so a missing extra parameter or one of another type leaves
        // the card flag unset.
        if (paymentUpsell.getExtraParam() instanceof CardPaymentMethod) {
            paymentVO.setCardFlag(getCardFlag(((CardPaymentMethod) paymentUpsell.getExtraParam())));
        }

        // The method name is checked for null first, so a missing name gives false instead of
        // throwing.
        paymentVO.setUserRegistered(paymentUpsell.getPaymentMethodName() != null && paymentUpsell.getPaymentMethodName().equals("claropagosgate"));
        paymentVO.setStatus(paymentUpsell.getStatus());

        return paymentVO;
    }

    private int getCardFlag(CardPaymentMethod cardPaymentMethod) {
        return cardPaymentMethod.getType();
    }

    @Override
    public PaymentUpsell reverseMap(PaymentVO paymentVO) {
        PaymentUpsell paymentUpsell = new PaymentUpsell(getId(paymentVO));
        paymentUpsell.setIdUserPayment(paymentVO.getIdUserPayment());
        paymentUpsell.setDefault(true);
        paymentUpsell.setAccount(paymentVO.getAccount());
        paymentUpsell.setStatus(paymentVO.getStatus());
        return paymentUpsell;
    }

    /**
     * Maps the upsell payment method id to its payment type code.
     *
     * @param paymentUpsell upsell payment method
     * @return payment type code, or an empty string for unknown ids
     */
    public String getId(PaymentUpsell paymentUpsell) {
        switch (paymentUpsell.getId()) {
            case 1:
                return "MOBILE";
            case 2:
            case 21:
                return "TELMEX";
            case 3:
            case 16:
                return "CREDIT_CARD";
            case 10:
                return "ITUNES";
            case 4:
                return "PREPAID";
            default:
                return "";
        }
    }

    /**
     * Any code not listed falls back to 1, including the empty string that the other overload
     * returns for unknown ids. For example, id 3 maps to CREDIT_CARD and comes back as 16.
     */
    public int getId(PaymentVO paymentVO) {
        switch (paymentVO.getId()) {
            case "ITUNES":
                return 10;
            case "PREPAID":
                return 4;
            case "CREDIT_CARD":
                return 16;
            case "TELMEX":
                return 2;
            default:
                return 1;
        }
    }
}
