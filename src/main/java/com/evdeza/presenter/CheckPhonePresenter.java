/*
 * Backs the CheckPhoneView screen with two requests. One asks the server for a verification code
 * from an SDK_PhoneCode bean; the other calls DataManager.resetPwd and reports whether the check
 * passed. Both show progress first, run the call on the IO scheduler, observe on the main thread
 * and stop at activity DESTROY. A Result code above zero goes to getCodeSuccss or
 * checkCodeSuccess; other codes show the server message.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_PhoneCode;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.CheckPhoneView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class CheckPhonePresenter extends BasePresenter {
    private CheckPhoneView mCheckPhoneView;
    private DataManager mDataManager;
    private Gson gson;

    public CheckPhonePresenter(CheckPhoneView phoneCodeView, LifecycleProvider<ActivityEvent>
            provider) {
        super(provider);
        mCheckPhoneView = phoneCodeView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    /**
     * 获取验证码
     */
    public void getPhoneCode(SDK_PhoneCode bean) {
        String data = gson.toJson(bean);
        LogUtilSDcard.e("getPhoneCode", "getPhoneCode input data=" + data);
        mCheckPhoneView.showProgress();
        mDataManager.getPhoneCode(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
            @Override
            public void onNext(Result result) {
                mCheckPhoneView.hideProgress();
                LogUtilSDcard.e("getPhoneCode", "getPhoneCode output data=" + gson.toJson(result));
                if (result.getCode() > 0) {
                    // Unlike the other presenters, getCodeSuccss takes no code argument here.
                    mCheckPhoneView.getCodeSuccss();
                } else {
                    mCheckPhoneView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mCheckPhoneView.hideProgress();
            }

            // Hiding progress here too covers a stream that completes without emitting, as when
            // the lifecycle binding ends it at DESTROY. After a normal result it runs a second
            // time, following onNext.
            @Override
            public void onComplete() {
                mCheckPhoneView.hideProgress();
            }
        });
    }

    /**
     * 检查验证码
     */
    public void checkPhoneCode() {
        String data = "";
        LogUtilSDcard.e("checkPhoneCode", "checkPhoneCode input data=" + data);
        mCheckPhoneView.showProgress();
        // The check goes through the same resetPwd call that ForgetPwdPresenter uses, but typed as
        // a plain Result.
        mDataManager.resetPwd(data).subscribeOn(Schedulers.io()).observeOn
                (AndroidSchedulers.mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
            @Override
            public void onNext(Result result) {
                mCheckPhoneView.hideProgress();
                LogUtilSDcard.e("checkPhoneCode", "checkPhoneCode output data=" + gson.toJson
                        (result));
                // A code above zero calls checkCodeSuccess; zero or below shows result.getMsg().
                if (result.getCode() > 0) {
                    mCheckPhoneView.checkCodeSuccess();
                } else {
                    mCheckPhoneView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mCheckPhoneView.hideProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
