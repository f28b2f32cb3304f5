/*
 * Checks and builds 18-digit identity numbers. computeCheckDigit takes the first 17 digits,
 * multiplies each by its weight in W, sums the products and reduces them mod 11. A result of 2
 * becomes "X", and any other result picks its digit from P. isValid compares that digit with the
 * last character. toEighteenDigits expands a 15-digit number and then appends the computed digit.
 * ai is scratch space that every computeCheckDigit call overwrites on the same instance.
 */
package com.weltarex.bus.hn.util;

public class IdCardValidator {
    
    final int MIN = 17;
    final int[] W = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};  
    final int[] P = {1, 0, 88, 9, 8, 7, 6, 5, 4, 3, 2};
    final int Y_P = 2;
    final int HEAD = 0;
    
    private int[] ai = new int[18];
    
    
    /*
     * 身份证验证的工具
     * 作用：身份证号码的校验以及升位
     */
    public IdCardValidator() {
    }

    public boolean isValid(String s) {
    	
        if (s.length() != 18) return false;  //18位才转换去验证
        // The upper-casing lets a lowercase x match the "X" that computeCheckDigit returns.
        s = s.toUpperCase();  //小写x转大写

        String p = s.substring(17, 18);  //获取最后一位校验位
        return (p.equals(computeCheckDigit(s)));
    }

    //根据传入前17位，计算得出第18位（校验位）
    public String computeCheckDigit(String s) {
        if (s.length() == 18) {
            s = s.substring(HEAD, MIN);
        }
        int Y = 0;
        // Input that is neither 17 nor 18 characters long skips the sum and leaves Y at 0, so P[0]
        // is returned. A non-digit character throws NumberFormatException from parseInt.
        if (s.length() == MIN) {
            for (int i = 0; i < MIN; i++) {
                String subStr = s.substring(i, i + 1);
                ai[i] = Integer.parseInt(subStr);
            }

            for (int i = 0; i <MIN; i++) 
                Y = Y + W[i] * ai[i];

            Y %= 11;
        }
        return (Y == Y_P ? "X" :String.valueOf(P[Y]));
    }
    
    public String toEighteenDigits(String s) {
        String returnVal = "";
        returnVal = s.substring(0, 6); //前6位为地区码
        returnVal += "19"; //年份前补19
        // Characters 6 to 14 are appended after the inserted "19", giving 6+2+9=17 digits, the
        // length computeCheckDigit expects.
        returnVal += s.substring(6, 15);
        return returnVal + computeCheckDigit(returnVal);
    }

}
