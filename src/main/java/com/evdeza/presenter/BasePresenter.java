package com.evdeza.presenter;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Base of the presenters: keeps the lifecycle of the screen that owns the presenter.
 */
public class BasePresenter {

    /**
     * Held as given and not checked for null.
     */
    protected LifecycleProvider<ActivityEvent> provider;

    public BasePresenter(LifecycleProvider<ActivityEvent> provider) {
        this.provider = provider;
    }

}
