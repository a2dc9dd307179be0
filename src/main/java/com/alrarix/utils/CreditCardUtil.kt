package com.alrarix.utils

import com.alrarix.common.utils.GeneralLog
import java.util.regex.Pattern

/**
 * It is in charge of validating the check digit of the credit card (Luhn algorithm).
 */
object CreditCardUtil {
    /**
     * Types of credit cards
     */
    enum class CardType(pattern: String?) {
         UNKNOWN(null)
        ,VISA("^4[0-9]{12}(?:[0-9]{3}){0,2}$")
        /**
         * MasterCard prefix ranges
         */
        ,MASTERCARD("^(?:5[1-5][0-9]{2}|222[1-9]|22[3-9][0-9]|2[3-6][0-9]{2}|27[01][0-9]|2720)[0-9]{12}$")
        ;

        /**
         * UNKNOWN has no pattern, so detectBrand skips it and only returns it as the fallback.
         */
        var pattern: Pattern? = if (null != pattern) Pattern.compile(pattern) else null
    }

    /**
     * Detect the credit card brand by the number. If an invalid number is entered as a parameter, UNKNOWN will be returned
     * @param cardNumber String
     * @return [CardType]
     */
    @JvmStatic
    fun detectBrand(cardNumber: String): CardType {
        // The first matching brand in declaration order wins. Input must be digits only, since
        // spaces or dashes never match.
        for (c in CardType.values()) {
            if (null == c.pattern) continue

            if (c.pattern!!.matcher(cardNumber).matches()) return c
        }
        return CardType.UNKNOWN
    }

    @JvmStatic
    fun isValidCreditCard(creditCard: String): Boolean {
        return try {
            var i = creditCard.length - 1
            var sum = 0
            var alternate = false
            while (i > -1) {
                // A non-digit character throws here and is caught, giving false. An empty string
                // skips the loop and is rejected after it.
                var digit = creditCard.substring(i, i + 1).toInt()
                // Every second digit from the right is doubled
                if (alternate) {
                    digit *= 2
                    // If the doubled digit has two digits, add them
                    if (digit > 9) digit = digit % 10 + 1
                }
                sum += digit
                alternate = !alternate
                i = i - 1
            }
            // For example, 79927398713 sums to 70, so it is valid.
            creditCard.isNotEmpty() && sum % 10 == 0
        } catch (e: Exception) {
            GeneralLog.e(e)
            false
        }
    }
}
