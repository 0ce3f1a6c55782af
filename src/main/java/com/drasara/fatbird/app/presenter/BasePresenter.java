package com.drasara.fatbird.app.presenter;

/**
 * Base of the presenters.
 */
public abstract class BasePresenter {
}
