/*
 * Connects the init model to the InitView. initModel creates an InitModel bound to this presenter,
 * and loadInitInfo asks that model for game/init, then sorts the answer by its code. Code 1000
 * stores the game name and icon in the shared CommonMananger and sets the init flag. Code 1102
 * clears the flag and reports maintenance, and any other server code clears the flag and reports
 * an error. Transport failures report without touching the flag. Both callbacks check the view
 * first, so nothing reaches a screen that is finishing.
 */
package com.m3839.sdk.login;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

/**
 * Loads game init info and keeps the shared init flag in CommonMananger.
 */
public class InitPresenter extends AbstractPresenter<InitView, InitModelApi> implements InitPresenterApi {
    public InitPresenter(InitView view) {
        super(view);
    }

    @Override
    public IBaseModel initModel() {
        // The model gets this presenter so that it can hand each response back through the
        // listener it is given.
        return new InitModel(this);
    }

    @Override
    public void loadInitInfo() {
        model.requestInit(new OnRequestListener<InitResponse>() {
            @Override
            public void loadSuccess(final InitResponse response) {
                // Results that arrive after the view has begun finishing are dropped, and the init
                // flag keeps its value.
                if (view.isFinishing()) {
                    return;
                }

                switch (response.getCode()) {
                    // Name and icon are stored and init is marked done before the view is told.
                    case 1000:
                        GameInitInfo gameInitInfo = response.getData();
                        CommonMananger.getInstance().setGameName(gameInitInfo.getGameName());
                        CommonMananger.getInstance().setGameIcon(gameInitInfo.getGameIcon());
                        CommonMananger.getInstance().setInitOk(true);
                        view.onGameInfo(response.getData());
                        break;
                    // The maintenance code clears the init flag and gives the view the response
                    // data.
                    case 1102:
                        CommonMananger.getInstance().setInitOk(false);
                        view.onMaintenanceInfo(response.getData());
                        break;
                    // Any code other than 1000 or 1102 also clears the flag, and it passes the
                    // server's own code and message straight to the view.
                    default:
                        CommonMananger.getInstance().setInitOk(false);
                        view.onError(response.getCode(), response.getMsg());
                        break;
                }


            }

            @Override
            public void loadFailure(int errorCode, String errorMsg) {
                // A network failure reports the error but leaves the init flag unchanged.
                if (view.isFinishing()) {
                    return;
                }
                view.onError(errorCode, errorMsg);
            }
        });
    }
}
