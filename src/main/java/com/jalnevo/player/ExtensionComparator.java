/*
 * Orders file names by the text after their last dot, compared as case-sensitive strings.
 */
package com.jalnevo.player;

import java.util.Comparator;

final class ExtensionComparator implements Comparator
{

    private static int compareExtensions(String first, String second) {
        try {
            // With no dot, lastIndexOf gives -1, so the whole name is taken; for example "clip"
            // against "a.avi" compares "clip" with "avi".
            first = first.substring(first.lastIndexOf(".") + 1, first.length());
            second = second.substring(second.lastIndexOf(".") + 1, second.length());
        }
        catch(IndexOutOfBoundsException e) {
            return 0;
        }
        return first.compareTo(second);
    }

    public final int compare(Object first, Object second)
    {
        return compareExtensions((String)first, (String)second);
    }

    ExtensionComparator() {
        super();
    }
}
