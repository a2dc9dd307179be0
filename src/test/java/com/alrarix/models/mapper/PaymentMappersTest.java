/*
 * Checks the two payment mappers and a Parcel round trip of PaymentVO. UserPaymentsMapper turns a
 * profile UserPayments into a PaymentUpsell, picking the account field by the payment's type code.
 * PaymentUpselllMapper maps between a PaymentUpsell's numeric back-end id and PaymentVO's name id
 * in both directions. The helpers build inputs whose fields are all distinct, so each assertion
 * shows which detail field a type code reads.
 */
package com.alrarix.models.mapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.alrarix.credit_card.model.dao.CardPaymentMethod;
import com.alrarix.models.PaymentVO;
import com.alrarix.upsell.model.vo.PaymentUpsell;
import com.draralor.imk.model.DetailsUserMe;
import com.draralor.imk.model.UserPayments;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user's payment methods come from the profile as UserPayments, become the upsell screens'
 * PaymentUpsell and then the PaymentVO that the payment screens pass to each other.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // mappers need no app start
public class PaymentMappersTest {

    /**
     * The alias is fixed; only the id, the type code and the details vary between cases.
     */
    private static UserPayments payment(int id, int type, DetailsUserMe details) {
        return new UserPayments(id, type, "alias", details);
    }

    /**
     * The first and second numbers, the masked pan, "client-7" and "tok-9" are told apart by the
     * tests below: type 1 takes the first number, types 2 and 21 the second, type 20 the pan.
     */
    private static DetailsUserMe details(boolean valid) {
        return new DetailsUserMe("5215512345678", "5512345678", valid, "**** 4242", 1, "VISA",
                "client-7", "tok-9");
    }

    @Test
    public void aProfilePaymentBecomesThePaymentMethodTheScreensPassOn() {
        // Type 1 becomes upsell id 1, and the payment id 31 becomes idUserPayment. The card case
        // below, built with details(false), is the one that is not default.
        PaymentUpsell<?> upsell = new UserPaymentsMapper().map(payment(31, 1, details(true)));
        assertEquals(1, upsell.getId());
        assertEquals(31, upsell.getIdUserPayment());
        assertEquals("VALID", upsell.getStatus());
        assertTrue(upsell.isDefault());
        assertEquals("5215512345678", upsell.getAccount());

        // Back-end id 1 maps to the name "MOBILE" and is kept as idBackend.
        PaymentVO vo = new PaymentUpselllMapper().map(upsell);
        assertEquals("MOBILE", vo.getId());
        assertEquals(1, vo.getIdBackend());
        assertEquals(31, vo.getIdUserPayment());
        assertEquals("5215512345678", vo.getAccount());
        assertEquals("VALID", vo.getStatus());

        // the add-payment flow marks what is still to do and hands the method back in a Parcel
        vo.setActionNeeded(true);
        vo.setActionType("PROVISION");
        vo.setPaymentEntity(2);
        // Without setDataPosition(0) the read would start after the written data. The object read
        // back is a separate instance, so the asserts check what was written.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(vo, 0);
        parcel.setDataPosition(0);
        PaymentVO back = parcel.readParcelable(PaymentVO.class.getClassLoader());
        parcel.recycle();
        assertEquals("MOBILE", back.getId());
        assertEquals(31, back.getIdUserPayment());
        assertEquals("5215512345678", back.getAccount());
        assertTrue(back.isActionNeeded());
        assertEquals("PROVISION", back.getActionType());
        assertEquals(2, back.getPaymentEntity());
    }

    @Test
    public void eachPaymentTypeTakesItsOwnAccount() {
        UserPaymentsMapper mapper = new UserPaymentsMapper();
        // Type codes 2 and 21 both take the second number as the account.
        assertEquals("5512345678", mapper.map(payment(1, 2, details(true))).getAccount());
        assertEquals("5512345678", mapper.map(payment(1, 21, details(true))).getAccount());

        PaymentUpsell<?> card = mapper.map(payment(1, 20, details(false)));
        assertEquals("**** 4242", card.getAccount());
        assertFalse(card.isDefault());
        // Only the card type fills extra param with a CardPaymentMethod, so the cast holds here.
        CardPaymentMethod method = (CardPaymentMethod) card.getExtraParam();
        assertEquals("tok-9", method.getCardToken());
        assertEquals("client-7", method.getClientId());
        assertEquals("**** 4242", method.getPan());

        // other types carry no account; without details nothing but the status is set
        assertNull(mapper.map(payment(1, 4, details(true))).getAccount());
        // With null details the payment id 55 is not copied: idUserPayment stays 0 and the account
        // stays null.
        PaymentUpsell<?> bare = mapper.map(payment(55, 1, null));
        assertEquals("VALID", bare.getStatus());
        assertEquals(0, bare.getIdUserPayment());
        assertNull(bare.getAccount());
    }

    @Test
    public void backendIdsAndTypeCodesMapBothWaysAsTheyAreShared() {
        PaymentUpselllMapper mapper = new PaymentUpselllMapper();
        // Back-end ids map to names: 21 to "TELMEX", 3 to "CREDIT_CARD", an unmapped 99 to an
        // empty string.
        assertEquals("TELMEX", mapper.map(new PaymentUpsell<CardPaymentMethod>(21)).getId());
        assertEquals("CREDIT_CARD", mapper.map(new PaymentUpsell<CardPaymentMethod>(3)).getId());
        assertEquals("", mapper.map(new PaymentUpsell<CardPaymentMethod>(99)).getId());

        // a credit card goes back as 16 whatever id it came with; an unknown code goes back as 1
        assertEquals(16, mapper.reverseMap(mapper.map(new PaymentUpsell<CardPaymentMethod>(3))).getId());
        // The reverse direction falls back to id 1 for a name it has no code for.
        assertEquals(1, mapper.reverseMap(new PaymentVO("")).getId());

        PaymentUpsell<CardPaymentMethod> card = new PaymentUpsell<>(16);
        CardPaymentMethod method = new CardPaymentMethod();
        method.setType(CardPaymentMethod.MASTERCARD);
        card.setExtraParam(method);
        card.setPaymentMethodName("claropagosgate");
        PaymentVO vo = mapper.map(card);
        // A MASTERCARD extra param gives card flag 2. The same value mapped back is marked as the
        // default method.
        assertEquals(2, vo.getCardFlag());
        assertTrue(mapper.reverseMap(vo).isDefault());
    }
}
