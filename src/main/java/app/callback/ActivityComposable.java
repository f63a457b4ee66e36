package app.callback;

import common.ActionScreen;

import mok.android.ui.activity.main.MainActivity;

import n0.v0_2;

/** Composable bodies bound to the main activity; {@code kind} selects which one runs. */
public final class ActivityComposable implements ci.e_2 {

    public final int kind;

    public final MainActivity activity;

    @Override
    public final Object invoke(Object composerObject, Object changed) {
        switch (kind) {
            case 0:
                n0.q_2 composer = (n0.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && composer.z()) {
                    composer.N();
                } else {
                    // Remembered actions are recreated only when the activity changes.
                    composer.S(5004770);
                    final MainActivity activity = this.activity;
                    boolean activityChanged = composer.h(activity);
                    Object firstAction = composer.I();
                    v0_2 empty = n0.l_2.a;
                    // The second group repeats this check with its own slot, so each action is
                    // cached on its own.
                    if (activityChanged || firstAction == empty) {
                        firstAction = new MainUiAction(activity, 5);
                        composer.b0(firstAction);
                    }

                    ci.a_2 onFirst = (ci.a_2) firstAction;
                    // q(false) closes the group opened by S. Each S must be closed before the next
                    // group starts or render is called.
                    composer.q(false);
                    composer.S(5004770);
                    boolean activityChangedAgain = composer.h(activity);
                    Object secondAction = composer.I();
                    if (activityChangedAgain || secondAction == empty) {
                        secondAction = new MainUiAction(activity, 6);
                        composer.b0(secondAction);
                    }

                    ci.a_2 onSecond = (ci.a_2) secondAction;
                    composer.q(false);
                    // Order matters here: onFirst holds the kind-5 action and onSecond the kind-6
                    // one.
                    ActionScreen.render(onFirst, onSecond, composer, 0);
                }

                return ph.o.a;
            default:
                n0.q_2 surfaceComposer = (n0.q_2) composerObject;
                if ((((Number) changed).intValue() & 3) == 2 && surfaceComposer.z()) {
                    surfaceComposer.N();
                } else {
                    // Any kind other than 0 nests a kind-0 ActivityComposable for the same
                    // activity as the content of k0.r_2.a.
                    k0.r_2.a(null, null, null, v0.f_2.b(721003864, new ActivityComposable(this.activity, 0), surfaceComposer), surfaceComposer, 3072);
                }

                return ph.o.a;
        }
    }

    public ActivityComposable(MainActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }
}
