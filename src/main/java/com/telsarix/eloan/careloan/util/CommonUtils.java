/*
 * String, number and date helpers. They mask digits or characters, group text in blocks of four,
 * and parse numbers to fallback values instead of throwing. Others format dates as yyyy/MM/dd,
 * compute an equal-instalment monthly repayment and pull single query values out of redirect URLs.
 * calcMonthlyRepayment relies on parseDouble, so unparseable amount or term strings count as 0,
 * and parseInt passes a default of 0 to parseIntOrDefault.
 */
package com.telsarix.eloan.careloan.util;

import com.telsarix.eloan.frame.log.Logger;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {

    public static String maskMiddleDigits(String phoneNumber) {
        // Replaces each digit that has at least three digits on both sides. The lookarounds test
        // the original text, so 12345678901 becomes 123*****901, and strings of six digits or
        // fewer come back unchanged.
        return phoneNumber.replaceAll("(?<=\\d{3})\\d(?=\\d{3})", "*");
    }

    public static String maskAfterFirstChar(String in) {
        String out = in;

        try {
            StringBuffer sb = new StringBuffer();
            // Each match is one character other than a line terminator. The first is kept and
            // every later one becomes *, so abcd gives a***; on any exception the input is
            // returned unchanged.
            Pattern pattern = Pattern.compile(".{1}");

            Matcher matcher = pattern.matcher(in);

            int count = 0;
            while(matcher.find()) {
                count++;

                if(count == 1) {
                    continue;
                } else {
                    matcher.appendReplacement(sb, "*");
                }
            }

            matcher.appendTail(sb);

            out = sb.toString();
        } catch(Exception ignored) {

        }

        return out;
    }

    public static String groupByFour(String s) {
        // Appends a space after each full block of four characters: 12345678 gives "1234 5678 "
        // with a trailing space, and 123456 gives "1234 56".
        return s.replaceAll("(.{4})", "$1 ");
    }

    public static double parseDouble(String src) {
        double result = 0;

        try {
            // Null or non-numeric input is caught here and leaves the result at 0.
            result = Double.parseDouble(src);
        } catch(Exception ignored) {
        }

        return result;
    }


    public static boolean isNullOrEmpty(String s) {
        return s == null || "".equals(s);
    }


    public static int parseInt(Object src) {
        return parseIntOrDefault(src, 0);
    }


    /**
     * 解析字符串，返回一个 int 型的值。如果解析失败则返回默认值。
     *
     * @param src          待解析的字符串
     * @param defaultValue 默认值
     * @return 如果解析成功，则返回解析出的值，否则返回默认值
     */
    public static int parseIntOrDefault(Object src, int defaultValue) {
        int value = defaultValue;
        // Parses the object's toString, so Integer 5 gives 5, but Double 5.0 becomes "5.0", fails
        // and returns the default, as null does.
        String temp = src != null ? src.toString() : null;

        try {
            value = Integer.parseInt(temp);
        } catch (Exception e) {
        }

        return value;
    }

    public static String formatDateAfterMonths(int months, Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar clamps the day to the target month's length, so the 31st plus one month into a
        // 30-day month gives the 30th.
        cal.add(Calendar.MONTH, months);
        String dateFormatted = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(cal.getTime());
        return dateFormatted;
    }


    public static String formatToday() {
        String todayFormatted = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA).format(new Date(System.currentTimeMillis()));
        return todayFormatted;
    }



    public static String calcMonthlyRepayment(String loanAmount, String repayMonths, double monthlyFeeRate) {
        // Logs the rate under the tag fee before any calculation.
        Logger.withTag("fee").log(String.valueOf(monthlyFeeRate));

        double amount = parseDouble(loanAmount);
        double months = parseDouble(repayMonths);
        // An unparseable term string also parses to 0 and ends up here.
        if (months == 0) {
            return AmountFormatter.formatPrice(0.0);
        }
        if (monthlyFeeRate == 0) {
            return AmountFormatter.formatPrice(amount / months);
        }
        // Equal-instalment annuity formula. For amount 12000, rate 0.01 and 12 months it gives 120
        // * 1.126825 / 0.126825 ≈ 1066.19. A rate of 0 splits the amount evenly; 0 months gives 0.
        double monthlyRepayment = amount * monthlyFeeRate * Math.pow((1 + monthlyFeeRate), months) / (Math.pow((1 + monthlyFeeRate), months) - 1);
        return AmountFormatter.formatPrice(monthlyRepayment);
    }

    //判断是否匹配状态
    public static boolean isStatusMatched(String input) {
        if (input == null || input.isEmpty()) {
            return false;
        }

        // matches() requires the whole input to be exactly these three characters, so any
        // surrounding text returns false.
        Pattern pattern = Pattern.compile("[已][认][证]");
        Matcher matcher = pattern.matcher(input);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }


    //从跳转的url里获取参数，code
    public static String getCodeParam(String url){
        String result ="";
        try{
            String target = "code";
            // Takes the first code= anywhere in the URL, which also hits a key ending in code such
            // as zipcode=.
            int start = url.indexOf(target + "=");
            if (start < 0) {
                return result;
            }
            // end is the first & in the whole URL, not the first one after the value. With
            // x?code=ab12&state=1 the result is ab12, but no & at all, or an & before code=, makes
            // substring throw, and the empty string is returned.
            int end = url.indexOf("&");
            result = url.substring(start + (target + "=").length(), end);
        }catch (Exception e){
        }
        return result;
    }

    //从跳转的url里获取参数，retCode
    public static String getRetCodeParam(String url){
        String result = "";
        try {
            result = "";
            String target = "retCode";
            int start = url.indexOf(target + "=");
            if (start < 0) {
                return result;
            }
            // Same first-& rule as getCodeParam, so a value is found only when retCode= comes
            // before the first &.
            int end = url.indexOf("&");
            result = url.substring(start + (target + "=").length(), end);
        } catch (Exception e) {
        }
        return result;
    }

    //从跳转的url里获取参数，msg
    public static String getMsgParam(String url){
        String result = "";
        try {
            String target = "msg";
            int start = url.indexOf(target + "=");
            if (start < 0) {
                return result;
            }
            // Takes everything after msg= to the end of the URL, later parameters included, and
            // then URL-decodes it, so msg=a%20b gives a b and + becomes a space.
            int end = url.length();
            result = url.substring(start + (target + "=").length(), end);
        } catch (Exception e) {
        }
        return URLDecoder.decode(result);
    }

    //从跳转的url里获取参数，retMsg
    public static String getRetMsgParam(String url){
        String result = "";
        try {
            String target = "retMsg";
            int start = url.indexOf(target + "=");
            if (start < 0) {
                return result;
            }
            // Same tail-and-decode rule as getMsgParam, starting after retMsg=.
            int end = url.length();
            result = url.substring(start + (target + "=").length(), end);
        } catch (Exception e) {
        }
        return URLDecoder.decode(result);
    }

}
