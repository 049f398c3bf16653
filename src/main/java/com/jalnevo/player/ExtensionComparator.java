package com.jalnevo.player;

import java.util.Comparator;

/**
 * Orders file names by the text after their last dot; a name without a dot compares as a whole.
 */
final class ExtensionComparator implements Comparator
{

    private static int compareExtensions(String s, String s1) {
        int i;
        try {
            s = s.substring(s.lastIndexOf(".") + 1, s.length());
            s1 = s1.substring(s1.lastIndexOf(".") + 1, s1.length());
        }
        catch(IndexOutOfBoundsException indexoutofboundsexception) {
            return 0;
        }
        i = s.compareTo(s1);
        return i;
    }

    public final int compare(Object obj, Object obj1)
    {
        return compareExtensions((String)obj, (String)obj1);
    }

    ExtensionComparator() {
        super();
    }
}
