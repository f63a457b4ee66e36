package com.fenvovik.semo.ui.screen;

import alignment.Alignments;

import android.content.Context;

import androidx.compose.ui.layout.a_2;
import androidx.compose.ui.platform.ComposeView;

import callbacks.KeyHashSetter;

import checks.ParamChecks;

import columns.Arrangements;
import columns.ColumnPolicies;
import columns.ContentLambda;

import com.fenvovik.semo.ui.ActivityViewModel;

import components.CommonComponents;

import composables.ComposeFunctions;

import dagger.hilt.android.AndroidEntryPoint;

import defaults.ComposerConstants;

import functions.NoArgFunction;
import functions.OneArgFunction;

import lambdas.ComposableBlock;

import markers.EmptyMarker;

import measure.LayoutGroups;
import measure.LayoutPolicy;

import modifier.EmptyModifier;
import modifier.UiModifier;

import navigation.NavigationController;
import navigation.NavigationState;

import node.NodeCallbacks;
import node.NodeFactory;
import node.UiNode;

import restart.RestartLambda;

import runtime.ComposerApi;
import runtime.ComposerEngine;
import runtime.LocalValueMap;
import runtime.NodeApplier;
import runtime.NodeUpdater;
import runtime.RestartScope;

import screens.ErrorReporter;
import screens.HeaderAction;
import screens.NotificationFragmentBase;

import snapshot.StateList;

import strategies.FragmentCompositionStrategy;

/**
 * Hilt-injected fragment that shows the notices from the activity view model inside the binding's
 * compose view. The fragment reports its screen name as "notice".
 */
@AndroidEntryPoint
public final class NotificationFragment extends NotificationFragmentBase {
    public static final int $stable = 0;

    /**
     * Draws a header above either the notice list or an empty message. $changed carries the
     * caller's comparison bits for this$0. The restart block re-invokes this method with the same
     * value.
     */
    public static final void NotificationScreen(NotificationFragment this$0, ComposerApi composer, int $changed) {
        int $dirty;
        this$0.getClass();
        ComposerEngine composer2 = (ComposerEngine) composer;
        composer2.startRestartGroup(1461523309);
        // Low bits of 0 mean the caller did not compare this$0, so it is compared here: 4 marks it
        // changed, 2 marks it unchanged.
        if (($changed & 14) == 0) {
            $dirty = $changed | (composer2.changed(this$0) ? 4 : 2);
        } else {
            $dirty = $changed;
        }
        // The body is skipped only when this$0 is known unchanged (masked bits equal 2) and the
        // composer allows skipping.
        if (($dirty & 11) != 2 || !composer2.isSkipping()) {
            composer2.startReplaceableGroup(563609348);
            // The notices list is read from the view model only on first composition. Later passes
            // reuse that same StateList instance, so replacing the view model's list object
            // afterwards is not seen here.
            Object it$iv$iv$iv$iv = composer2.rememberedValue();
            EmptyMarker this_$iv$iv$iv = ComposerConstants.EMPTY;
            if (it$iv$iv$iv$iv == this_$iv$iv$iv) {
                it$iv$iv$iv$iv = this$0.getActivityViewModel().notifications;
                composer2.updateRememberedValue(it$iv$iv$iv$iv);
            }
            StateList notices = (StateList) it$iv$iv$iv$iv;
            composer2.endGroup(false);
            UiModifier fillMaxSize = androidx.compose.foundation.layout.c_2.d(EmptyModifier.INSTANCE);
            composer2.startReplaceableGroup(-483455358);
            LayoutPolicy columnMeasurePolicy = ColumnPolicies.columnPolicy(Arrangements.top, Alignments.start, composer2);
            composer2.startReplaceableGroup(-1323940314);
            int compoundKeyHash = composer2.compoundKeyHash;
            LocalValueMap currentCompositionLocalMap = composer2.currentLocalMap();
            UiNode.companion.getClass();
            NodeFactory factory = NodeCallbacks.factory;
            ComposableBlock materialized = a_2.n(fillMaxSize);
            // Emitting a layout node needs a NodeApplier. This branch never falls through to the
            // node code.
            if (!(composer2.applier instanceof NodeApplier)) {
                com.bumptech.glide.c_2.E();
                throw null;
            }
            composer2.startReusableNode();
            // A node is created only while inserting. On recomposition the existing node is reused
            // and only its properties are updated below.
            if (composer2.inserting) {
                composer2.createNode(factory);
            } else {
                composer2.useNode();
            }
            com.bumptech.glide.f_2.J(composer2, columnMeasurePolicy, NodeCallbacks.setMeasurePolicy);
            com.bumptech.glide.f_2.J(composer2, currentCompositionLocalMap, NodeCallbacks.setLocalMap);
            KeyHashSetter setKeyHash = NodeCallbacks.setCompositeKeyHash;
            // The key hash is written only on insert or when it differs from the remembered value,
            // which avoids a node update on every pass.
            if (composer2.inserting || !ParamChecks.areEqual(composer2.rememberedValue(), Integer.valueOf(compoundKeyHash))) {
                LayoutGroups.applyKeyHash(compoundKeyHash, composer2, compoundKeyHash, setKeyHash);
            }
            NodeUpdater nodeUpdater = new NodeUpdater(composer2);
            materialized.invoke(nodeUpdater, composer2, 0);
            composer2.startReplaceableGroup(2058660585);
            ActivityViewModel activityViewModel = this$0.getActivityViewModel();
            NavigationController navController = this$0.getNavController();
            Context requireContext = this$0.requireContext();
            ParamChecks.checkNotNull(requireContext);
            NavigationState currentState = NavigationState.CURRENT;
            composer2.startReplaceableGroup(-781551733);
            // i3 == 4 means this$0 changed. The remembered lambdas that capture the fragment are
            // then rebuilt, so they never hold an older fragment instance.
            int i3 = $dirty & 14;
            boolean invalid$iv$iv$iv$iv = i3 == 4;
            Object it$iv$iv$iv$iv2 = composer2.rememberedValue();
            if (invalid$iv$iv$iv$iv || it$iv$iv$iv$iv2 == this_$iv$iv$iv) {
                it$iv$iv$iv$iv2 = new HeaderAction(this$0, 0);
                composer2.updateRememberedValue(it$iv$iv$iv$iv2);
            }
            NoArgFunction firstHeaderAction = (NoArgFunction) it$iv$iv$iv$iv2;
            composer2.endGroup(false);
            composer2.startReplaceableGroup(-781551644);
            boolean invalid$iv$iv$iv$iv2 = i3 == 4;
            Object it$iv$iv$iv$iv3 = composer2.rememberedValue();
            if (invalid$iv$iv$iv$iv2 || it$iv$iv$iv$iv3 == this_$iv$iv$iv) {
                it$iv$iv$iv$iv3 = new HeaderAction(this$0, 1);
                composer2.updateRememberedValue(it$iv$iv$iv$iv3);
            }
            NoArgFunction secondHeaderAction = (NoArgFunction) it$iv$iv$iv$iv3;
            composer2.endGroup(false);
            CommonComponents.AppHeader(activityViewModel, navController, requireContext, currentState, false, true, false, false, firstHeaderAction, secondHeaderAction, composer2, 200264, 208);
            // Notice list, or an empty message when there are no notices
            if (!notices.isEmpty()) {
                // Each branch uses its own group key. Switching between the list and the empty
                // message therefore replaces the content instead of reusing the other branch's
                // slots.
                composer2.startReplaceableGroup(-781551528);
                UiModifier paddedModifier = androidx.compose.foundation.layout.a_2.s(androidx.compose.foundation.layout.c_2.e(EmptyModifier.INSTANCE), 16, 0.0f, 16, 0.0f, 10);
                composer2.startReplaceableGroup(-781551386);
                boolean invalid$iv$iv$iv$iv3 = i3 == 4;
                Object it$iv$iv$iv$iv4 = composer2.rememberedValue();
                if (invalid$iv$iv$iv$iv3 || it$iv$iv$iv$iv4 == this_$iv$iv$iv) {
                    it$iv$iv$iv$iv4 = new ErrorReporter(0, notices, this$0);
                    composer2.updateRememberedValue(it$iv$iv$iv$iv4);
                }
                OneArgFunction listContent = (OneArgFunction) it$iv$iv$iv$iv4;
                composer2.endGroup(false);
                ComposeFunctions.lazyColumn(paddedModifier, null, null, false, null, null, null, false, listContent, composer2, 6, 254);
                composer2.endGroup(false);
            } else {
                composer2.startReplaceableGroup(-781548012);
                CommonComponents.EmptyMessage(null, "최근 30일 이내 새로 받은 알림이 없습니다.", "", false, false, null, composer2, 25008, 41);
                composer2.endGroup(false);
            }
            // Closes the groups and the node opened for the column. Every start call above must
            // stay paired with an end call.
            LayoutGroups.endGroups(composer2, false, true, false, false);
        } else {
            composer2.skipToGroupEnd();
        }
        RestartScope endRestartGroup = composer2.endRestartGroup();
        // Null when nothing read in this pass can invalidate it. Otherwise the restart block is
        // registered so this function reruns with the original $changed.
        if (endRestartGroup != null) {
            endRestartGroup.updateBlock = new RestartLambda($changed, 10, this$0);
        }
    }

    @Override
    public final String getScreenName() {
        return "notice";
    }

    @Override
    public final void initComposeView() {
        ComposeView composeView = getBinding().composeView;
        final NotificationFragment notificationFragment = this;
        // Set before setContent so the first composition already follows this strategy.
        composeView.setViewCompositionStrategy(FragmentCompositionStrategy.INSTANCE);
        composeView.setContent(ComposeFunctions.composableLambda(new ContentLambda(notificationFragment, 9), true, -1181274978));
    }
}
