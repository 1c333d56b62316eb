/*
 * Runs each form validator over groups of inputs that must all pass or all fail: phone numbers,
 * passwords and their repeat, ID numbers, Chinese names, addresses and amounts.
 */
package com.telsarix.eloan.careloan.validator;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.telsarix.eloan.careloan.AppTest;

import org.junit.Test;

/** The rules the form screens' fields rest on (validators over PhoneUtil / IdCardChecker). */
public class ValidatorTest extends AppTest {

    /**
     * The assertion message names the validator class and the exact input, so one bad case among
     * several identifies itself.
     */
    private static void check(Validator v, boolean valid, String... inputs) {
        for (String input : inputs) {
            assertEquals(v.getClass().getSimpleName() + " on \"" + input + "\"", valid, v.validate(input));
        }
    }

    @Test
    public void phoneIsAnElevenDigitMobileNumber() {
        check(new PhoneValidator(), true, "13000000000", "19912345678");
        // In order, the failing cases are a second digit of 2, ten digits, twelve digits, a
        // trailing letter and the empty string.
        check(new PhoneValidator(), false, "12000000000", "1300000000", "130000000000", "1300000000a", "");
    }

    @Test
    public void passwordHasLettersAndDigits6To20AndTheRepeatMustMatch() {
        check(new PasswordValidator(), true, "abc123", "Abc12345678901234567");
        // abc12 is one character short of 6 and the 21-character value is one over 20. Letters
        // only, digits only, a space and a symbol each fail.
        check(new PasswordValidator(), false, "abc12", "Abc123456789012345678", "abcdefg", "1234567", "abc 123", "abc123!");
        EditText first = new EditText(app);
        first.setText("abc123");
        check(new PasswordMatchValidator(first, "不一致"), true, "abc123");
        check(new PasswordMatchValidator(first, "不一致"), false, "abc124");
        // Even an exact repeat fails here: abcdef equals the first field's text but has no digit.
        first.setText("abcdef");
        check(new PasswordMatchValidator(first, "不一致"), false, "abcdef");
    }

    @Test
    public void idNumberHasARealBirthDateAndTheCheckDigit() {
        // The eighteenth character is the check digit, and X, which stands for ten, is accepted
        // only in upper case.
        check(new IdNumberValidator(), true, "110105199001011232", "11010519900101103X");
        check(new IdNumberValidator(), false,
                "110105199001011233",   // wrong check digit
                "11010519900101103x",   // the screens upper-case x before checking
                "110105199002301231",   // 30 February
                "110105209901011234",   // born in the future
                "11010519900101123", "");
    }

    @Test
    public void nameIsChineseWithOptionalMiddleDotAndAddressIsNotBlank() {
        check(new NameValidator(), true, "张三", "阿卜杜·热合曼");
        // A single character, Latin letters, a digit, and a leading middle dot each fail.
        check(new NameValidator(), false, "张", "Zhang San", "张三1", "·张三", "");
        check(new AddressValidator(), true, "天河路1号");
        check(new AddressValidator(), false, "", "   ");
    }

    @Test
    public void amountIsPositiveWithAtMostTwoDecimals() {
        check(new AmountValidator(), true, "0.5", "100", "100.00");
        // Zero in any form, a leading zero, three decimals, a minus sign and a trailing point all
        // fail.
        check(new AmountValidator(), false, "0", "0.00", "01", "1.234", "-1", "1.", "");
    }
}
