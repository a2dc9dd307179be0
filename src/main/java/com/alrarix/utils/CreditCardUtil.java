package com.alrarix.utils;

import java.util.regex.Pattern;

public class CreditCardUtil {

    /**
     * This methods will validate if the card number is a valid card number based on its content
     * format.
     *
     * @param creditCardNumber Card number.
     * @return {@code true} if its valid. {@code false} otherwise.
     */
    public static boolean isValidCreditCard(String creditCardNumber) {
        if(creditCardNumber == null || creditCardNumber.isEmpty()){
            return false;
        }
        boolean checkDouble = false;
        int checkSum = 0;
        int digit = 0;
        // Luhn check: walk from the rightmost digit, doubling every second digit starting with the
        // one left of it.
        for (int i = creditCardNumber.length() - 1; i >= 0; i--) {
            try {
                // Any non-digit character, such as a space or dash, makes the number invalid.
                digit = Integer.parseInt(creditCardNumber.substring(i, i + 1));
            }catch (Exception e){
                GeneralLog.e(e);
                return false;
            }
            if (checkDouble) {
                digit = digit * 2;
                // For doubled values 10 to 18 this equals the sum of the two digits, e.g. 7*2=14
                // gives 5.
                if (digit > 9) digit = (digit % 10) + 1;
            }

            checkSum += digit;
            checkDouble = !checkDouble;
        }

        return (checkSum % 10 == 0);
    }

    /**
     * This method will identify the {@link CardType} based on the content format of the string that
     * represent the card number.
     *
     * @param creditCardNumber Card number.
     * @return {@link CardType} that represent the card type.
     */
    public static CardType detectBrand(String creditCardNumber) {
        // Types are tried in declaration order; UNKNOWN has no pattern, so it is only the
        // fallback. A null number throws from matcher().
        for (CardType type : CardType.values()) {
            if (type.pattern != null && type.pattern.matcher(creditCardNumber).matches())
                return type;
        }
        return CardType.UNKNOWN;
    }

    /**
     * This enum represents the different types of cards supported for this util. The members
     * {@link #VISA} and {@link #MASTERCARD} contains the pattern required when the {@link
     * #detectBrand(String)} method is called.
     */
    public enum CardType {
        /**
         * VISA matches 13, 16 or 19 digits starting with 4; MASTERCARD matches 16 digits starting
         * 51-55 or 2221-2720, with no separators.
         */
        UNKNOWN, VISA("^4[0-9]{12}(?:[0-9]{3}){0,2}$"), MASTERCARD("^(?:5[1-5]|2(?!2([01]|20)|7(2[1-9]|3))[2-7])\\d{14}$");

        private Pattern pattern;

        CardType() {
            this.pattern = null;
        }

        CardType(String pattern) {
            this.pattern = Pattern.compile(pattern);
        }
    }
}
