/*
 * Loads the coupon list for CouponView. getCouponList passes an already built JSON string straight
 * to DataManager, runs the request on the IO scheduler, and delivers the Result<CouponBean> on the
 * main thread until the activity is destroyed. With a code above zero, the CouponBean from getObj
 * goes to getCouponListSuccess; any other code shows the server message. No progress indicator is
 * shown or hidden, and errors lead to no view call.
 */
package com.evdeza.presenter;

import com.google.gson.Gson;
import com.evdeza.bean.CouponBean;
import com.evdeza.bean.Result;
import com.evdeza.httpservice.DataManager;
import com.evdeza.util.LogUtilSDcard;
import com.evdeza.view.CouponView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DefaultObserver;
import io.reactivex.schedulers.Schedulers;

public class CouponPresenter extends BasePresenter {
    private CouponView mCouponView;
    private DataManager mDataManager;
    private Gson gson;

    public CouponPresenter(CouponView couponView, LifecycleProvider<ActivityEvent> provider) {
        super(provider);
        mCouponView = couponView;
        mDataManager = DataManager.getInstance();
        gson = new Gson();
    }

    /**
     * 获取优惠券列表
     */
    public void getCouponList(final String data) {
        // The input is not serialized here, so the caller must supply the request JSON itself.
        LogUtilSDcard.e("getGiftList", "getGiftList input data=" + data);
        mDataManager.getCouponList(data).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers
                .mainThread())
                .compose(provider.<Result<CouponBean>>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new DefaultObserver<Result<CouponBean>>() {
            @Override
            public void onNext(Result<CouponBean> result) {
                LogUtilSDcard.e("getGiftList", "getGiftList output data=" + gson.toJson
                        (result));
                if (result.getCode() > 0) {
                    mCouponView.getCouponListSuccess(result.getObj());
                } else {
                    mCouponView.showMsg(result.getMsg());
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
