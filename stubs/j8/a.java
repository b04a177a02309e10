// Stand-in for the obfuscated alias of j8.LiveEventKeys that DyJumpMethod names (j8.a.a).
package j8;

public class a {
    public static final String a = LiveEventKeys.LINK_INFO_EVENT;
}
