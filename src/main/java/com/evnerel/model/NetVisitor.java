package com.evnerel.model;

import android.content.Context;

import com.evnerel.data.NetBean;
import com.evnerel.iview.INetView;
import com.evnerel.net.InternetProvider;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loader whose URL is set after construction. Each reply is wrapped in a NetBean with the URL its
 * request was sent to.
 */
public class NetVisitor {
    private INetView view;
    private Context context;
    private String url;

    /**
     * url starts null; call setUrl before loadData.
     */
    public NetVisitor(Context context, INetView view) {
        super();
        this.context = context;
        this.view = view;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void loadData(Map params) {
        final String url = this.url;
        new InternetProvider().loadDataWithGet(url,
                new InternetProvider.DataCallback() {
                    @Override
                    public void DataLoaded(String str) {
                        try {
                            NetBean nb = new NetBean();
                            JSONObject obj = new JSONObject(str);
                            // The URL this request was sent to, whatever setUrl was called with since.
                            nb.setUrl(url);
                            nb.setResultData(obj);
                            view.loadData(nb);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, params);
    }
}
