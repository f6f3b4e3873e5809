/*
 * Flattens a list of groups into one indexable list of rows. Each non-empty group adds a header
 * row followed by one row per element, and every row stores the index of its group. Null or empty
 * groups are skipped but still use up their index, so group numbers match positions in the input.
 * For example, [[a,b],[],[c]] gives the rows header 0, a, b, header 2, c.
 */
package cn.zenrerix.lixin.util;

import java.util.ArrayList;
import java.util.List;

public class SectionList<T> {
    List<Item> items;

    // each element of lists is one group's List<T>
    public SectionList(List<?> lists) {
        fillItems(lists);
    }

    private void fillItems(List<?> lists) {
        items = new ArrayList<>();

        if (lists == null)
            return;

        for (int i = 0; i < lists.size(); i++) {
            // This cast is unchecked, so an element that is not a List fails here with
            // ClassCastException.
            List<T> list = (List<T>) lists.get(i);
            if (list == null || list.size() == 0)
                continue;

            items.add(new Item<T>(i, true, null));
            for (T j : list)
                items.add(new Item<T>(i, false, j));
        }
    }


    /**
     * Returns the group index only for header rows. Child rows and out-of-range indices give -1.
     * In the example above, row 3 gives 2 and row 1 gives -1.
     */
    public int getGroupOf(int k) {
        int retval = -1;
        if (k < 0 || k >= items.size())
            return -1;

        Item item = items.get(k);
        if (item.isHeader)
            retval = item.position;

        return retval;
    }

    class Item<T> {
        int position;
        boolean isHeader;
        T value;

        public Item(int position, boolean isHeader, T value) {
            this.position = position;
            this.isHeader = isHeader;
            this.value =  value;
        }

    }

    /**
     * Header rows hold null as their value, so this returns null both for a header row and for an
     * out-of-range index.
     */
    public T getChild(int k) {
        if (k < 0 || k >= items.size())
            return null;

        return (T) items.get(k).value;
    }


    public boolean isHeader(int k) {
        return items.get(k).position == 0;
    }

    public int size() {
        return items.size();
    }


}
