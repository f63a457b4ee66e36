/*
 * Builds two constant values once at class load, each from a ComposeFunction constant, a fixed
 * integer key and false.
 */
package app.callback;

public abstract class ComposableConstants {

    public static final v0.a_2 composableFirst;

    public static final v0.a_2 composableSecond;

    static {
        ComposeFunction firstContent = ComposeFunction.KIND_ONE;
        composableFirst = new v0.a_2(878289864, firstContent, false);
        ComposeFunction secondContent = ComposeFunction.KIND_ZERO;
        composableSecond = new v0.a_2(1100015388, secondContent, false);
    }

}
