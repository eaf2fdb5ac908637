/*
 * Requests the fixed Constant.LOAD_COMMENT endpoint with the caller's params and passes the reply,
 * parsed as a JSONObject, to an IView. No URL is stored; only the params change per call.
 */
package com.evnerel.model;

import android.app.Activity;

import com.evnerel.iview.IView;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;

public class NannyCommentModel {
    private IView view;
    private Activity context;

    public NannyCommentModel(Activity context, IView view) {
        super();
        this.context = context;
        this.view = view;
    }

    public void loadData(Map params) {
        new InternetProvider().loadDataWithGet(Constant.LOAD_COMMENT,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            JSONObject obj = new JSONObject(str);
                            view.loadData(obj);
                        } catch (JSONException e) {
                            // A reply that is not a JSON object is printed here and never reaches
                            // the view.
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
