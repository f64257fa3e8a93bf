/*
 * Holds the key codes that MenuCanvas.keyPressed compares against as mutable statics, starting
 * with the first layout. Resources.applyOption calls one of the two methods to swap every
 * navigation code at once.
 */
package unnamed;

public final class KeyLayouts {
    public static byte SPACE = -50;
    public static int downKey = -2;
    public static int upKey = -1;
    public static int selectKey = -5;
    public static int leftKey = -4;
    public static int rightKey = -3;
    public static int leftSoftKey = -6;
    public static int rightSoftKey = -7;
    public static int clearKey = -8;

    /**
     * Neither method changes clearKey or SPACE.
     */
    public static void useSecondKeyLayout() {
        downKey = -6;
        selectKey = -23;
        rightKey = -2;
        leftSoftKey = -21;
        leftKey = -5;
        rightSoftKey = -22;
        upKey = -1;
    }

    public static void useFirstKeyLayout() {
        downKey = -2;
        selectKey = -5;
        rightKey = -3;
        leftSoftKey = -6;
        leftKey = -4;
        rightSoftKey = -7;
        upKey = -1;
    }
}
