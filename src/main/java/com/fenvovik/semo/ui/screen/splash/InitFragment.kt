package com.fenvovik.semo.ui.screen.splash

import a0.f0_2
import a0.k0_2

import am.o1_2
import am.w_2
import am.x3_2

import androidx.compose.ui.layout.a_2
import androidx.lifecycle.y0_2

import base.BaseFragment

import cj.l_2

import com.fenvovik.semo.ui.screen.login.LoginViewModel

import d1.n0_2

import dagger.hilt.android.AndroidEntryPoint

import e0.s0_2

import fg.j1_2

import ig.x_2

import j0.d_2
import j0.i1_2
import j0.i_2
import j0.n2_2
import j0.q1_2
import j0.t0_2
import j0.w1_2

import kg.k1_2
import kg.l1_2
import kg.m1_2

import lg.g_2
import lg.j_2
import lg.k_2

import m1.i0_2

import mok.android.R

import o1.h_2
import o1.z_2

import pj.f_2
import pj.v_2

import q0.b_2

import r.m_2

import s0.t_2

import x.q_2

import z0.s_2

import z1.d0_2

@AndroidEntryPoint
class InitFragment : BaseFragment() {

    val viewModel: y0_2<LoginViewModel>

    init {
        // One owner is built and shared by the three producers passed below, so they all resolve
        // against the same owner.
        val ownerProducer = j1_2(this, 29)
        val owner = ca.f_2.g0(f_2.NONE, x_2(ownerProducer, 21))
        viewModel = com.bumptech.glide.f_2.l(
            this,
            kotlin.jvm.internal.x_2.a(LoginViewModel::class.java),
            k1_2(owner, 1),
            l1_2(owner, 1),
            m1_2(this, owner, 1)
        )
    }

    companion object {
        private const val START_INDEX = 0

        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun renderSplashContent(fragment: InitFragment, composer: i_2, changed: Int) {
            // Casting to j0.x_2 throws ClassCastException for any other i_2 implementation, so
            // callers must pass that composer type.
            val composerImpl = composer as j0.x_2
            var cachedBackgrounds: Any? = m_2.k(composerImpl, -203775475, 1310115657)
            val empty: hb.e_2 = s0_2.h
            // The drawable list is built only when the slot holds the `empty` sentinel; later
            // passes reuse the stored list instead of allocating a new one.
            if (cachedBackgrounds === empty) {
                cachedBackgrounds = x3_2.f0(
                    R.drawable.onboarding_bg1,
                    R.drawable.onboarding_bg2,
                    R.drawable.onboarding_bg3,
                    R.drawable.onboarding_bg4,
                )
                composerImpl.t0(cachedBackgrounds)
            }
            // Unchecked generic cast: the slot only ever receives the list built above, so the
            // element type holds as long as nothing else writes there.
            val backgroundList = cachedBackgrounds as t_2<Int>
            composerImpl.u(false)
            // Pager and pageIndex both start at START_INDEX, so the first shown page and the
            // tracked index agree.
            val pagerState: f0_2 = k0_2.a(START_INDEX, ig.i_2.l, composerImpl, 3)
            composerImpl.h0(1310115972)
            var cachedPageIndex: Any? = composerImpl.K()
            if (cachedPageIndex === empty) {
                cachedPageIndex = x3_2.h0(START_INDEX)
                composerImpl.t0(cachedPageIndex)
            }
            val pageIndex = cachedPageIndex as i1_2<Int>
            var cachedProgress: Any? = m1.k0_2.j(composerImpl, false, 1310116027)
            if (cachedProgress === empty) {
                // Progress starts full at 1.0f; the effect below captures this same state object,
                // so it must be created first.
                cachedProgress = x3_2.h0(1.0f)
                composerImpl.t0(cachedProgress)
            }
            val progress = cachedProgress as i1_2<Float>
            composerImpl.u(false)
            // Read once before the effects; pageKey later reads pagerState.i() again after the
            // scroll effect has been set up.
            val currentPage = pagerState.i()
            composerImpl.h0(1310116106)
            var cachedProgressEffect: Any? = composerImpl.K()
            if (cachedProgressEffect === empty) {
                cachedProgressEffect = lg.f_2(progress, null)
                composerImpl.t0(cachedProgressEffect)
            }
            val progressEffect = cachedProgressEffect as bk.e_2<Any?, Any?, Any?>
            composerImpl.u(false)
            t0_2.c(currentPage, progressEffect, composerImpl)
            val unit = v_2.a
            composerImpl.h0(1310116560)
            val pagerChanged = composerImpl.f(pagerState)
            var cachedScrollEffect: Any? = composerImpl.K()
            // The effect is rebuilt whenever pagerChanged is true, not only when the slot is
            // empty, so it never keeps an earlier pagerState, pageIndex or backgroundList.
            if (pagerChanged || cachedScrollEffect === empty) {
                cachedScrollEffect = g_2(pagerState, pageIndex, backgroundList, null)
                composerImpl.t0(cachedScrollEffect)
            }
            val scrollEffect = cachedScrollEffect as bk.e_2<Any?, Any?, Any?>
            composerImpl.u(false)
            // Passed the constant `unit` as its first argument, unlike the effects on either side,
            // which take the current page.
            t0_2.c(unit, scrollEffect, composerImpl)
            val pageKey = pagerState.i()
            composerImpl.h0(1310116881)
            val pagerChangedForPage = composerImpl.f(pagerState)
            var cachedPageEffect: Any? = composerImpl.K()
            // Same rule as the scroll effect: rebuilt when pagerChangedForPage is true or nothing
            // is cached yet.
            if (pagerChangedForPage || cachedPageEffect === empty) {
                cachedPageEffect = j_2(pagerState, pageIndex, backgroundList, null)
                composerImpl.t0(cachedPageEffect)
            }
            val pageEffect = cachedPageEffect as bk.e_2<Any?, Any?, Any?>
            composerImpl.u(false)
            t0_2.c(pageKey, pageEffect, composerImpl)
            val baseModifier = u0.j_2.c
            val fullSizeModifier = androidx.compose.foundation.layout.c_2.d(baseModifier)
            composerImpl.h0(733328855)
            val contentAlignment = n.f_2.m
            val boxPolicy: i0_2 = q_2.c(contentAlignment, false, composerImpl)
            composerImpl.h0(-1323940314)
            val boxKey = composerImpl.N
            val boxLocals: q1_2 = composerImpl.o()
            val nodeFactory: z_2 = h_2.b
            val boxMaterializer: b_2 = a_2.n(fullSizeModifier)
            // Checked once and reused by all four layouts below; each one calls c_2.E() when it is
            // false.
            val validApplier = composerImpl.a_3 is d_2
            if (!validApplier) {
                com.bumptech.glide.c_2.E()
            }
            composerImpl.k0()
            if (composerImpl.M) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.v0()
            }
            val policyUpdater = h_2.f
            com.bumptech.glide.f_2.J(composerImpl, boxPolicy, policyUpdater)
            val localsUpdater = h_2.e
            com.bumptech.glide.f_2.J(composerImpl, boxLocals, localsUpdater)
            val keyUpdater = h_2.i
            // The key is applied again only when M is set or the value read from K() differs from
            // boxKey.
            if (composerImpl.M || !l_2.r(composerImpl.K(), boxKey)) {
                m1.k0_2.C(boxKey, composerImpl, boxKey, keyUpdater)
            }
            m1.k0_2.z(composerImpl, boxMaterializer, composerImpl, 0, 2058660585)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            val titleWeight = d0_2.g
            val titleSize = aa.b_2.p0(composerImpl)
            val titleColor = rf.a_2.F
            val topAlignment = n.f_2.n
            w_2.e(
                "세모가방",
                androidx.compose.foundation.layout.a_2.p(boxScope.a(baseModifier, topAlignment), 14f),
                titleColor,
                titleSize,
                null,
                titleWeight,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                composerImpl,
                196998,
                0,
                65488
            )
            val pagerColumnModifier =
                boxScope.a(androidx.compose.foundation.layout.c_2.e(baseModifier), n.f_2.q)
            val pagerColumnAlignment = n.f_2.z
            composerImpl.h0(-483455358)
            val columnArrangement = x.i_2.c
            val pagerColumnPolicy: i0_2 = x.w_2.a(columnArrangement, pagerColumnAlignment, composerImpl)
            composerImpl.h0(-1323940314)
            val pagerColumnKey = composerImpl.N
            val pagerColumnLocals: q1_2 = composerImpl.o()
            val pagerColumnMaterializer: b_2 = a_2.n(pagerColumnModifier)
            if (!validApplier) {
                com.bumptech.glide.c_2.E()
            }
            composerImpl.k0()
            if (composerImpl.M) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.v0()
            }
            com.bumptech.glide.f_2.J(composerImpl, pagerColumnPolicy, policyUpdater)
            com.bumptech.glide.f_2.J(composerImpl, pagerColumnLocals, localsUpdater)
            if (composerImpl.M || !l_2.r(composerImpl.K(), pagerColumnKey)) {
                m1.k0_2.C(pagerColumnKey, composerImpl, pagerColumnKey, keyUpdater)
            }
            m1.k0_2.z(composerImpl, pagerColumnMaterializer, composerImpl, 0, 2058660585)
            // Background pager with page indicator
            aa.b_2.h(
                pagerState,
                androidx.compose.foundation.layout.c_2.e(androidx.compose.foundation.layout.c_2.o(baseModifier)),
                null,
                null,
                0,
                0.0f,
                null,
                null,
                true,
                false,
                null,
                null,
                w_2.F(composerImpl, -1229544594, n0_2(backgroundList, 4)),
                composerImpl,
                100663344,
                384,
                3836
            )
            // Indicator count is the list size and the position wraps with modulo: with the four
            // backgrounds, page 6 shows dot 2. The list is built with four drawables, so the
            // divisor is not zero.
            aa.b_2.k(
                backgroundList.size,
                pagerState.i() % backgroundList.size,
                s_2.b,
                0L,
                0.0f,
                0.0f,
                0.0f,
                0,
                composerImpl,
                384,
                248
            )
            val buttonBoxModifier = androidx.compose.foundation.layout.c_2.f(
                androidx.compose.foundation.layout.a_2.s(
                    androidx.compose.foundation.layout.c_2.e(baseModifier),
                    0.0f,
                    30f,
                    0.0f,
                    0.0f,
                    13
                ),
                70f
            )
            val buttonBoxPolicy: i0_2 =
                a.g_2.v(composerImpl, 733328855, contentAlignment, false, composerImpl, -1323940314)
            val buttonBoxKey = composerImpl.N
            val buttonBoxLocals: q1_2 = composerImpl.o()
            val buttonBoxMaterializer: b_2 = a_2.n(buttonBoxModifier)
            if (!validApplier) {
                com.bumptech.glide.c_2.E()
            }
            composerImpl.k0()
            if (composerImpl.M) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.v0()
            }
            com.bumptech.glide.f_2.J(composerImpl, buttonBoxPolicy, policyUpdater)
            com.bumptech.glide.f_2.J(composerImpl, buttonBoxLocals, localsUpdater)
            if (composerImpl.M || !l_2.r(composerImpl.K(), buttonBoxKey)) {
                m1.k0_2.C(buttonBoxKey, composerImpl, buttonBoxKey, keyUpdater)
            }
            // Unlike the other layouts, the materializer is invoked directly here, followed by h0
            // with the same 2058660585 that the others pass to m1.k0_2.z.
            buttonBoxMaterializer.invoke(n2_2(composerImpl), composerImpl, 0)
            composerImpl.h0(2058660585)
            val firstButtonClick = k_2(fragment, 0)
            // The same 56 is used on both sides so the button's inset is symmetric.
            val horizontalPadding = 56f
            val sidePaddedModifier = androidx.compose.foundation.layout.a_2.s(
                baseModifier,
                horizontalPadding,
                0.0f,
                horizontalPadding,
                0.0f,
                10
            )
            val buttonColor = rf.a_2.h
            val buttonModifier = androidx.compose.foundation.layout.c_2.f(
                androidx.compose.foundation.layout.c_2.e(
                    o1_2.C(sidePaddedModifier, 1f, buttonColor, 80f, buttonColor)
                ),
                48f
            )
            val verticalPadding = 15f
            nf.l_2.b(
                firstButtonClick,
                boxScope.a(
                    androidx.compose.foundation.layout.a_2.s(
                        buttonModifier,
                        0.0f,
                        verticalPadding,
                        0.0f,
                        verticalPadding,
                        5
                    ),
                    n.f_2.t
                ),
                false,
                0L,
                0L,
                0L,
                0L,
                lg.a_2.a,
                composerImpl,
                12582912,
                124
            )
            // Coupon hint column
            val hintModifier = boxScope.a(androidx.compose.foundation.layout.c_2.p(baseModifier, null, 3), topAlignment)
            composerImpl.h0(-483455358)
            val hintPolicy: i0_2 = x.w_2.a(columnArrangement, n.f_2.y, composerImpl)
            composerImpl.h0(-1323940314)
            val hintKey = composerImpl.N
            val hintLocals: q1_2 = composerImpl.o()
            val hintMaterializer: b_2 = a_2.n(hintModifier)
            if (!validApplier) {
                com.bumptech.glide.c_2.E()
            }
            composerImpl.k0()
            if (composerImpl.M) {
                composerImpl.n(nodeFactory)
            } else {
                composerImpl.v0()
            }
            com.bumptech.glide.f_2.J(composerImpl, hintPolicy, policyUpdater)
            com.bumptech.glide.f_2.J(composerImpl, hintLocals, localsUpdater)
            if (composerImpl.M || !l_2.r(composerImpl.K(), hintKey)) {
                m1.k0_2.C(hintKey, composerImpl, hintKey, keyUpdater)
            }
            m1.k0_2.z(composerImpl, hintMaterializer, composerImpl, 0, 2058660585)
            z4.i0_2.w(
                "아이 정보를 입력하면 쿠폰 지급!",
                false,
                rf.a_2.q0,
                rf.a_2.E,
                composerImpl,
                3462,
                2
            )
            // Sections open with h0 and close with u(false); this run closes the nested hint,
            // button box and pager column layouts in turn, so adding or removing a layout means
            // changing these calls too.
            m1.k0_2.A(composerImpl, false, true, false, false)
            composerImpl.u(false)
            composerImpl.u(true)
            composerImpl.u(false)
            composerImpl.u(false)
            // The second button sits outside the button box with a null modifier, so it takes none
            // of the 56 side padding or 48 height.
            nf.l_2.b(k_2(fragment, 1), null, false, 0L, 0L, 0L, 0L, lg.a_2.b, composerImpl, 12582912, 126)
            m1.k0_2.A(composerImpl, false, true, false, false)
            val scope: w1_2? = a.g_2.h(composerImpl, false, true, false, false)
            if (scope != null) {
                // Restarts this content with the same fragment on recomposition
                scope.d = jg.f0_2(changed, 4, fragment)
            }
        }
    }

    /**
     * Route name reported for this screen; other code may match on the literal "initial".
     */
    override fun getRouteName(): String = "initial"

    override fun initContent() {
        val binding = getBinding()
        // Content is created with this fragment so the companion's render function receives it on
        // every pass.
        val content: b_2 = w_2.G(x.w1_2(this, 29), true, -595821751)
        binding.composeView.setContent(content)
    }
}
