/*
 * Fetches from one URL, fixed at construction, and passes each reply parsed as a JSONObject to an
 * IView. Unlike the other loaders it takes a plain Context and has no second operation method.
 */
package com.evnerel.model;

import android.content.Context;

import com.evnerel.iview.IView;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataVisitor {
    private IView view;
    private Context context;
    private String url;
    public DataVisitor(Context context, IView view, String url) {
        super();
        this.context = context;
        this.view = view;
        this.url = url;
    }
    public void loadData(Map params) {
        new InternetProvider().loadDataWithGet(url,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            view.loadData(obj);
                        } catch (JSONException e) {
                            // Non-JSON replies are printed and dropped; view.loadData is then not
                            // called.
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
