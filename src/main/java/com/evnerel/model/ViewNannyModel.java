/*
 * Requests Constant.LOAD_NANNY with the caller's params and forwards only the reply's listNanny
 * array to an IViewNannyList. Other keys in the reply are ignored.
 */
package com.evnerel.model;

import android.app.Activity;

import com.evnerel.iview.IViewNannyList;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class ViewNannyModel {
    private IViewNannyList nannyView;
    private Activity context;

    public ViewNannyModel(Activity context, IViewNannyList nannyView) {
        super();
        this.context = context;
        this.nannyView = nannyView;
    }

    public void loadData(Map params) {
        new InternetProvider().loadDataWithGet(Constant.LOAD_NANNY,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            // Throws JSONException when listNanny is absent or not an array; the
                            // catch then prints it and the view gets no call.
                            JSONArray jsonArray = obj.getJSONArray("listNanny");
                            nannyView.loadData(jsonArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
