/*
 * Requests Constant.LOAD_COMPANY_RECOMMEND_NANNY with the caller's params and passes the reply,
 * parsed as a JSONObject, to an IView. ViewNannyCompanyModel calls the same endpoint the same way.
 */
package com.evnerel.model;

import android.app.Activity;

import com.evnerel.iview.IView;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class NannyCompanyModel {
    private IView view;
    private Activity context;
    public NannyCompanyModel(Activity context, IView view) {
        super();
        this.view = view;
        this.context = context;
    }
    public void loadData(Map params) {
        new InternetProvider().loadDataWithGet(Constant.LOAD_COMPANY_RECOMMEND_NANNY,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            view.loadData(obj);
                        } catch (JSONException e) {
                            // Parse failures are printed and swallowed, so the view gets no
                            // callback for that request.
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
