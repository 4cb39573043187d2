/*
 * Drives the phone-binding screen. Each public method turns a request bean into JSON with the
 * shared Gson instance, shows progress on the view, and sends the JSON through the DataManager
 * singleton. The network call runs on the RxJava IO scheduler, and results come back on the
 * Android main thread. They are bound to the activity lifecycle, so delivery stops at DESTROY. A
 * Result whose code is above zero counts as success and goes to a success callback on
 * BindPhoneView; any other code only shows the server message.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_BindPhone;
import com.evdeza.bean.SDK_PhoneCode;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.BindPhoneView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class BindPhonePresenter extends BasePresenter {
    private BindPhoneView mBindPhoneView;
    private DataManager mDataManager;
    private Gson gson;

    public BindPhonePresenter(BindPhoneView bindPhoneView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        mBindPhoneView = bindPhoneView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    /**
     * 获取验证码
     */
    public void getPhoneCode(SDK_PhoneCode bean) {
        String data = gson.toJson(bean);
        LogUtilSDcard.e("getPhoneCode", "getPhoneCode input data=" + data);
        mBindPhoneView.showProgress();
        // subscribeOn moves the request off the caller's thread, and observeOn brings the
        // callbacks back to the main thread, where the view calls below must run. bindUntilEvent
        // ends the stream when the activity reaches DESTROY.
        mDataManager.getPhoneCode(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
            @Override
            public void onNext(Result result) {
                mBindPhoneView.hideProgress();
                LogUtilSDcard.e("getPhoneCode", "getPhoneCode output data=" + gson.toJson(result));
                int code = result.getCode();
                // A positive code is success. For example, code 1 shows the message and then
                // passes 1 to getCodeSuccss, while code 0 or a negative code only shows the
                // message.
                if (code > 0) {
                    mBindPhoneView.showMsg(result.getMsg());
                    mBindPhoneView.getCodeSuccss(code);
                } else {
                    mBindPhoneView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Only the progress indicator is cleared here; the view gets no message for the
                // error.
                mBindPhoneView.hideProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 手机绑定
     */
    public void bindPhone(SDK_BindPhone bean) {
        String data = gson.toJson(bean);
        LogUtilSDcard.e("bindPhone", "bindPhone request");
        mBindPhoneView.showProgress();
        mDataManager.bindPhone(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
            @Override
            public void onNext(Result result) {
                mBindPhoneView.hideProgress();
                LogUtilSDcard.e("bindPhone", "bindPhone output data=" + gson.toJson(result));
                // Unlike getPhoneCode, success here hands the server message to bindSuccess rather
                // than to showMsg.
                if (result.getCode() > 0) {
                    mBindPhoneView.bindSuccess(result.getMsg());
                } else {
                    mBindPhoneView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                mBindPhoneView.hideProgress();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
