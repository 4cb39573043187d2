/*
 * Handles the chat with customer service: sendMsg posts an SDK_SendMsg bean, and getMsgList
 * fetches messages for an SDK_GetMsg bean. Both are serialized to JSON with the shared Gson. Each
 * call runs on the IO scheduler, reports on the main thread and stops at activity DESTROY; neither
 * shows a progress indicator, and errors lead to no view call. A Result code above zero is
 * success, and anything else shows the server message.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.MsgList;
import com.evdeza.bean.Result;
import com.evdeza.bean.SDK_GetMsg;
import com.evdeza.bean.SDK_SendMsg;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.CustomerServiceView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class CustomerServicePresenter extends BasePresenter {
    private CustomerServiceView mCustomerServiceView;
    private DataManager mDataManager;
    private Gson gson;

    public CustomerServicePresenter(CustomerServiceView customerServiceView, LifecycleProvider<ActivityEvent>
            provider) {
        super(provider);
        mCustomerServiceView = customerServiceView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    /**
     * 发送消息
     */
    public void sendMsg(SDK_SendMsg bean) {
        String data = gson.toJson(bean);
        LogUtilSDcard.e("sendMsg", "sendMsg input data=" + data);
        mDataManager.sendMsg(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result>() {
            @Override
            public void onNext(Result result) {
                LogUtilSDcard.e("sendMsg", "sendMsg output data=" + gson.toJson(result));
                int code = result.getCode();
                if (code > 0) {
                    // The positive code itself is handed on; for example, code 1 calls
                    // sendSuccess(1).
                    mCustomerServiceView.sendSuccess(code);
                } else {
                    mCustomerServiceView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 获取消息列表
     */
    public void getMsgList(SDK_GetMsg bean) {
        String data = gson.toJson(bean);
        LogUtilSDcard.e("getMsgList", "sendMsg input data=" + data);
        mDataManager.getMsgList(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result<MsgList>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result<MsgList>>() {
            @Override
            public void onNext(Result<MsgList> result) {
                LogUtilSDcard.e("getMsgList", "getMsgList output data=" + gson.toJson(result));
                if (result.getCode() > 0) {
                    // A success reply must carry an obj, since getCsmsg is called on it directly.
                    // A non-null csmsg list is passed with false, and a null one is reported as
                    // true with no list, so the boolean is true exactly when csmsg was null.
                    if (result.getObj().getCsmsg() != null) {
                        mCustomerServiceView.getMsgListSuccess(false, result.getObj().getCsmsg());
                    } else {
                        mCustomerServiceView.getMsgListSuccess(true, null);
                    }

                } else {
                    mCustomerServiceView.showMsg(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
