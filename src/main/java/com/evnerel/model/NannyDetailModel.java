/*
 * Requests Constant.LOAD_RECOMMEND_NANNY with the caller's params, then passes only the listNanny
 * array from the reply to an IViewNannyDetail. The rest of the reply object is discarded.
 */
package com.evnerel.model;

import android.app.Activity;

import com.evnerel.iview.IViewNannyDetail;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class NannyDetailModel {
    private IViewNannyDetail nannyDetailView;
    private Activity context;

    public NannyDetailModel(Activity context, IViewNannyDetail nannyView) {
        super();
        this.context = context;
        this.nannyDetailView = nannyView;
    }

    public void loadData(Map params) {
        new InternetProvider().loadDataWithGet(Constant.LOAD_RECOMMEND_NANNY,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            // getJSONArray throws if listNanny is missing or not an array; for a
                            // reply like {"listNanny":{}} the catch below prints it and the view
                            // is never called.
                            JSONArray jsonArray = obj.getJSONArray("listNanny");
                            nannyDetailView.loadData(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
