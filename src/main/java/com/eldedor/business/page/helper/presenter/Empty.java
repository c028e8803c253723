/*
 * Null and blank checks for strings, text, lists, maps and model objects. Strings count as empty
 * when they are null or only whitespace. Objects implementing CheckNullable count as empty when
 * isAvailable() is false. The varargs forms fold these single-value checks: hasEmpty and
 * isNotEmpty(List...) need every argument filled, and isEmpty(List...) needs every list empty.
 * Each single-value isNotEmpty negates its isEmpty counterpart.
 */
package com.eldedor.business.page.helper.presenter;

import android.text.Editable;

import com.eldedor.business.model.base.api.CheckNullable;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class Empty {

    /**
     * 有一个即返回真
     *
     * @param strings null或集合是空将返回真
     */
    public static boolean hasEmpty(String... strings) {
        // A null array or a zero-length one counts as empty.
        if (strings == null) {
            return true;
        }
        if (isEmpty(Arrays.asList(strings))) {
            return true;
        }
        // Example: hasEmpty("a", "  ") is true because the second string trims to nothing.
        for (String string : strings) {
            if (isEmpty(string)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True only if every list passes isNotNullable; with no arguments it is true.
     */
    public static boolean isAllNotNullable(List... lists) {
        for (List list : lists) {
            if (!isNotNullable(list)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True if at least one list passes isNotNullable; with no arguments it is false.
     */
    public static boolean isHasNotNullable(List... lists) {
        for (List list : lists) {
            if (isNotNullable(list)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotNullable(List list) {
        if (isEmpty(list)) {
            return false;
        }
        // Only the first element's type is checked, and a null first element also fails this check
        // and throws.
        if (!(list.get(0) instanceof CheckNullable)) {
            throw new IllegalArgumentException("没实现CheckNullable接口的类，别检查它的有效性");
        }
        @SuppressWarnings("unchecked")
        List<CheckNullable> list1 = (List<CheckNullable>) list;
        // One unavailable element makes the whole list count as invalid.
        for (CheckNullable checkNullable : list1) {
            if (!checkNullable.isAvailable()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs every list to be non-null and non-empty; no arguments gives false.
     */
    public static boolean isNotEmpty(List... lists) {
        if (lists == null) {
            return false;
        }
        if (isEmpty(Arrays.asList(lists))) {
            return false;
        }
        for (List list : lists) {
            if (isEmpty(list)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(List... lists) {
        if (lists == null) {
            return true;
        }
        if (isEmpty(Arrays.asList(lists))) {
            return true;
        }
        // One non-empty list is enough to make the result false.
        for (List list : lists) {
            if (isNotEmpty(list)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.size() == 0;
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(String string) {
        return string == null || string.trim().length() == 0;
    }

    /**
     * The editable must be non-null.
     */
    public static boolean isEmpty(Editable editable) {
        return isEmpty(editable.toString().trim());
    }

    public static boolean isEmpty(CharSequence charSequence) {
        return charSequence == null || isEmpty(charSequence.toString().trim());
    }

    public static boolean isEmpty(Object object) {
        // && binds tighter than ||, so a non-null object is empty only when it implements
        // CheckNullable and reports unavailable; any other object is not empty.
        return object == null || object instanceof CheckNullable && !((CheckNullable) object).isAvailable();
    }

    public static boolean isNotEmpty(List list) {
        return !isEmpty(list);
    }

    public static boolean isNotEmpty(String... strings) {
        return !hasEmpty(strings);
    }

    public static boolean isNotEmpty(Map map) {
        return !isEmpty(map);
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(String string) {
        return !isEmpty(string);
    }

    public static boolean isNotEmpty(Editable editable) {
        return !isEmpty(editable);
    }

    public static boolean isNotEmpty(CharSequence charSequence) {
        return !isEmpty(charSequence);
    }

    public static boolean isNotEmpty(Object object) {
        return !isEmpty(object);
    }

    /**
     * Equal values pass: isGreaterDefault(2, 2, 5) is true and isGreaterDefault(2, 1, 5) is false;
     * no values gives true.
     */
    public static boolean isGreaterDefault(int defaultValue, int... values) {
        for (int value : values) {
            if (value < defaultValue) {
                return false;
            }
        }
        return true;
    }

    public static boolean isGreaterZero(int... values) {
        // So zero itself passes: isGreaterZero(0) is true.
        return isGreaterDefault(0, values);
    }
}
