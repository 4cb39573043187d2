/*
 * Loads the gift-centre list for a game and claims a single gift, passing each server Result to a
 * GiftCenterView. Both calls get an observable from DataManager, run the request on an IO thread
 * and deliver the result on the Android main thread. Each subscription ends at the activity's
 * DESTROY event through the LifecycleProvider held by BasePresenter. A positive result code counts
 * as success and hands getObj() to the view; otherwise the server's message is shown. Only
 * receiveGift shows and hides a progress indicator.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.GiftCode;
import com.evdeza.bean.GiftList;
import com.evdeza.bean.Result;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.GiftCenterView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class GiftCenterPresenter extends BasePresenter {

    /**
     * Fetched once in the constructor from DataManager.getInstance(); both requests go through it.
     */
    private DataManager mDataManager;
    private GiftCenterView mGiftCenterView;
    /**
     * Used only to serialise results for the log output.
     */
    private Gson gson;

    public GiftCenterPresenter(GiftCenterView mGiftCenterView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        this.mGiftCenterView = mGiftCenterView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    //获取-礼包中心-列表
    public void getGiftList(String gameId){
        LogUtilSDcard.e("getGiftList","getGiftList input data="+gameId);
        // bindUntilEvent(DESTROY) disposes the subscription when the activity is destroyed, so
        // onNext never reaches a view that is gone.
        mDataManager.getGiftList(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<Result<GiftList>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result<GiftList>>() {
                    @Override
                    public void onNext(Result<GiftList> result) {
                        LogUtilSDcard.e("getGiftList","getGiftList output data="+gson.toJson(result));
                        // Any code above zero is success, e.g. 1 passes the GiftList to the view;
                        // 0 or a negative code shows getMsg() instead.
                        if (result.getCode()>0){
                            mGiftCenterView.getGiftListSuccess(result.getObj());
                        } else {
                            mGiftCenterView.showMsg(result.getMsg());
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

    //点击-礼包中心-领取礼包
    public void receiveGift(String giftId){
        LogUtilSDcard.e("receiveGift","receiveGift input data="+giftId);
        // Shown before subscribing; onNext and onError each hide it, but if the activity is
        // destroyed first, neither runs.
        mGiftCenterView.showProgress();
        mDataManager.receiveGift(giftId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(provider.<Result<GiftCode>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result<GiftCode>>() {
                    @Override
                    public void onNext(Result<GiftCode> result) {
                        mGiftCenterView.hideProgress();
                        LogUtilSDcard.e("receiveGift","receiveGift output data="+gson.toJson(result));
                        int code = result.getCode();
                        if (code>0){
                            mGiftCenterView.receiveGiftSuccess(result.getObj());
                        } else {
                            mGiftCenterView.showMsg(result.getMsg());
                            // Code -5 gets extra handling: the message is shown first, then the
                            // view is asked to show mobile binding; e.g. -1 only shows the
                            // message.
                            if (code==-5){
                                mGiftCenterView.showBindMobile();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGiftCenterView.hideProgress();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
