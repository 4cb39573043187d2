/*
 * Handles two requests for a RegisterView: asking for a phone verification code and submitting the
 * registration itself. Each request serialises its bean with Gson, runs through DataManager on an
 * IO thread, returns on the main thread and is dropped once the activity is destroyed. Progress is
 * shown before each request and hidden when it answers or fails. A positive result code is
 * success; anything else shows the server message.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_PhoneCode;
import com.evdeza.bean.SDK_Register;
import com.evdeza.bean.UserInfor;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.RegisterView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class RegisterPresenter extends BasePresenter {

    private DataManager mDataManager;
    private RegisterView mRegisterView;
    private Gson gson;

    public RegisterPresenter(RegisterView mRegisterView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        this.mRegisterView = mRegisterView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    //获取手机验证码
    public void getPhoneCode(SDK_PhoneCode s_phoneCode){
        // The verification request bean goes out as one JSON string, and that same string is
        // logged on the next line.
        String info = gson.toJson(s_phoneCode);
        LogUtilSDcard.e("getPhoneCode","getPhoneCode input data="+info);
        mRegisterView.showProgress();
        mDataManager.getPhoneCode(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
                    @Override
                    public void onNext(Result result) {
                        mRegisterView.hideProgress();
                        LogUtilSDcard.e("getPhoneCode","getPhoneCode output data="+gson.toJson(result));
                        // On success the message is shown as well, and the positive code itself is
                        // passed on, e.g. code 1 reaches getCodeSuccess(1).
                        int resultCode = result.getCode();
                        if (resultCode >0){
                            mRegisterView.showMsg(result.getMsg());
                            mRegisterView.getCodeSuccess(resultCode);
                        } else {
                            mRegisterView.showMsg(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mRegisterView.hideProgress();
                    }

                    // After a successful onNext this runs too, so hideProgress is called twice for
                    // one response.
                    @Override
                    public void onComplete() {
                        mRegisterView.hideProgress();
                    }
                });
    }

    //申请注册
    public void register(SDK_Register s_register){
        String info = gson.toJson(s_register);
        // The request payload is not logged, only a fixed label.
        LogUtilSDcard.e(9,"register","申请注册");
        mRegisterView.showProgress();
        mDataManager.register(info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<Result<UserInfor>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result<UserInfor>>() {
                    @Override
                    public void onNext(Result<UserInfor> result) {
                        mRegisterView.hideProgress();
                        LogUtilSDcard.e(10,"register","注册结果=code="+result.getCode()+" msg="+result.getMsg());
                        // A positive code hands the new UserInfor to regSuccess; zero or below
                        // only shows getMsg().
                        if (result.getCode()>0){
                            mRegisterView.regSuccess(result.getObj());
                        } else {
                            mRegisterView.showMsg(result.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error message is logged before progress is hidden; no message is
                        // shown in the view.
                        LogUtilSDcard.e("Throwable","register Throwable ="+e.getMessage());
                        mRegisterView.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
