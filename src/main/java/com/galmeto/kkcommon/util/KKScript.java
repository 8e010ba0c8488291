/*
 * Evaluates small scripts against app state. KKScriptBoolParser turns an expression such as
 * "$version>=100 && $visitor==false" into a tree of comparison leaves joined by && and || nodes,
 * and KKScriptStringParser replaces $-names in a text template. Both rely on resolve, which maps
 * each $-name to a string in one of three ways: by reflection on Util, KKScriptHelper,
 * CommonSetting or the user profile; through the KKScriptHelper.infos table; or by position in the
 * caller's args. The boolean parser builds its tree once, using a static node stack shared by all
 * parsers, and each evaluate() works on a fresh copy so the args are resolved again on every call.
 */
package com.galmeto.kkcommon.util;

import com.galmeto.kkcommon.CommonSetting;
import com.galmeto.kkcommon.struct.NameCardInfo;
import com.galmeto.kkcommon.struct.UserProfile;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class KKScript {

    static String TAG = "KKScript";

    /**
     * Compiles the expression in the constructor. Call setArgs and then evaluate, which may be
     * repeated with other args. Operators have no precedence: they group left to right, and only
     * parentheses change the grouping.
     */
    public static class KKScriptBoolParser {

        String expression;
        String[] args;
        BoolNode root;

        public KKScriptBoolParser(String expression) {
            this.expression = expression;
            this.root = parseTree(expression);
        }

        /**
         * Walks the tree. A node without text is a wrapper that only holds a group, so the walk
         * moves into its child. A leaf is compared directly. An operator node combines its two
         * sides, recursing into any side that is itself an operator node.
         */
        private Boolean evaluateNode(BoolNode node) {
            // For example, "(a>1 && b>2)" yields a root none node with null text whose left child
            // is the && node.
            if (node.text == null) {
                if (node.left != null) {
                    node = node.left;
                } else if (node.right != null) {
                    node = node.right;
                }
            }
            if (node.isLeaf()) {
                return node.evaluate(args);
            } else {
                Boolean left = null;
                if (node.left != null) {
                    if (node.left.isCenter()) {
                        left = evaluateNode(node.left);
                    } else {
                        left = node.left.evaluate(args);
                    }
                }
                String op = node.text;
                Boolean right = null;
                if (node.right != null) {
                    if (node.right.isCenter()) {
                        right = evaluateNode(node.right);
                    } else {
                        right = node.right.evaluate(args);
                    }
                }
                Boolean r;
                // Any operator other than "&&" is taken as ||. Both sides are evaluated before
                // combining, with no short-circuit, and both are unboxed, so an operator node
                // needs two operands.
                if (op.equals("&&")) {
                    r = left && right;
                    Log.logNetwork(TAG, left + "&&" + right + "==" + r);
                } else {
                    r = left || right;
                    Log.logNetwork(TAG, left + "||" + right + "==" + r);
                }
                return r;
            }
        }

        /**
         * Makes a single pass over the characters, skipping spaces; text between operators
         * collects in sb until an operator, a ')' or the end decides where it goes. For example,
         * "a>1 || b>2 && c>3" becomes ((a>1 || b>2) && c>3). The || turns the root into a center
         * node with left "a>1". The && then attaches "b>2" as that node's right, pops it, and a
         * new root takes it as its left. Finally "c>3" becomes the new root's right.
         */
        private BoolNode parseTree(String expression) {
            StringBuilder sb = new StringBuilder();
            // Root of the outermost group; a none node turns into an operator node in place when
            // its first operator arrives.
            NodeStack.pushNone();
            for (int i = 0; i < expression.length(); i++) {
                char ch = expression.charAt(i);
                if (ch == ' ') {
                    continue;
                }
                // Each group gets its own node on the shared stack, matched by the pop at ')'.
                if (ch == '(') {
                    NodeStack.pushNone();
                    continue;
                }
                // Closing a group: pending text becomes its last right operand. The group is then
                // linked into its parent, as the parent's left when the parent has no operator
                // yet, otherwise as its right operand.
                if (ch == ')') {
                    BoolNode node = NodeStack.pop();
                    if (sb.length() > 0 && !node.isNone()) {
                        node.right = BoolNode.ofLeaf(sb.toString());
                        sb = new StringBuilder();
                    }
                    BoolNode peek = NodeStack.peek();
                    if (peek.isNone()) {
                        if (node.isCenter()) {
                            peek.left = node;
                        }
                    } else {
                        peek.right = node;
                    }
                    continue;
                }
                if ((ch == '&' || ch == '|')) {
                    // Each & or | skips the following character, so "&&" and "||" are read as one
                    // operator; a single & also counts as && and swallows the next character.
                    String op = ch + "" + ch;
                    i++;
                    BoolNode current = NodeStack.peek();
                    // First operator in this group: the pending text becomes the left operand, or
                    // the right one when a closed group already filled the left.
                    if (current.isNone()) {
                        if (sb.length() > 0) {
                            if (current.left == null) {
                                current.left = BoolNode.ofText(sb.toString());
                            } else {
                                current.right = BoolNode.ofLeaf(sb.toString());
                            }
                        }
                        current.text = op;
                        current.kind = Type.center;
                        sb = new StringBuilder();
                        continue;
                    } else if (current.isCenter()) {
                        BoolNode next = NodeStack.pop();
                        if (sb.length() > 0) {
                            next.right = BoolNode.ofLeaf(sb.toString());
                        }
                        next = NodeStack.pushNone();
                        next.text = op;
                        next.kind = Type.center;
                        next.left = current;
                        sb = new StringBuilder();
                        continue;
                    }
                }
                sb.append(ch);
            }
            // Trailing text: if the root group has no operator, the whole expression is one
            // comparison stored as the root's own text, making the root a leaf. Otherwise the text
            // is the last right operand.
            if (sb.length() > 0) {
                if (NodeStack.peek().isNone()) {
                    NodeStack.peek().text = sb.toString();
                } else {
                    NodeStack.peek().right = BoolNode.ofLeaf(sb.toString());
                }
            }
            // With balanced parentheses every push has been matched by a pop, so the shared stack
            // ends as it began.
            BoolNode n = NodeStack.pop();
            dumpTree(n, "");
            return n;
        }

        /**
         * Logs the tree in order, adding one dash of indent per level.
         */
        private void dumpTree(BoolNode node, String indent) {
            if (node.left != null) {
                dumpTree(node.left, indent + "-");
            }
            Log.logNetwork(TAG, indent + node.text);
            if (node.right != null) {
                dumpTree(node.right, indent + "-");
            }
        }

        /**
         * BoolNode.evaluate caches the operator and operands in the node on first use. Evaluating
         * a deep copy keeps root unevaluated, so each call resolves the $-names again with the
         * current args.
         */
        public Boolean evaluate() {
            return evaluateNode(root.clone());
        }

        /**
         * Args back positional names: "$0" in a comparison resolves to args[0].
         */
        public KKScriptBoolParser setArgs(String... args) {
            this.args = args;
            return this;
        }

        enum Type {
            none,
            center,
        }

        /**
         * A node is one of three kinds: an operator node (kind center, text "&&" or "||", two
         * children), a group wrapper (kind none), or a comparison leaf built by ofText/ofLeaf. A
         * leaf's kind stays null, so isNone and isCenter are both false.
         */
        static class BoolNode implements Cloneable {

            Type kind;
            String text;
            BoolNode left;
            BoolNode right;

            /**
             * The position here is the opIndex that the switch in evaluate dispatches on.
             */
            String[] operators = {
                    "<",
                    ">",
                    "<=",
                    ">=",
                    "==",
            };

            /**
             * Set by the first evaluate and reused on later calls of the same node.
             */
            String lhs;
            String rhs;
            int opIndex = -1;

            public BoolNode(String text) {
                this.text = text;

            }

            static BoolNode ofText(String text) {
                return new BoolNode(text);
            }

            /**
             * Splits at the operator and resolves both sides; for example, "$0==vip" with args
             * {"vip"} gives lhs "vip" and rhs "vip".
             */
            private boolean splitOn(String text, String op, String[] args) {
                if (text.contains(op)) {
                    String[] parts = text.split(op);
                    lhs = KKScript.resolve(parts[0], args);
                    rhs = KKScript.resolve(parts[1], args);
                    return true;
                }
                return false;
            }

            static BoolNode ofLeaf(String text) {
                return new BoolNode(text);
            }

            /**
             * Cases 0 to 3 compare both sides as longs, so a side that is not a whole number makes
             * the comparison false; case 4 compares the strings. For example, "$version>=100" with
             * a version of 120 gives 120>=100, which is true.
             */
            public Boolean evaluate(String[] args) {
                if (opIndex == -1) {
                    // Operators are tried from the end of the array and contains matches a
                    // substring, so two-character operators are matched before "<" and ">".
                    for (int i = operators.length - 1; i >= 0; i--) {
                        if (splitOn(text, operators[i], args)) {
                            opIndex = i;
                            break;
                        }
                    }
                }
                Boolean result = null;
                try {
                    switch (opIndex) {
                        case 0:
                            result = Long.parseLong(lhs) < Long.parseLong(rhs);
                            break;
                        case 1:
                            result = Long.parseLong(lhs) > Long.parseLong(rhs);
                            break;
                        case 2:
                            result = Long.parseLong(lhs) <= Long.parseLong(rhs);
                            break;
                        case 3:
                            result = Long.parseLong(lhs) >= Long.parseLong(rhs);
                            break;
                        case 4:
                            result = lhs.equals(rhs);
                            break;
                        default:
                            break;
                    }
                    // without a known operator, operators[-1] throws and the node evaluates to false
                    Log.logNetwork(TAG, lhs + operators[opIndex] + rhs + "=" + result);
                    return result;
                } catch (Exception e) {
                    return false;
                }
            }

            public boolean isLeaf() {
                return right == null && left == null;
            }

            /**
             * Children are cloned recursively and the other fields are copied as they are; if
             * cloning throws, the node itself is returned.
             */
            @Override
            public BoolNode clone() {
                try {
                    BoolNode clone = (BoolNode) super.clone();
                    if (left != null) {
                        clone.left = left.clone();
                    }
                    if (right != null) {
                        clone.right = right.clone();
                    }
                    return clone;
                } catch (Exception e) {
                }
                return this;
            }

            public boolean isNone() {
                return kind == Type.none;
            }

            public boolean isCenter() {
                return kind == Type.center;
            }

            public BoolNode(Type kind) {
                this.kind = kind;
            }
        }

        /**
         * Static, so one stack serves every parser; each parseTree pushes its root first and pops
         * it last.
         */
        static class NodeStack {
            static Stack<BoolNode> stack = new Stack<>();

            public static BoolNode pop() {
                return stack.pop();
            }

            public static BoolNode pushNone() {
                stack.add(new BoolNode(Type.none));
                return peek();
            }

            public static BoolNode peek() {
                return stack.peek();
            }
        }
    }

    /**
     * Shorthand for the constructor, which parses the expression at once.
     */
    public static KKScriptBoolParser newBoolParser(String expression) {
        return new KKScriptBoolParser(expression);
    }

    /**
     * Replaces every $-name in a template with its resolved value. The result is computed on the
     * first getResult and cached until setArgs or setTemplate resets it.
     */
    public static class KKScriptStringParser {
        String template;
        String[] args;
        String result;

        public String getResult() {
            if (result != null) {
                return result;
            }

            result = compute();

            return result;
        }

        /**
         * Collects the $-names in one scan, then substitutes them into the template text.
         */
        public String compute() {
            HolderManager manager = new HolderManager(template, args);
            for (int i = 0; i < template.length(); i++) {
                char c = template.charAt(i);
                manager.onChar(c, i);
            }
            // A name that runs to the end of the template has no terminating character, so it is
            // closed here.
            manager.closeCurrent();
            return manager.replaceHolders();
        }

        public KKScriptStringParser setArgs(String... args) {
            this.args = args;
            result = null;
            return this;
        }

        public KKScriptStringParser setTemplate(String template) {
            this.result = null;
            this.template = template;
            return this;
        }

        static class HolderManager {
            List<Holder> holders = new ArrayList<>();
            Holder current;
            String text;
            String[] args;

            public HolderManager(String text, String[] args) {
                this.text = text;
                this.args = args;
            }

            public void closeCurrent() {
                if (current != null) {
                    holders.add(current.clone());
                    current = null;
                }
            }

            /**
             * String.replace changes every occurrence of a name. A lone "$" resolves to itself,
             * because resolve fails to parse an empty index and returns the text unchanged.
             */
            public String replaceHolders() {
                if (holders != null) {
                    for (int i = 0; i < holders.size(); i++) {
                        StringBuilder name = holders.get(i).name;
                        text = text.replace(name.toString(), KKScript.resolve(holders.get(i).name.toString(), args));
                    }
                }
                return text;
            }

            /**
             * A holder starts at "$" and grows while isNameChar accepts characters. The character
             * that ends a name is not examined again, so a "$" right after a name does not start a
             * new one.
             */
            public void onChar(int c, int i) {
                if (current != null) {
                    if (isNameChar(c)) {
                        current.name.append((char) c);
                    } else {
                        holders.add(current.clone());
                        current = null;
                    }
                } else {
                    if ('$' == c) {
                        current = new Holder(i);
                    }
                }
            }

            /**
             * '.' and '_' count as name characters, so "$sys_ro.product.model" is read whole; "$"
             * does not, so a nested "$0" argument ends the name.
             */
            private boolean isNameChar(int c) {
                if (c >= 'a' && c <= 'z') {
                    return true;
                }
                if (c >= 'A' && c <= 'Z') {
                    return true;
                }
                if (c >= '0' && c <= '9') {
                    return true;
                }
                if (c == '.' || c == '_') {
                    return true;
                }
                return false;
            }
        }

        /**
         * Records where the name starts and its text, which begins with "$".
         */
        static class Holder implements Cloneable {
            int index;
            StringBuilder name;

            public Holder(int index) {
                this.index = index;
                this.name = new StringBuilder();
                this.name.append("$");
            }

            @Override
            protected Holder clone() {
                try {
                    return (Holder) super.clone();
                } catch (Exception e) {
                    return this;
                }
            }
        }
    }

    /**
     * Maps one script token to a string. "$visitor" gives "true" or "false", and "$sys_" reads a
     * system property, giving "null" if it is absent. "$util.", "$helper.", "$common." and
     * "$user." call a getter found by reflection, named "get" plus the capitalised rest. Next the
     * KKScriptHelper.infos table is checked; then "$" plus a number picks from args, and any other
     * text is a literal, like "100" in "$version>=100". Any exception is printed and the token is
     * returned unchanged.
     */
    private static String resolve(String text, String[] args) {
        try {
            if (text.equals("$visitor")) {
                if (CommonSetting.getInstance().isVisitor()) {
                    return "true";
                } else {
                    return "false";
                }
            } else if (text.startsWith("$sys_")) {
                String v = Util.getSystemProperty(text.substring(5));
                if (v != null) {
                    return v;
                }
                return "null";
            } else if (text.startsWith("$util.")) {
                // Util.getXXX()
                String methodName = text.substring(6);
                String[] methodDepList = methodName.split("_");
                // Only a single segment is handled; a name containing "_" falls through and comes
                // back unchanged.
                if (methodDepList.length == 1) {
                    methodName = capitalize(methodDepList[0]);
                    Method m = Util.class.getMethod("get" + methodName);
                    Object value = m.invoke(null);
                    return String.valueOf(value);
                }
            } else if (text.startsWith("$helper.")) {
                // KKScriptHelper.getXXX()
                String methodName = text.substring(8);
                String[] methodDepList = methodName.split("_");
                String returnValue;
                // A "_" separates getter and argument: "$helper.isOdd_$0" calls getIsOdd(args[0]),
                // resolving the argument first when it starts with "$". Only the first two
                // segments are used.
                if (methodDepList.length > 1) {
                    String getterName = capitalize(methodDepList[0]);
                    Method m = KKScriptHelper.class.getMethod("get" + getterName, String.class);
                    String p = methodDepList[1];
                    if (p.startsWith("$")) {
                        p = resolve(p, args);
                    }
                    Object value = m.invoke(null, methodDepList.length > 1 ? p : "0");
                    returnValue = String.valueOf(value);
                } else {
                    // Without "_", a no-argument getter is used, for example "$helper.systemTime".
                    String getterName = capitalize(methodDepList[0]);
                    Method m = KKScriptHelper.class.getMethod("get" + getterName);
                    Object value = m.invoke(null);
                    returnValue = String.valueOf(value);
                }
                Log.logTaskMessage(TAG, "read helper value (" + methodName + "=" + returnValue + ")");

                return returnValue;
            } else if (text.startsWith("$common.")) {
                // CommonSetting.getXXX()
                String methodName = text.substring(8);

                // getDeclaredMethod finds only methods declared by CommonSetting itself, not
                // inherited ones; the getter runs on the singleton.
                Method m = CommonSetting.class.getDeclaredMethod("get" + capitalize(methodName));
                Object value = m.invoke(CommonSetting.getInstance());
                String returnValue = String.valueOf(value);
                Log.logTaskMessage(TAG, "read common value (" + methodName + "=" + returnValue + ")");
                return returnValue;

            } else if (text.startsWith("$user.")) {
                String methodName = text.substring(6);
                UserProfile userProfile = CommonSetting.getInstance().getUserProfile();
                // Names starting with "is" are called as written; if that fails, the token is
                // returned unchanged.
                if (methodName.startsWith("is")) {
                    // boolean is...
                    try {
                        Method m = UserProfile.class.getDeclaredMethod(methodName);
                        return String.valueOf(m.invoke(userProfile));
                    } catch (Exception e) {
                        // ignore
                    }
                } else {
                    // Other names look for get<Name> on UserProfile, then on NameCardInfo, and
                    // invoke it on the current profile.
                    Method m = null;
                    try {
                        m = UserProfile.class.getDeclaredMethod("get" + capitalize(methodName));
                    } catch (NoSuchMethodException e0) {
                        try {
                            m = NameCardInfo.class.getDeclaredMethod("get" + capitalize(methodName));
                        } catch (NoSuchMethodException e1) {
                            // ignore
                        }
                    }
                    // an unknown getter leaves m null and ends in the outer catch
                    Object value = m.invoke(userProfile);
                    String returnValue = String.valueOf(value);
                    Log.logTaskMessage(TAG, "read user value (" + methodName + "=" + returnValue + ")");

                    return returnValue;
                }
            } else if (KKScriptHelper.infos.containsKey(text)) {
                return KKScriptHelper.infos.get(text);
            } else {
                if (text.startsWith("$")) {
                    // A non-numeric or out-of-range index throws, which ends in the catch and
                    // returns the token itself.
                    int index = Integer.parseInt(text.substring(1));
                    return args[index];
                } else {
                    return text;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Upper-cases only the first character, turning "systemTime" into "SystemTime"; an empty
     * string throws StringIndexOutOfBoundsException.
     */
    public static String capitalize(String text) {
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
