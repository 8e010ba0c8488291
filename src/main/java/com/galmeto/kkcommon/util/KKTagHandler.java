/*
 * Handles custom list tags during Android Html tag handling. kkol opens and closes a nesting
 * level. kkli appends a new line with a dotted number path such as "2.1.", and kklabel appends a
 * new line with the deepest counter in parentheses. ULTree holds the current depth and one counter
 * per depth, and each label reads the counters of all enclosing levels.
 */
package com.galmeto.kkcommon.util;

import android.text.Editable;
import android.text.Html;
import android.util.SparseArray;

import org.xml.sax.XMLReader;

public class KKTagHandler implements Html.TagHandler {

    ULTree tree = new ULTree();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("kkol")) {
            if (opening) {
                tree.openLevel();
                Log.logNetwork("hsw","ol opening");
            } else {
                Log.logNetwork("hsw","ol close");
                output.append("\n");
                tree.closeLevel();
            }
        }
        if (tag.equalsIgnoreCase("kkli")) {
            if (opening) {
                Log.logNetwork("hsw","li opening");
                output.append("\n" + tree.nextNumberLabel());
            }
        }
        if (tag.equalsIgnoreCase("kklabel")) {
            if (opening) {
                Log.logNetwork("hsw","li opening");
                output.append("\n" + tree.nextBulletLabel());
            }
        }

    }

    static class ULTree {
        int depth = 0;

        SparseArray<Integer> counters = new SparseArray<>();

        /**
         * Drops the closing level's counter, so a list opened again at that depth starts at 1.
         */
        public void closeLevel() {
            counters.remove(depth);
            depth--;
        }

        /**
         * Each enclosing level's counter is already one past its current item, so it is reduced by
         * one; the deepest counter is used as it is and then advanced. For example, after two
         * items at depth 1 and opening depth 2, the label is "\t\t2.1.". Needs an open kkol, since
         * the counter at depth 0 is null.
         */
        public String nextNumberLabel() {
            String ret = "";
            for (int i = 1; i <= depth; i++) {
                Integer index = counters.get(i);
                if (i < depth) {
                    index--;
                }
                ret = "\t" + ret + index + ".";
            }
            Integer i = counters.get(depth);
            counters.put(depth, i + 1);
            return ret;
        }

        /**
         * Uses the same indent and counter as nextNumberLabel but shows only the deepest number,
         * for example "\t\t(1)", and advances the same counter that kkli uses.
         */
        public String nextBulletLabel() {
            String ret = "";
            for (int i = 1; i <= depth; i++) {
                Integer index = counters.get(i);
                if (i < depth) {
                    index--;
                }
                ret = "\t" + ret;
                if (i == depth) {
                    ret += "(" + index + ")";
                }
            }
            Integer i = counters.get(depth);
            counters.put(depth, i + 1);
            return ret;
        }

        /**
         * A new level starts its counter at 1; an existing counter for that depth is incremented
         * instead.
         */
        public void openLevel() {
            depth++;
            if (counters.get(depth) == null) {
                counters.put(depth, 1);
            } else {
                Integer i = counters.get(depth);
                counters.put(depth, i + 1);
            }
        }
    }
}
