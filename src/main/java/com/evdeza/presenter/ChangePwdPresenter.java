/*
 * Sends a password change for the ChangePwdView screen. changePwd turns the SDK_ChangePwd bean
 * into JSON, shows progress, and calls DataManager.changePwd on the IO scheduler. Results are
 * observed on the main thread and cut off when the activity is destroyed. A code above zero calls
 * changeSuccess with no arguments; any other code shows the server message, and progress is hidden
 * on either a result or an error.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_ChangePwd;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.ChangePwdView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class ChangePwdPresenter extends BasePresenter {
    private ChangePwdView mChangePwdView;
    private DataManager mDataManager;
    private Gson gson;

    public ChangePwdPresenter(ChangePwdView changePwdView, LifecycleProvider<ActivityEvent>
            provider) {
        super(provider);
        mChangePwdView = changePwdView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    /**
     * 修改密码
     */
    public void changePwd(SDK_ChangePwd bean) {
        String data = gson.toJson(bean);
        // Only the fact of the request is logged here, not the JSON body.
        LogUtilSDcard.e("changePwd", "changePwd request");
        mChangePwdView.showProgress();
        mDataManager.changePwd(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
            @Override
            public void onNext(Result result) {
                mChangePwdView.hideProgress();
                LogUtilSDcard.e("userLogin", "changePwd output data=" + gson.toJson
                        (result));
                // For example, code 1 calls changeSuccess, while code 0 shows result.getMsg().
                if (result.getCode() > 0) {
                    mChangePwdView.changeSuccess();
                } else {
                    mChangePwdView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mChangePwdView.hideProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
