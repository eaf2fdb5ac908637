/*
 * Sends request parameters to a server through InternetProvider and hands each reply, parsed as a
 * JSONObject, to an IViewAddress. loadData targets the URL given at construction and reports
 * through view.loadData. loadOpData targets a URL passed on each call and reports through
 * view.loadOpResult. Every call builds its own provider and callback, so requests share only the
 * view and url fields.
 */
package com.evnerel.model;

import android.app.Activity;

import com.evnerel.iview.IViewAddress;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressModel {
    private IViewAddress view;
    private Activity context;
    private String url;

    public AddressModel(Activity context, IViewAddress view, String url) {
        super();
        this.context = context;
        this.view = view;
        this.url = url;
    }

    /**
     * This constructor leaves url null, so only loadOpData, which takes its URL per call, has a
     * target.
     */
    public AddressModel(Activity context, IViewAddress view) {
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
     * Sends params to opUrl rather than the stored URL; the parsed reply goes to view.loadOpResult.
     */
    public void loadOpData(Map params,String opUrl) {
        new InternetProvider().loadDataWithGet(opUrl,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            view.loadOpResult(obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
