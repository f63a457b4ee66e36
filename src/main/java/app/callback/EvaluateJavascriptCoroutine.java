/*
 * Wraps one call to the web view's evaluateJavascript in a restartable coroutine body. invoke
 * builds a fresh copy through create and runs it at once. invokeSuspend passes the incoming result
 * to y5_2.b and then sends the stored script with a new ScriptCallback(1).
 */
package app.callback;

import jb.y5_2;

import mok.android.ui.webview.FenvovikWebView;

import web.ScriptCallback;

/** Runs a script in the web view. */
public final class EvaluateJavascriptCoroutine extends vh.i_2 implements ci.e_2 {

    public final FenvovikWebView webView;

    public final String script;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invocation runs on a new instance, so the same web view and script can be reused
        // under a different continuation.
        return ((EvaluateJavascriptCoroutine)
                this.create(scope, (th.c_2) continuation)).invokeSuspend(ph.o.a);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        y5_2.b(result);
        ScriptCallback callback = new ScriptCallback(1);
        // The script's result goes to the callback, not to this coroutine, and invokeSuspend
        // returns ph.o.a straight away.
        this.webView.evaluateJavascript(this.script, callback);
        return ph.o.a;
    }

    @Override
    public final th.c_2 create(Object value, th.c_2 completion) {
        return new EvaluateJavascriptCoroutine(this.webView, this.script, completion);
    }

    public EvaluateJavascriptCoroutine(FenvovikWebView webView, String script, th.c_2 continuation) {
        // Both fields are final and are copied as they stand by create.
        super(2, continuation);
        this.webView = webView;
        this.script = script;
    }
}
