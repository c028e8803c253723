/*
 * Maps the two bank account kinds to the 1 and 2 codes that the pay and refund account type fields
 * hold, plus their display text.
 */
package com.eldedor.business.model.join.bean;

import android.support.annotation.NonNull;

/**
 * 账户类型
 */

public enum  AccountType{

    PUBLIC(1, "对公账户"),
    PERSONAL(2, "个人账户");

    public final int typeCode;

    public final String typeString;

    AccountType(int typeCode, String typeString) {
        this.typeCode = typeCode;
        this.typeString = typeString;
    }

    public int getTypeCode() {
        return typeCode;
    }

    public String getTypeString() {
        return typeString;
    }

    /**
     * Matches on the display text, not the enum name: codeOfType("个人账户") returns 2, and any other
     * text throws IllegalArgumentException.
     */
    public static int  codeOfType(@NonNull String typeName) {
        AccountType[] types = AccountType.values();
        for (AccountType accountType : types) {
            if (accountType.getTypeString().equals(typeName)) {
                return accountType.getTypeCode();
            }
        }
        throw new IllegalArgumentException("未找到 RemitType 对应的 Code");
    }

    /**
     * Compares a raw code, so 0 from an unset field is neither public nor personal.
     */
    public static boolean isPublic(int type) {
        return type == PUBLIC.typeCode;
    }

    public static boolean isPersonal(int type) {
        return type == PERSONAL.typeCode;
    }

}
