// Stand-in for Luban (top.zibin.luban), not served here.
package top.zibin.luban;

/** Says whether an image path is to be compressed; false leaves that image as it is. */
public interface CompressionPredicate {
    boolean apply(String path);
}
