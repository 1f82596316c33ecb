package com.talroto.sdk.gamesdk.module.common.view.base;

import android.view.View;

/**
 * A screen that hands its actions to a presenter.
 */
public interface IBaseView<P> {
    void setPresenter(P presenter);

    View initView();

    void setOnClick();
}
