/*
 * Drives the forgotten-password flow for ForgetPwdView in two steps: getPhoneCode requests a
 * verification code from an SDK_PhoneCode bean, and resetPwdCode sends an SDK_ForgetPwd bean to
 * DataManager.resetPwd. Both serialize with the shared Gson, show progress, run on the IO
 * scheduler and deliver on the main thread. Both stop at activity DESTROY and hide progress on a
 * result or an error. A code above zero is success; any other code shows the server message.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_ForgetPwd;
import com.evdeza.bean.SDK_PhoneCode;
import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.ForgetPwdView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class ForgetPwdPresenter extends BasePresenter {
    private ForgetPwdView mForgetPwdView;
    private DataManager mDataManager;
    private Gson gson;

    public ForgetPwdPresenter(ForgetPwdView forgetPwdView, LifecycleProvider<ActivityEvent>
            provider) {
        super(provider);
        mForgetPwdView = forgetPwdView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    /**
     * 获取验证码
     */
    public void getPhoneCode(SDK_PhoneCode bean) {
        String data = gson.toJson(bean);
        LogUtilSDcard.e("getPhoneCode", "getPhoneCode input data=" + data);
        mForgetPwdView.showProgress();
        mDataManager.getPhoneCode(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
            @Override
            public void onNext(Result result) {
                mForgetPwdView.hideProgress();
                LogUtilSDcard.e("getPhoneCode", "getPhoneCode output data=" + gson.toJson(result));
                // A positive code both shows the server message and is passed on; for example,
                // code 1 calls showMsg and then getCodeSuccss(1).
                int code = result.getCode();
                if (code > 0) {
                    mForgetPwdView.showMsg(result.getMsg());
                    mForgetPwdView.getCodeSuccss(code);
                } else {
                    mForgetPwdView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mForgetPwdView.hideProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 重置密码
     */
    public void resetPwdCode(SDK_ForgetPwd bean) {
        final String data = gson.toJson(bean);
        // Only a fixed label is logged for the request, not the request JSON.
        LogUtilSDcard.e(7, "resetPwdCode", "重置密码");
        mForgetPwdView.showProgress();
        mDataManager.resetPwd(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result<UserInfor>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result<UserInfor>>() {
            @Override
            public void onNext(Result<UserInfor> result) {
                mForgetPwdView.hideProgress();
                // Only the code is logged, not the full result, so the returned UserInfor stays
                // out of the log.
                LogUtilSDcard.e(7, "resetPwdCode", "重置结果 code=" + result.getCode());
                int code = result.getCode();
                if (code > 0) {
                    // Among success codes, only 2 carries the UserInfor from getObj. For example,
                    // code 1 calls resetPwdSuccess(1, null), and code 2 calls resetPwdSuccess(2,
                    // userInfor); zero or below shows the message instead.
                    if (code == 2) {
                        mForgetPwdView.resetPwdSuccess(code, result.getObj());
                    } else {
                        mForgetPwdView.resetPwdSuccess(code, null);
                    }
                } else {
                    mForgetPwdView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mForgetPwdView.hideProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
