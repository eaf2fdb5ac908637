/*
 * Sends parameters through InternetProvider and delivers each parsed JSONObject reply to an
 * IViews. loadData targets the constructor's URL and calls view.loadData. loadOpData targets a URL
 * given per call and calls view.doOperOrdre. Every call creates a fresh provider and callback.
 */
package com.evnerel.model;

import android.app.Activity;

import com.evnerel.iview.IViews;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DataVisitors {
    private IViews view;
    private Activity context;
    private String url;

    public DataVisitors(Activity context, IViews view, String url) {
        super();
        this.context = context;
        this.view = view;
        this.url = url;
    }

    /**
     * With this constructor url stays null, so loadOpData is the method that has a URL to send to.
     */
    public DataVisitors(Activity context, IViews view) {
        super();
        this.context = context;
        this.view = view;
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
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
    /**
     * Replies go to view.doOperOrdre rather than view.loadData, keeping operation results apart
     * from loaded data.
     */
    public void loadOpData(Map params,String opUrl) {
        new InternetProvider().loadDataWithGet(opUrl,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            view.doOperOrdre(obj);
                        } catch (JSONException e) {
                            // If the reply cannot be parsed, the exception is printed and neither
                            // view method runs.
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
