/*
 * Logs a user in. The SDK_Register bean is serialised to JSON and sent through
 * DataManager.userLogin on an IO thread, and the Result<UserInfor> comes back on the main thread
 * to the LoginView. A positive code passes the UserInfor to loginSuccess; anything else shows the
 * server message. The subscription ends when the activity is destroyed.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_Register;
import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.LoginView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter {

    private DataManager mDataManager;
    private LoginView mLoginView;
    private Gson gson;

    public LoginPresenter(LoginView mLoginView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        this.mLoginView = mLoginView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    //登录
    public void userLogin(SDK_Register s_register){
        // The whole bean is sent as a single JSON string rather than as separate parameters.
        String info = gson.toJson(s_register);
        // Only a fixed marker is logged here, not the serialised request.
        LogUtilSDcard.e("userLogin","userLogin request sent");
        mLoginView.showProgress();
        mDataManager.userLogin(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<Result<UserInfor>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result<UserInfor>>() {
                    @Override
                    public void onNext(Result<UserInfor> result) {
                        mLoginView.hideProgress();
                        LogUtilSDcard.e(7,"userLogin","账号密码登陆结果：code="+result.getCode()+" msg="+result.getMsg());
                        // A code above zero is success, e.g. 1 calls loginSuccess; 0 or below
                        // shows getMsg() instead.
                        if (result.getCode()>0){
                            mLoginView.loginSuccess(result.getObj());
                        } else {
                            mLoginView.showMsg(result.getMsg());
                        }
                    }

                    // Any error from the request lands here instead of onNext; the message is
                    // logged and the progress indicator hidden, with nothing shown to the user.
                    @Override
                    public void onError(Throwable e) {
                        LogUtilSDcard.e("userLogin","userLogin Throwable="+e.getMessage());
                        mLoginView.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
