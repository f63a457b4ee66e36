/*
 * Hilt base for the payment activity. It lazily builds one ActivityComponentManager, exposes the
 * Hilt component through it, and supplies a ViewModel factory that Hilt builds around the default
 * one. The constructor registers a context-available listener before any context exists.
 */
package com.fenvovik.semo.ui.screen.payment;

import androidx.appcompat.app.l_2;
import androidx.lifecycle.ViewModelProvider;

import com.fenvovik.semo.ui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class Hilt_PaymentActivity extends BaseActivity implements GeneratedComponentManagerHolder {
    /**
     * Declared volatile so that a thread which sees a non-null value also sees a fully built
     * manager, which the double-checked locking below relies on.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public Hilt_PaymentActivity() {
        super();
        // 컨텍스트 사용 가능 리스너 등록
        addOnContextAvailableListener(new l_2(this, 2));
    }

    /**
     * Hilt 컴포넌트 매니저 조회 (Double-Checked Locking)
     *
     * <pre>
     * 1. 매니저 미생성 시 => 동기화 블록 진입
     * 2. 락 획득 후 생성 여부 재확인
     * 3. 신규 생성 및 반환
     * </pre>
     */
    @Override
    public final GeneratedComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        // Uses the same lazy creation as componentManager(), so either method may be called first
        // and both share the one manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    /**
     * 기본 ViewModel 팩토리를 Hilt 팩토리로 감싸서 제공
     */
    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's activity factory, with the superclass factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
